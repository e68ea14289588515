// Stand-in for Minecraft 26.2's Screen: any open menu.
package net.minecraft.client.gui.screens;

public class Screen {
}
