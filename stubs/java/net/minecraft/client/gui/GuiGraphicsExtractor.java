// Stand-in for Minecraft 26.2's GuiGraphicsExtractor: prints each drawing call as one line instead of drawing it.
package net.minecraft.client.gui;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.render.state.GuiRenderState;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.resources.Identifier;

import org.joml.Matrix3x2fStack;
import org.joml.Quaternionf;
import org.joml.Vector2f;
import org.joml.Vector3f;

public class GuiGraphicsExtractor {
    public final GuiRenderState guiRenderState = new GuiRenderState();

    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
    private final int width;
    private final int height;

    public GuiGraphicsExtractor(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int guiWidth() {
        return width;
    }

    public int guiHeight() {
        return height;
    }

    public Matrix3x2fStack pose() {
        return pose;
    }

    /**
     * Unlike the game, fill, text and the scissor calls print raw coordinates and ignore the pose
     * stack; only blit transforms its corner.
     */
    public void fill(int x0, int y0, int x1, int y1, int color) {
        print("fill %d,%d %d,%d #%08X", x0, y0, x1, y1, color);
    }

    /**
     * Prints where the pose puts the destination's top-left corner, then the size and the source
     * rectangle in the texture.
     */
    public void blit(Identifier pipeline, Identifier texture, int x, int y, float u, float v, int width, int height,
            int sourceWidth, int sourceHeight, int textureWidth, int textureHeight) {
        Vector2f corner = pose.transformPosition(new Vector2f(x, y));
        print("blit %s at %.1f,%.1f size %dx%d from %.1f,%.1f %dx%d of %dx%d", texture, corner.x, corner.y, width, height,
                u, v, sourceWidth, sourceHeight, textureWidth, textureHeight);
    }

    public void text(Font font, String text, int x, int y, int color) {
        print("text \"%s\" %d,%d #%08X", text, x, y, color);
    }

    public void enableScissor(int x0, int y0, int x1, int y1) {
        print("enableScissor %d,%d %d,%d", x0, y0, x1, y1);
    }

    public void disableScissor() {
        print("disableScissor");
    }

    /**
     * Draws the entity the way the game does, through its renderer's model, then prints the pose
     * that model ends up in.
     */
    public void entity(EntityRenderState state, float scale, Vector3f translation, Quaternionf rotation, Quaternionf cameraAngle,
            int x0, int y0, int x1, int y1) {
        // Unlike the game, rotation, cameraAngle and translation.z are ignored. Any state that is
        // not a HumanoidRenderState fails this cast with ClassCastException.
        HumanoidRenderState humanoid = (HumanoidRenderState) state;
        HumanoidModel model = Minecraft.getInstance().getEntityRenderDispatcher().playerRenderer.model;
        model.setupAnim(humanoid);
        String using = humanoid.isUsingItem
                ? String.format(Locale.ROOT, "%s@%.2f", humanoid.useItemHand, humanoid.ticksUsingItem) : "none";
        print("entity skin=%s pose=%s swimming=%s/%.2f using=%s right=%s left=%s body=%.1f head=%s rightArm=%s"
                + " scale=%.1f at=%.3f,%.3f box=%d,%d,%d,%d", humanoid.skinTexture, humanoid.pose, humanoid.isVisuallySwimming,
                humanoid.swimAmount, using, humanoid.rightHandItemStack, humanoid.leftHandItemStack, humanoid.bodyRot,
                rotations(model.head), rotations(model.rightArm), scale, translation.x, translation.y, x0, y0, x1, y1);
    }

    private static String rotations(ModelPart part) {
        return String.format(Locale.ROOT, "%.3f,%.3f,%.3f", part.xRot, part.yRot, part.zRot);
    }

    private static void print(String format, Object... arguments) {
        System.out.println(String.format(Locale.ROOT, format, arguments));
    }
}
