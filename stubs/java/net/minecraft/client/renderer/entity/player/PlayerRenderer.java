// Stand-in for Minecraft 26.2's player renderer: copies a player into a humanoid render state, and holds its model.
package net.minecraft.client.renderer.entity.player;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Player;

public class PlayerRenderer extends EntityRenderer<Player, HumanoidRenderState> {
    public final HumanoidModel model = new HumanoidModel();

    @Override
    public HumanoidRenderState createRenderState(Player player, float partialTick) {
        // Unlike the game, pitch, swimAmount, arm poses and swing are left at their defaults. The
        // skin is always a default one picked by UUID, never the player's own.
        HumanoidRenderState state = new HumanoidRenderState();
        state.skinTexture = DefaultPlayerSkin.get(player.getGameProfile().id()).body().texturePath();
        state.pose = player.getPose();
        state.bodyRot = Mth.lerp(partialTick, player.yBodyRotO, player.yBodyRot);
        state.yRot = Mth.wrapDegrees(Mth.lerp(partialTick, player.yHeadRotO, player.yHeadRot) - state.bodyRot);
        state.mainArm = player.getMainArm();
        boolean rightHanded = state.mainArm == HumanoidArm.RIGHT;
        state.rightHandItemStack = player.getItemInHand(rightHanded ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND);
        state.leftHandItemStack = player.getItemInHand(rightHanded ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND);
        state.isUsingItem = player.isUsingItem();
        if (state.isUsingItem) {
            state.useItemHand = player.getUsedItemHand();
            state.ticksUsingItem = player.getTicksUsingItem() + partialTick;
        }
        state.isVisuallySwimming = player.isVisuallySwimming();
        // Heights of the player's hitbox in each pose.
        state.boundingBoxHeight = switch (state.pose) {
            case SWIMMING -> 0.6F;
            case SLEEPING -> 0.2F;
            default -> 1.8F;
        };
        return state;
    }
}
