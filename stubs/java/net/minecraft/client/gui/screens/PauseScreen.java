// Stand-in for Minecraft 26.2's PauseScreen: the menu Escape opens in a world.
package net.minecraft.client.gui.screens;

public class PauseScreen extends Screen {
}
