// Stand-in for Minecraft 26.2's HumanoidModel: poses the head from the state's look, arms straight.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;

public class HumanoidModel {
    public enum ArmPose {
        EMPTY,
        ITEM
    }

    private static final float DEGREES_TO_RADIANS = (float) (Math.PI / 180.0);

    public final ModelPart head = new ModelPart();
    public final ModelPart rightArm = new ModelPart();

    public void setupAnim(HumanoidRenderState state) {
        head.xRot = state.xRot * DEGREES_TO_RADIANS;
        head.yRot = state.yRot * DEGREES_TO_RADIANS;
        head.zRot = 0.0F;
        // Unlike the game, the arm ignores walking, swinging and held items.
        rightArm.xRot = 0.0F;
        rightArm.yRot = 0.0F;
        rightArm.zRot = 0.0F;
    }
}
