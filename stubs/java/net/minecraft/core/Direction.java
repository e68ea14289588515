// Stand-in for Minecraft 26.2's Direction: the horizontal directions.
package net.minecraft.core;

public enum Direction {
    NORTH,
    SOUTH,
    WEST,
    EAST
}
