// Stand-in for Minecraft 26.2's ClientLevel: the world the client has open.
package net.minecraft.client.multiplayer;

public class ClientLevel {
}
