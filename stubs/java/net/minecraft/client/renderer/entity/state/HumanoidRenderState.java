// Stand-in for Minecraft 26.2's HumanoidRenderState: a player-like entity's arms, items and skin.
package net.minecraft.client.renderer.entity.state;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.SwingAnimation;

public class HumanoidRenderState extends LivingEntityRenderState {
    public Identifier skinTexture;
    public boolean isVisuallySwimming;
    public float swimAmount;
    public HumanoidArm mainArm = HumanoidArm.RIGHT;
    public boolean isUsingItem;
    public InteractionHand useItemHand = InteractionHand.MAIN_HAND;
    public float ticksUsingItem;
    public HumanoidModel.ArmPose rightArmPose = HumanoidModel.ArmPose.EMPTY;
    public HumanoidModel.ArmPose leftArmPose = HumanoidModel.ArmPose.EMPTY;
    public ItemStack rightHandItemStack = ItemStack.EMPTY;
    public ItemStack leftHandItemStack = ItemStack.EMPTY;
    public SwingAnimation currentSwing;
    public float swingAnimation;
}
