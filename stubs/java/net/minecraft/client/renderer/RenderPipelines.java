// Stand-in for Minecraft 26.2's RenderPipelines: the stand-in names a pipeline by its id alone.
package net.minecraft.client.renderer;

import net.minecraft.resources.Identifier;

public final class RenderPipelines {
    public static final Identifier GUI_TEXTURED = Identifier.fromNamespaceAndPath("minecraft", "pipeline/gui_textured");

    private RenderPipelines() {
    }
}
