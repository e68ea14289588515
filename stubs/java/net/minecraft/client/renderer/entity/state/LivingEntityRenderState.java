// Stand-in for Minecraft 26.2's LivingEntityRenderState: pose and facing, in degrees.
package net.minecraft.client.renderer.entity.state;

import net.minecraft.core.Direction;
import net.minecraft.world.entity.Pose;

public class LivingEntityRenderState extends EntityRenderState {
    public Pose pose = Pose.STANDING;
    public Direction bedOrientation;
    public float eyeHeight;
    public float bodyRot;
    /**
     * The head's yaw relative to the body.
     */
    public float yRot;
    public float xRot;
}
