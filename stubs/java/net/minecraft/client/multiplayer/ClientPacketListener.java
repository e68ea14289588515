// Stand-in for Minecraft 26.2's ClientPacketListener: the connection to the world's server.
package net.minecraft.client.multiplayer;

public class ClientPacketListener {
}
