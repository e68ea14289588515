// Stand-in for Minecraft 26.2's Pose: the poses the mod and the client stand-in use.
package net.minecraft.world.entity;

public enum Pose {
    STANDING,
    SLEEPING,
    SWIMMING
}
