// Stand-in for Minecraft 26.2's Player: keeps what is set on it, with no physics or world of its own.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.WalkAnimationState;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.SwingAnimation;

public abstract class Player {
    public final WalkAnimationState walkAnimation = new WalkAnimationState();
    public int tickCount;
    public boolean noPhysics;
    public float yRotO;
    public float yBodyRotO;
    public float yHeadRotO;
    public float yBodyRot;
    public float yHeadRot;

    private final ClientLevel level;
    private final GameProfile profile;
    private int id;
    private double x;
    private double y;
    private double z;
    private double deltaX;
    private double deltaY;
    private double deltaZ;
    private boolean onGround;
    private float yRot;
    private Pose pose = Pose.STANDING;
    private boolean swimming;
    private BlockPos sleepingPos;
    private HumanoidArm mainArm = HumanoidArm.RIGHT;
    private ItemStack mainHandItem = ItemStack.EMPTY;
    private ItemStack offHandItem = ItemStack.EMPTY;
    private InteractionHand usedItemHand;
    private int ticksUsingItem;

    protected Player(ClientLevel level, GameProfile profile) {
        this.level = level;
        this.profile = profile;
    }

    /**
     * Unlike the game's tick, nothing moves, and the pose is never set from the swimming flag;
     * only the two counters advance.
     */
    public void tick() {
        tickCount++;
        if (usedItemHand != null) {
            ticksUsingItem++;
        }
        aiStep();
    }

    public void aiStep() {
    }

    public GameProfile getGameProfile() {
        return profile;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void setDeltaMovement(double x, double y, double z) {
        this.deltaX = x;
        this.deltaY = y;
        this.deltaZ = z;
    }

    public void setOnGround(boolean onGround) {
        this.onGround = onGround;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public void setYBodyRot(float yBodyRot) {
        this.yBodyRot = yBodyRot;
    }

    public void setYHeadRot(float yHeadRot) {
        this.yHeadRot = yHeadRot;
    }

    public Pose getPose() {
        return pose;
    }

    public void setPose(Pose pose) {
        this.pose = pose;
    }

    public boolean hasPose(Pose pose) {
        return this.pose == pose;
    }

    public void setSwimming(boolean swimming) {
        this.swimming = swimming;
    }

    public boolean isVisuallySwimming() {
        return hasPose(Pose.SWIMMING);
    }

    public void setSleepingPos(BlockPos pos) {
        this.sleepingPos = pos;
    }

    public void clearSleepingPos() {
        this.sleepingPos = null;
    }

    public HumanoidArm getMainArm() {
        return mainArm;
    }

    public void setMainArm(HumanoidArm mainArm) {
        this.mainArm = mainArm;
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? mainHandItem : offHandItem;
    }

    public ItemStack getMainHandItem() {
        return mainHandItem;
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) {
            mainHandItem = stack;
        } else {
            offHandItem = stack;
        }
    }

    /**
     * The game starts using only a non-empty stack and only when no use is already under way. Here
     * any hand starts, even an empty one, with no use duration.
     */
    public void startUsingItem(InteractionHand hand) {
        usedItemHand = hand;
        ticksUsingItem = 0;
    }

    public void stopUsingItem() {
        usedItemHand = null;
        ticksUsingItem = 0;
    }

    public boolean isUsingItem() {
        return usedItemHand != null;
    }

    public InteractionHand getUsedItemHand() {
        return usedItemHand;
    }

    public int getTicksUsingItem() {
        return ticksUsingItem;
    }

    /**
     * The stand-in has no swing animation, so a swing leaves nothing to keep.
     */
    public void swing(InteractionHand hand, SwingAnimation animation, boolean updateSelf) {
    }
}
