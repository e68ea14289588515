/*
 * Overrides the right arm pose at the end of humanoid animation setup, raising the arm toward the
 * mouth while one of seven listed foods is being eaten. It acts only when the render state carries
 * the food flag that is set through the access interface. It adds the head's pitch and yaw, so the
 * arm follows where the model looks.
 */
package dev.dorlavio.mixin;

import dev.dorlavio.DorlaVioFoodStateAccess;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(HumanoidModel.class)
public abstract class HumanoidModelMixin {
    @Shadow
    @Final
    public ModelPart head;

    @Shadow
    @Final
    public ModelPart rightArm;

    @Inject(method = "setupAnim", at = @At("TAIL"))
    private void dorlaVio$animateFood(HumanoidRenderState state, CallbackInfo callbackInfo) {
        if (!(state instanceof DorlaVioFoodStateAccess access) || !access.dorlaVio$isFoodAnimation()) {
            return;
        }
        // Only right-handed models eating with the main hand qualify, so the pose always targets
        // the right arm.
        if (!state.isUsingItem || state.useItemHand != InteractionHand.MAIN_HAND || state.mainArm != HumanoidArm.RIGHT
                || !isFood(state.rightHandItemStack)) {
            return;
        }

        // The cycle repeats every 16 use ticks. For example, 4 ticks gives 0.25 and a bite of
        // about 0.71, which lifts the arm about 0.21 radians further.
        float cycle = (state.ticksUsingItem % 16.0F) / 16.0F;
        float bite = (float) Math.sin(cycle * Math.PI);
        this.rightArm.xRot = -1.42F + this.head.xRot - bite * 0.30F;
        this.rightArm.yRot = this.head.yRot - 0.16F;
        this.rightArm.zRot = -0.08F + bite * 0.06F;
    }

    private static boolean isFood(ItemStack stack) {
        return stack != null && (stack.is(Items.APPLE)
                || stack.is(Items.BREAD)
                || stack.is(Items.CARROT)
                || stack.is(Items.BAKED_POTATO)
                || stack.is(Items.COOKIE)
                || stack.is(Items.MELON_SLICE)
                || stack.is(Items.COOKED_BEEF));
    }
}
