/*
 * Adds a food animation flag to each humanoid render state, which the model mixin reads during
 * animation setup.
 */
package dev.dorlavio.mixin;

import dev.dorlavio.DorlaVioFoodStateAccess;

import net.minecraft.client.renderer.entity.state.HumanoidRenderState;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(HumanoidRenderState.class)
public abstract class HumanoidRenderStateMixin implements DorlaVioFoodStateAccess {
    /**
     * Starts false, so no food pose is applied unless something sets it.
     */
    private boolean dorlaVio$foodAnimation;

    @Override
    public boolean dorlaVio$isFoodAnimation() {
        return this.dorlaVio$foodAnimation;
    }

    @Override
    public void dorlaVio$setFoodAnimation(boolean foodAnimation) {
        this.dorlaVio$foodAnimation = foodAnimation;
    }
}
