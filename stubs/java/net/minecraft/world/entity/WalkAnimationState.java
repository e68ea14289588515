// Stand-in for Minecraft 26.2's WalkAnimationState: limb swing speed easing toward a target.
package net.minecraft.world.entity;

public class WalkAnimationState {
    private float speed;
    private float position;

    public void stop() {
        speed = 0.0F;
    }

    public void update(float targetSpeed, float easing, float positionScale) {
        speed += (targetSpeed - speed) * easing;
        position += speed * positionScale;
    }
}
