// Stand-in for Minecraft 26.2's EntityRenderState: what a renderer copied from an entity for one frame.
package net.minecraft.client.renderer.entity.state;

import java.util.ArrayList;
import java.util.List;

public class EntityRenderState {
    public float boundingBoxHeight;
    public int outlineColor;
    public final List<Object> shadowPieces = new ArrayList<>();
}
