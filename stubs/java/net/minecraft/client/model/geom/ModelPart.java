// Stand-in for Minecraft 26.2's ModelPart: a model part's rotations in radians.
package net.minecraft.client.model.geom;

public class ModelPart {
    public float xRot;
    public float yRot;
    public float zRot;
}
