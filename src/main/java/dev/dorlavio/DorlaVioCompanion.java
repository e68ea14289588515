/*
 * Animates a small player figure on the HUD as a tick-driven state machine that idles, looks
 * around, walks, swings a sword, mines a block, eats, sleeps, swims with the real player and
 * sleeps in a bed while the pause screen is open. tick() advances the state once per client tick,
 * and extract() draws it each frame. A DummyPlayer whose entity AI does nothing is built for the
 * current client level, and its yaw, pose, held item and walk animation are set directly, then
 * drawn through the entity renderer into a GUI rectangle. Screen position, swim blend and
 * particles keep previous and current values so extract() can interpolate with the partial tick.
 * The mined block with its crack overlay, the bed, the hand-blitted sleeping figure, the "z Z"
 * text and the particles are 2D fills and blits around the figure. extract() draws nothing until
 * tick() has built a dummy for the level now loaded.
 */
package dev.dorlavio;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.SwingAnimation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import org.joml.Quaternionf;
import org.joml.Vector3f;

final class DorlaVioCompanion {
    /**
     * Each value selects a branch in simulateOneTick and extract. SWIM and PAUSE_SLEEP are never
     * rolled by chooseNextAction: they start when the player swims or the pause screen opens. Both
     * set actionTicks to Integer.MAX_VALUE, so they end only through stopSwimming or
     * wakeFromPause.
     */
    private enum Action {
        IDLE,
        LOOK,
        WALK,
        SWORD,
        MINE,
        SLEEP,
        PAUSE_SLEEP,
        EAT,
        SWIM
    }

    /**
     * The mining action picks uniformly from these. Each entry also has a branch in blockTexture
     * and particleColor. A block added here without those branches gets the stone texture and grey
     * debris.
     */
    private static final Block[] MINEABLE_BLOCKS = {
            Blocks.STONE,
            Blocks.COBBLESTONE,
            Blocks.DEEPSLATE,
            Blocks.COAL_ORE,
            Blocks.IRON_ORE,
            Blocks.DIAMOND_ORE
    };

    /**
     * Filled by the static initializer with destroy stages 0 to 9, and renderCracks clamps
     * crackStage to this length.
     */
    private static final Identifier[] CRACK_STAGES = new Identifier[10];
    private static final Identifier STEVE_TEXTURE = Identifier.fromNamespaceAndPath("minecraft", "textures/entity/player/wide/steve.png");
    private static final Identifier ALEX_TEXTURE = Identifier.fromNamespaceAndPath("minecraft", "textures/entity/player/slim/alex.png");
    private static final Identifier RED_BED_FOOT_SIDE_TEXTURE = Identifier.fromNamespaceAndPath("minecraft", "textures/block/red_bed_foot_east.png");
    private static final Identifier RED_BED_HEAD_SIDE_TEXTURE = Identifier.fromNamespaceAndPath("minecraft", "textures/block/red_bed_head_east.png");
    private static final Identifier STONE_TEXTURE = Identifier.fromNamespaceAndPath("minecraft", "textures/block/stone.png");
    private static final Identifier COBBLESTONE_TEXTURE = Identifier.fromNamespaceAndPath("minecraft", "textures/block/cobblestone.png");
    private static final Identifier DEEPSLATE_TEXTURE = Identifier.fromNamespaceAndPath("minecraft", "textures/block/deepslate.png");
    private static final Identifier COAL_ORE_TEXTURE = Identifier.fromNamespaceAndPath("minecraft", "textures/block/coal_ore.png");
    private static final Identifier IRON_ORE_TEXTURE = Identifier.fromNamespaceAndPath("minecraft", "textures/block/iron_ore.png");
    private static final Identifier DIAMOND_ORE_TEXTURE = Identifier.fromNamespaceAndPath("minecraft", "textures/block/diamond_ore.png");

    /**
     * Horizontal range, as a fraction of GUI width, for the random start position and for walk
     * targets. On a 400 px wide GUI the preferred centre is 48 to 352 px before extract clamps it
     * to the scene width.
     */
    private static final float MIN_SCREEN_X = 0.12F;
    private static final float MAX_SCREEN_X = 0.88F;
    /**
     * Base yaw for all turning. Walk, look and mining offsets are added to or subtracted from this
     * value, and sleep and swim snap back to it.
     */
    private static final float FRONT_YAW = 180.0F;
    private static final Direction SLEEP_DIRECTION = Direction.EAST;
    /**
     * Multiplied by the sleep scale to place the "z Z" text near the head. At scale 24 this is
     * round(31.2) = 31 px right of the scene centre.
     */
    private static final float SLEEP_HEAD_OFFSET = 1.3F;
    /**
     * Matches the standing anchor extract computes for a 1.8-high player (0.9 + 0.05), so swimming
     * lerps away from the same height the figure stands at.
     */
    private static final float SLEEP_PLAYER_ANCHOR_Y = 0.95F;
    private static final float SLEEP_PLAYER_OFFSET_X = 0.0F;
    /**
     * localBlockSize turns this into round(18 × 1.33) = 24 px for the mined block, its shadow and
     * its cracks.
     */
    private static final float LOCAL_BLOCK_SCALE = 1.33F;
    /**
     * The bed spans 64 px centred on the scene and starts 32 px above groundY. renderLocalBed
     * splits it into two 32 px squares.
     */
    private static final int SLEEP_BED_LEFT = -32;
    private static final int SLEEP_BED_RIGHT = 32;
    private static final int SLEEP_BED_TOP = -32;
    private static final float PI = 3.1415927F;
    /**
     * Eating lasts this many ticks. extract also derives the elapsed use time from it to drive the
     * eating arm.
     */
    private static final int EAT_DURATION = 48;

    private static final Item[] FOODS = {
            Items.APPLE,
            Items.BREAD,
            Items.CARROT,
            Items.BAKED_POTATO,
            Items.COOKIE,
            Items.MELON_SLICE,
            Items.COOKED_BEEF
    };

    static {
        for (int stage = 0; stage < CRACK_STAGES.length; stage++) {
            CRACK_STAGES[stage] = Identifier.fromNamespaceAndPath("minecraft", "textures/block/destroy_stage_" + stage + ".png");
        }
    }

    /**
     * A 2D debris or crumb square in scene units relative to an origin. renderLocalParticles
     * scales block debris by 56 px and food crumbs by 34 px. The previous position feeds per-frame
     * interpolation, lifetime counts down in ticks, and the food flag selects origin and scale and
     * lets clearFoodParticles remove only crumbs.
     */
    private static final class LocalParticle {
        private float x;
        private float y;
        private float previousX;
        private float previousY;
        private float velocityX;
        private float velocityY;
        private int lifetime;
        private final int color;
        private final int size;
        private final boolean food;

        private LocalParticle(float x, float y, float velocityX, float velocityY, int lifetime, int color, int size, boolean food) {
            this.x = x;
            this.y = y;
            this.previousX = x;
            this.previousY = y;
            this.velocityX = velocityX;
            this.velocityY = velocityY;
            this.lifetime = lifetime;
            this.color = color;
            this.size = size;
            this.food = food;
        }
    }

    /**
     * A client-side player entity that exists only to be rendered. Because aiStep is empty,
     * ticking it advances tickCount and animation without moving it.
     */
    private static final class DummyPlayer extends RemotePlayer {
        private DummyPlayer(ClientLevel level, GameProfile profile) {
            super(level, profile);
        }

        @Override
        public void aiStep() {
            // Movement and animation are driven by the companion, not by entity AI.
        }
    }

    private final Random random = new Random();
    private final List<LocalParticle> particles = new ArrayList<>();

    /**
     * The level the dummy was built for. tick rebuilds when the client's level differs, and
     * extract draws nothing while they differ.
     */
    private ClientLevel dummyLevel;
    private RemotePlayer dummy;
    /**
     * Ticks left in the current action. It is decremented at the end of each simulated tick, and
     * the action ends when it is at or below zero at the start of one.
     */
    private Action action = Action.IDLE;
    private int actionTicks = 70;
    /**
     * After an action ends, this keeps the figure idling in short spells until it reaches zero.
     * Only then does chooseNextAction roll a new action.
     */
    private int cooldownTicks;
    private boolean enabled = true;
    /**
     * Pause-screen state seen on the previous tick, so pause sleep starts and ends only on a
     * change rather than every tick.
     */
    private boolean wasPauseScreen;
    private boolean pauseBedVisible;
    /**
     * Fraction of GUI width at the scene centre. The previous value is the one extract lerps from,
     * and the target is where a walk heads.
     */
    private float screenX = 0.5F;
    private float previousScreenX = 0.5F;
    private float targetScreenX = 0.5F;
    /**
     * Yaw kept here and copied into the dummy each tick after being eased toward a target by
     * approachAngle.
     */
    private float bodyYaw;
    private float headYaw;
    private float targetHeadYaw;
    /**
     * 0 when standing and 1 when swimming. It eases toward the player's swimming state, and the
     * render anchor and swim amount lerp on it.
     */
    private float swimBlend;
    private float previousSwimBlend;
    /**
     * screenX captured when block debris spawns. Debris then stays where the block broke even if
     * the figure later walks away.
     */
    private float particleAnchorX = 0.5F;
    /**
     * Chosen in recreateDummy to match the skin the profile UUID gets. The hand-drawn sleeping
     * figure blits from it.
     */
    private Identifier skinTexture = STEVE_TEXTURE;
    private Block activeBlock;
    /**
     * -1 means no crack overlay. Mining sets it to 0 through 9.
     */
    private int crackStage = -1;

    /**
     * Returns to a fresh state with no dummy, so the next tick inside a world builds a new one.
     * Yaw is reset to FRONT_YAW, whereas the field initializers leave it at 0.
     */
    void reset() {
        dummy = null;
        dummyLevel = null;
        action = Action.IDLE;
        actionTicks = 70;
        cooldownTicks = 0;
        pauseBedVisible = false;
        wasPauseScreen = false;
        screenX = 0.5F;
        previousScreenX = 0.5F;
        targetScreenX = 0.5F;
        bodyYaw = FRONT_YAW;
        headYaw = FRONT_YAW;
        targetHeadYaw = FRONT_YAW;
        swimBlend = 0.0F;
        previousSwimBlend = 0.0F;
        particleAnchorX = 0.5F;
        activeBlock = null;
        crackStage = -1;
        particles.clear();
    }

    /**
     * Runs once per client tick in this order: toggle key, GUI check, world check, dummy rebuild,
     * disabled handling, pause-screen edges, freeze under other screens, then one simulation step.
     */
    void tick(Minecraft client, KeyMapping toggleKey) {
        // Handles at most one queued toggle press per tick.
        if (toggleKey.consumeClick()) {
            enabled = !enabled;
        }

        if (client.gui == null) {
            return;
        }

        boolean pauseScreen = client.gui.screen() instanceof PauseScreen;

        // Outside a world every state is dropped, so rejoining starts from a newly built dummy.
        if (client.level == null || client.player == null || client.getConnection() == null) {
            reset();
            return;
        }

        // Clearing wasPauseScreen after a rebuild makes an already open pause screen count as a
        // new edge, so pause sleep begins on this same tick.
        if (dummy == null || dummyLevel != client.level) {
            recreateDummy(client);
            wasPauseScreen = false;
        }

        // While disabled, pause sleep is ended so the bed is not left showing. wasPauseScreen is
        // cleared so that re-enabling under an open pause screen starts pause sleep.
        if (!enabled) {
            if (action == Action.PAUSE_SLEEP) {
                wakeFromPause();
            }
            wasPauseScreen = false;
            return;
        }

        if (pauseScreen && !wasPauseScreen) {
            beginPauseSleep();
        } else if (!pauseScreen && wasPauseScreen) {
            wakeFromPause();
        }
        wasPauseScreen = pauseScreen;

        // The pause screen freezes the figure in pause sleep. simulateOneTick is skipped, so
        // nothing advances.
        if (pauseScreen) {
            return;
        }

        // Any other screen freezes the simulation, and extract hides the figure in that case.
        if (client.gui.screen() != null) {
            return;
        }

        if (!enabled) {
            return;
        }
        simulateOneTick(client);
    }

    /**
     * Draws one frame in layers: the ground shadow, then the block and bed, then the entity or the
     * hand-blitted sleeper. nextStratum follows, then cracks, particles and the sleep text, so
     * these last appear above the figure.
     */
    void extract(GuiGraphicsExtractor graphics, DeltaTracker delta) {
        Minecraft client = Minecraft.getInstance();
        if (!enabled || dummy == null || dummyLevel != client.level || client.level == null || client.player == null || client.getConnection() == null) {
            return;
        }

        // A hidden HUD hides the companion as well.
        if (client.gui == null || client.gui.hud.isHidden()) {
            return;
        }

        int width = graphics.guiWidth();
        int height = graphics.guiHeight();
        if (width <= 0 || height <= 0) {
            return;
        }

        boolean pauseScreen = client.gui.screen() instanceof PauseScreen;
        // The pause screen is the only screen the figure is drawn over, and it is drawn there in
        // its bed.
        if (client.gui.screen() != null && !pauseScreen) {
            return;
        }
        float partialTick = delta.getGameTimeDeltaPartialTick(false);
        EntityRenderer<? super RemotePlayer, ?> renderer = client.getEntityRenderDispatcher().getRenderer(dummy);
        if (renderer == null) {
            return;
        }

        // The render state is built from the dummy at the partial tick. The world shadow pieces
        // and outline colour are cleared because the figure is drawn in the GUI.
        EntityRenderState renderState = renderer.createRenderState(dummy, partialTick);
        renderState.shadowPieces.clear();
        renderState.outlineColor = 0;
        // The food-animation flag is set only when the render state implements
        // DorlaVioFoodStateAccess, and it is true only during EAT.
        if (renderState instanceof DorlaVioFoodStateAccess foodState) {
            foodState.dorlaVio$setFoodAnimation(action == Action.EAT);
        }
        if (renderState instanceof LivingEntityRenderState living) {
            if (isSleepingScene()) {
                living.pose = Pose.SLEEPING;
                living.bedOrientation = SLEEP_DIRECTION;
                living.eyeHeight = 0.1F;
                living.bodyRot = FRONT_YAW;
                living.yRot = FRONT_YAW;
                living.xRot = 0.0F;
            }
        }
        if (action == Action.SWIM && renderState instanceof HumanoidRenderState humanoid) {
            float renderSwimBlend = Mth.lerp(partialTick, previousSwimBlend, swimBlend);
            humanoid.isVisuallySwimming = true;
            // Keeps the larger of the renderer's own swim amount and the interpolated blend.
            humanoid.swimAmount = Math.max(humanoid.swimAmount, renderSwimBlend);
        }
        if (action == Action.EAT && renderState instanceof HumanoidRenderState humanoid) {
            humanoid.mainArm = HumanoidArm.RIGHT;
            humanoid.isUsingItem = true;
            humanoid.useItemHand = InteractionHand.MAIN_HAND;
            // Use time counts up from the start of eating and wraps every 32 ticks. With
            // actionTicks 40 and partial 0.5 it is 8.5. With actionTicks 10 it is 38.5, which
            // wraps to 6.5. The correction below keeps the value in 0 to 32.
            float useTicks = EAT_DURATION - actionTicks + partialTick;
            useTicks %= 32.0F;
            if (useTicks < 0.0F) {
                useTicks += 32.0F;
            }
            humanoid.ticksUsingItem = useTicks;
            humanoid.rightArmPose = HumanoidModel.ArmPose.ITEM;
            humanoid.leftArmPose = HumanoidModel.ArmPose.EMPTY;
            humanoid.rightHandItemStack = dummy.getMainHandItem();
            humanoid.leftHandItemStack = ItemStack.EMPTY;
            humanoid.currentSwing = null;
            humanoid.swingAnimation = 0.0F;
        }

        boolean sleepingScene = isSleepingScene();
        // Layout choices. Under the pause screen the scene is 128×72 with the ground 58 px above
        // the bottom. In sleep it is 128×70 with ground 38 px up. Otherwise it is 86×88 with
        // ground 42 px up.
        int groundY = pauseScreen ? height - 58 : height - (sleepingScene ? 38 : 42);
        int sceneWidth = pauseScreen ? 128 : (sleepingScene ? 128 : 86);
        int sceneHeight = pauseScreen ? 72 : (sleepingScene ? 70 : 88);
        float renderedScreenX = Mth.lerp(partialTick, previousScreenX, screenX);
        // Under the pause screen the scene is pinned near the right edge. Otherwise it follows
        // screenX. On a 427 px GUI with screenX 0.5 the preferred centre is 214, clamped to 47
        // through 380.
        int preferredCenterX = pauseScreen ? width - sceneWidth / 2 - 12 : Math.round(renderedScreenX * width);
        int minCenterX = sceneWidth / 2 + 4;
        // On a GUI narrower than the scene plus 8 px, the maximum falls back to the minimum, so
        // the centre is pinned there.
        int maxCenterX = Math.max(minCenterX, width - sceneWidth / 2 - 4);
        int centerX = Math.max(minCenterX, Math.min(maxCenterX, preferredCenterX));
        int left = centerX - sceneWidth / 2;
        int top = groundY - sceneHeight;
        float entityScale = sleepingScene ? (pauseScreen ? 23.0F : 24.0F) : (pauseScreen ? 28.0F : 30.0F);
        float renderSwimBlend = Mth.lerp(partialTick, previousSwimBlend, swimBlend);
        // Stays true while the blend fades back to zero after swimming, so the figure rises
        // gradually instead of jumping.
        boolean swimmingTransition = action == Action.SWIM || renderSwimBlend > 0.001F;
        float entityY;
        if (sleepingScene) {
            entityY = SLEEP_PLAYER_ANCHOR_Y;
        } else if (swimmingTransition) {
            float standingAnchor = SLEEP_PLAYER_ANCHOR_Y;
            float swimmingAnchor = 0.35000002F;
            // At blend 0.5 the anchor is halfway, 0.65.
            entityY = Mth.lerp(renderSwimBlend, standingAnchor, swimmingAnchor);
        } else {
            // A 1.8-high standing player gives 0.95, the same value as the sleep anchor.
            entityY = renderState.boundingBoxHeight * 0.5F + 0.05F;
        }
        if (!sleepingScene) {
            float animationTime = dummy.tickCount + partialTick;
            float bobAmount = action == Action.WALK ? 0.018F : 0.010F;
            // Vertical bob: faster and larger while walking (sin(t × 0.34) × 0.018) than otherwise
            // (sin(t × 0.12) × 0.010).
            entityY += Mth.sin(animationTime * (action == Action.WALK ? 0.34F : 0.12F)) * bobAmount;
        }
        Vector3f translation = new Vector3f(sleepingScene ? SLEEP_PLAYER_OFFSET_X : 0.0F, entityY, 0.0F);
        // A half turn about Z for the entity draw. The sleeping scene draws no entity, so it
        // leaves the identity.
        Quaternionf rotation = sleepingScene ? new Quaternionf() : new Quaternionf().rotateZ(PI);
        Quaternionf cameraAngle = new Quaternionf();

        if (!sleepingScene) {
            // A swimming figure lies lower, so its shadow sits 3 px above the ground line instead
            // of 12.
            int shadowY = swimmingTransition ? groundY - 3 : groundY - 12;
            renderGroundShadow(graphics, centerX, shadowY, pauseScreen, swimmingTransition);
        }
        renderLocalSceneBack(graphics, centerX, groundY, pauseScreen, partialTick);
        if (sleepingScene) {
            renderSleepingAvatar(graphics, centerX, groundY);
        } else {
            graphics.entity(renderState, entityScale, translation, rotation, cameraAngle, left, top, left + sceneWidth, top + sceneHeight);
        }
        // Later draws go into a new stratum, so cracks and particles appear over the figure and
        // the block.
        graphics.guiRenderState.nextStratum();
        renderLocalCracks(graphics, centerX, groundY, pauseScreen, partialTick);
        renderLocalParticles(graphics, centerX, groundY, partialTick, pauseScreen);
    }

    /**
     * Picks wide or slim at random, then draws UUIDs until the default skin for that UUID has the
     * chosen texture. The rendered entity and the hand-blitted sleeping figure then use the same
     * skin. The loop ends only when such a UUID turns up.
     */
    private void recreateDummy(Minecraft client) {
        dummyLevel = client.level;
        Identifier targetTexture = random.nextBoolean() ? STEVE_TEXTURE : ALEX_TEXTURE;
        UUID uuid;
        do {
            uuid = UUID.randomUUID();
        } while (!DefaultPlayerSkin.get(uuid).body().texturePath().equals(targetTexture));
        skinTexture = targetTexture;
        GameProfile profile = new GameProfile(uuid, "Tiny Buddy");
        dummy = new DummyPlayer(dummyLevel, profile);
        dummy.setId(Integer.MAX_VALUE);
        dummy.noPhysics = true;
        dummy.setMainArm(HumanoidArm.RIGHT);
        dummy.setOnGround(true);
        dummy.setPos(0.0, 0.0, 0.0);
        dummy.setDeltaMovement(0.0, 0.0, 0.0);
        dummy.setPose(Pose.STANDING);
        bodyYaw = FRONT_YAW;
        headYaw = FRONT_YAW;
        targetHeadYaw = FRONT_YAW;
        swimBlend = 0.0F;
        previousSwimBlend = 0.0F;

        // Starts at a random position within the walk range, with previous, target and particle
        // anchor set equal so nothing interpolates or walks at once.
        screenX = MIN_SCREEN_X + random.nextFloat() * (MAX_SCREEN_X - MIN_SCREEN_X);
        previousScreenX = screenX;
        targetScreenX = screenX;
        particleAnchorX = screenX;
        action = Action.IDLE;
        // The first idle spell lasts 50 to 119 ticks before the first roll.
        actionTicks = 50 + random.nextInt(70);
        cooldownTicks = 0;
        pauseBedVisible = false;
        activeBlock = null;
        crackStage = -1;
        particles.clear();
    }

    /**
     * One step of the state machine. It updates particles and the swim blend, lets swimming
     * override everything else, ends an expired action and picks what follows, runs the current
     * action's animation, then applies mining and eating side effects and counts down.
     */
    private void simulateOneTick(Minecraft client) {
        if (dummy == null) {
            return;
        }

        // Saved before any movement, so extract lerps from last tick's position even on ticks
        // where nothing moves.
        previousScreenX = screenX;
        updateParticles();

        boolean playerSwimming = client.player != null && client.player.isVisuallySwimming();
        previousSwimBlend = swimBlend;
        // Closes 35% of the gap each tick and snaps once within 0.01. From 0 the gap after n ticks
        // is 0.65^n, which first drops below 0.01 at n = 11.
        swimBlend = Mth.lerp(0.35F, swimBlend, playerSwimming ? 1.0F : 0.0F);
        if (Math.abs(swimBlend - (playerSwimming ? 1.0F : 0.0F)) < 0.01F) {
            swimBlend = playerSwimming ? 1.0F : 0.0F;
        }

        // While the player swims, the figure swims and skips cooldown and expiry. On the tick the
        // player stops, stopSwimming runs and the method returns without animating.
        if (playerSwimming || action == Action.SWIM) {
            if (playerSwimming) {
                if (action != Action.SWIM) {
                    startSwimming();
                }
            } else {
                stopSwimming();
                return;
            }
            updateFrontBodyAndHead(FRONT_YAW);
            updateSwimmingAnimation();
            return;
        }

        if (cooldownTicks > 0) {
            cooldownTicks--;
        }

        // Cleanup and cooldown per ending action: sleep gets 160–279 ticks, walk and look 100–199,
        // sword, mine and eat 100–199 after the held item is cleared. An expiring IDLE with no
        // cooldown rolls a new action. Otherwise another idle of 25–69 ticks follows. PAUSE_SLEEP
        // never reaches here while paused.
        if (actionTicks <= 0) {
            if (action == Action.SLEEP) {
                clearSleepState();
                cooldownTicks = 160 + random.nextInt(120);
            }
            if (action == Action.WALK || action == Action.LOOK) {
                cooldownTicks = 100 + random.nextInt(100);
            }
            if (action == Action.SWORD || action == Action.MINE || action == Action.EAT) {
                clearHeldItem();
                if (action == Action.MINE) {
                    crackStage = -1;
                    activeBlock = null;
                }
                if (action == Action.EAT) {
                    clearFoodParticles();
                }
                cooldownTicks = 100 + random.nextInt(100);
            }

            action = Action.IDLE;
            if (cooldownTicks == 0) {
                chooseNextAction();
            } else {
                actionTicks = 25 + random.nextInt(45);
            }
        }

        if (action == Action.WALK) {
            float direction = Math.signum(targetScreenX - screenX);
            float oldScreenX = screenX;
            float distance = Math.abs(targetScreenX - screenX);
            // Speed is 3.5% of the remaining distance per tick, clamped to 0.001–0.0045 of the
            // width, and never beyond the target. A distance of 0.5 moves 0.0045. A distance of
            // 0.05 moves 0.00175. A distance of 0.0005 finishes in one step.
            float step = Math.min(distance, Mth.clamp(distance * 0.035F, 0.001F, 0.0045F));
            screenX += direction * step;
            // Arriving, or having no distance to go, zeroes actionTicks, so the walk ends on the
            // next tick. A walk whose ticks run out first stops short of its target.
            if ((direction > 0.0F && screenX >= targetScreenX) || (direction < 0.0F && screenX <= targetScreenX) || direction == 0.0F) {
                screenX = targetScreenX;
                actionTicks = 0;
            }

            // The body turns 48° and the head 16° toward the direction of travel. Moving right
            // gives a body yaw of 132 and a head yaw of 164.
            float bodyTarget = direction == 0.0F ? FRONT_YAW : FRONT_YAW - direction * 48.0F;
            float headTarget = direction == 0.0F ? FRONT_YAW : FRONT_YAW - direction * 16.0F;
            updateBodyAndHead(bodyTarget, headTarget);
            updateDummyAnimation(Math.abs(screenX - oldScreenX));
        } else if (action == Action.MINE) {
            updateMiningAnimation();
        } else if (action == Action.LOOK) {
            updateFrontBodyAndHead(targetHeadYaw);
            updateDummyAnimation(0.0F);
        } else if (action == Action.IDLE) {
            updateFrontBodyAndHead(targetHeadYaw);
            updateDummyAnimation(0.0F);
        } else if (action == Action.SWORD) {
            updateFrontBodyAndHead(targetHeadYaw);
            updateDummyAnimation(0.0F);
        } else if (action == Action.EAT) {
            if (!dummy.isUsingItem()) {
                dummy.startUsingItem(InteractionHand.MAIN_HAND);
            }
            updateFrontBodyAndHead(targetHeadYaw);
            updateDummyAnimation(0.0F);
        } else {
            updateBodyAndHead(FRONT_YAW, FRONT_YAW);
            updateDummyAnimation(0.0F);
        }

        if (action == Action.MINE) {
            // Integer steps of 8 elapsed ticks: stage 0 at the start, stage 9 from 72 elapsed
            // ticks (actionTicks 33) to the end.
            crackStage = Math.min(9, (105 - Math.max(0, actionTicks)) / 8);
        }
        // With 105 ticks this swings at actionTicks 96, 80, 64, 48, 32 and 16.
        if (action == Action.MINE && actionTicks > 0 && actionTicks % 16 == 0) {
            dummy.swing(InteractionHand.MAIN_HAND, SwingAnimation.DEFAULT, true);
        }
        // Debris spawns on the last mining tick, just before expiry clears the block.
        if (action == Action.MINE && actionTicks == 1 && activeBlock != null) {
            spawnBlockParticles();
        }
        // Crumbs come in three bursts, at actionTicks 48, 32 and 16.
        if (action == Action.EAT && actionTicks > 0 && actionTicks % 16 == 0) {
            spawnFoodParticles();
        }

        actionTicks--;
    }

    /**
     * Odds per roll of 0–99: walk 7%, sword 3%, mine 3%, eat 2%, sleep 4%, look 11%. The remaining
     * 70% is a 100–259 tick idle with the head turned up to 18° either way.
     */
    private void chooseNextAction() {
        int roll = random.nextInt(100);
        if (roll < 7) {
            startWalk();
        } else if (roll < 10) {
            startSword();
        } else if (roll < 13) {
            startMining();
        } else if (roll < 15) {
            startEating();
        } else if (roll < 19) {
            startSleep();
        } else if (roll < 30) {
            startLook();
        } else {
            action = Action.IDLE;
            actionTicks = 100 + random.nextInt(160);
            targetHeadYaw = FRONT_YAW + randomBetween(-18.0F, 18.0F);
        }
    }

    private void startLook() {
        action = Action.LOOK;
        // Lasts 35–109 ticks with the head eased toward a point up to 55° off front.
        actionTicks = 35 + random.nextInt(75);
        targetHeadYaw = FRONT_YAW + randomBetween(-55.0F, 55.0F);
    }

    private void startWalk() {
        action = Action.WALK;
        targetScreenX = MIN_SCREEN_X + random.nextFloat() * (MAX_SCREEN_X - MIN_SCREEN_X);
        // The target may lie close to the current position, so some walks end within a few ticks.
        actionTicks = 100 + random.nextInt(160);
    }

    private void startSword() {
        action = Action.SWORD;
        // A single swing at the start, then 42 ticks holding the sword.
        actionTicks = 42;
        targetHeadYaw = FRONT_YAW + randomBetween(-10.0F, 10.0F);
        dummy.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.IRON_SWORD));
        dummy.swing(InteractionHand.MAIN_HAND, SwingAnimation.DEFAULT, true);
    }

    private void startMining() {
        action = Action.MINE;
        actionTicks = 105;
        // Clears old particles so debris from a previous break does not mix with this block.
        particles.clear();
        activeBlock = MINEABLE_BLOCKS[random.nextInt(MINEABLE_BLOCKS.length)];
        crackStage = 0;
        targetHeadYaw = FRONT_YAW - 12.0F;
        dummy.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.IRON_PICKAXE));
        dummy.swing(InteractionHand.MAIN_HAND, SwingAnimation.DEFAULT, true);
    }

    private void startEating() {
        action = Action.EAT;
        actionTicks = EAT_DURATION;
        targetHeadYaw = FRONT_YAW + randomBetween(-5.0F, 5.0F);
        particles.clear();
        dummy.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(FOODS[random.nextInt(FOODS.length)]));
        dummy.startUsingItem(InteractionHand.MAIN_HAND);
    }

    private void startSleep() {
        action = Action.SLEEP;
        // Lasts 240–419 ticks, and is followed by a long cooldown.
        actionTicks = 240 + random.nextInt(180);
        beginSleepState();
    }

    private void startSwimming() {
        // Leaves any sleep and drops held items, the block, cracks, particles and the pause bed
        // before swimming.
        if (dummy.hasPose(Pose.SLEEPING)) {
            clearSleepState();
        }
        clearHeldItem();
        activeBlock = null;
        crackStage = -1;
        particles.clear();
        pauseBedVisible = false;
        action = Action.SWIM;
        actionTicks = Integer.MAX_VALUE;
        cooldownTicks = 0;
        dummy.walkAnimation.stop();
    }

    private void stopSwimming() {
        // Back to standing and facing front, with a 30-tick idle and a 20-tick cooldown before the
        // next roll.
        dummy.setSwimming(false);
        dummy.setPose(Pose.STANDING);
        action = Action.IDLE;
        actionTicks = 30;
        cooldownTicks = 20;
        bodyYaw = FRONT_YAW;
        headYaw = FRONT_YAW;
        targetHeadYaw = FRONT_YAW;
    }

    private void beginPauseSleep() {
        action = Action.PAUSE_SLEEP;
        actionTicks = Integer.MAX_VALUE;
        cooldownTicks = 0;
        clearHeldItem();
        activeBlock = null;
        crackStage = -1;
        particles.clear();
        // Keeps isSleepingScene true for the bed and sleeping-figure drawing in extract.
        pauseBedVisible = true;
        beginSleepState();
    }

    private void wakeFromPause() {
        // Only acts during pause sleep, so tick may call it on any unpause or disable.
        if (action == Action.PAUSE_SLEEP) {
            clearSleepState();
            pauseBedVisible = false;
            action = Action.IDLE;
            actionTicks = 35;
            cooldownTicks = 20;
        }
    }

    private void beginSleepState() {
        clearHeldItem();
        dummy.setSwimming(false);
        bodyYaw = FRONT_YAW;
        headYaw = FRONT_YAW;
        targetHeadYaw = FRONT_YAW;
        // The previous-tick rotations are set too, so the renderer has no old angle to interpolate
        // from into the sleeping pose.
        dummy.yRotO = FRONT_YAW;
        dummy.yBodyRotO = FRONT_YAW;
        dummy.yHeadRotO = FRONT_YAW;
        dummy.walkAnimation.stop();
        dummy.setPose(Pose.SLEEPING);
        dummy.setSleepingPos(BlockPos.ZERO);
        dummy.setYRot(FRONT_YAW);
        dummy.setYBodyRot(FRONT_YAW);
        dummy.setYHeadRot(FRONT_YAW);
    }

    private void clearSleepState() {
        dummy.clearSleepingPos();
        dummy.setSwimming(false);
        dummy.setPose(Pose.STANDING);
    }

    private void clearHeldItem() {
        dummy.stopUsingItem();
        dummy.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
    }

    /**
     * Body yaw eases 8° per tick and head yaw 10° per tick. The values before easing go into the
     * dummy's previous-rotation fields, so rendering interpolates smoothly between ticks.
     */
    private void updateBodyAndHead(float bodyTarget, float headTarget) {
        float previousBody = bodyYaw;
        float previousHead = headYaw;

        bodyYaw = approachAngle(bodyYaw, bodyTarget, 8.0F);
        headYaw = approachAngle(headYaw, headTarget, 10.0F);

        dummy.yRotO = previousBody;
        dummy.yBodyRotO = previousBody;
        dummy.yHeadRotO = previousHead;
        dummy.setYRot(bodyYaw);
        dummy.setYBodyRot(bodyYaw);
        dummy.setYHeadRot(headYaw);
    }

    /**
     * The body is snapped to front, while only the head eases toward its target.
     */
    private void updateFrontBodyAndHead(float headTarget) {
        float previousHead = headYaw;
        bodyYaw = FRONT_YAW;
        headYaw = approachAngle(headYaw, headTarget, 10.0F);

        dummy.yRotO = FRONT_YAW;
        dummy.yBodyRotO = FRONT_YAW;
        dummy.yHeadRotO = previousHead;
        dummy.setYRot(FRONT_YAW);
        dummy.setYBodyRot(FRONT_YAW);
        dummy.setYHeadRot(headYaw);
    }

    /**
     * Pins the dummy at the origin on the ground each tick. Sleeping and swimming poses return
     * before tick(), so they are never forced back to standing here.
     */
    private void updateDummyAnimation(float distanceMoved) {
        dummy.setPos(0.0, 0.0, 0.0);
        dummy.setOnGround(true);
        dummy.setDeltaMovement(0.0, 0.0, 0.0);
        if (dummy.hasPose(Pose.SLEEPING) || dummy.hasPose(Pose.SWIMMING)) {
            return;
        }
        dummy.setPose(Pose.STANDING);
        dummy.tick();

        // Walking speed scales to the distance moved. A full 0.0045 step gives 0.6975, and the
        // value is capped at 0.85.
        float animationSpeed = action == Action.WALK ? Math.min(0.85F, distanceMoved * 155.0F) : 0.0F;
        dummy.walkAnimation.update(animationSpeed, 0.85F, 1.0F);
    }

    private void updateMiningAnimation() {
        // The body sways ±4° around 24° off front and the head ±3° around 12° off front, at phases
        // driven by elapsed mining ticks. A small extra walk-animation update follows the
        // zero-speed one.
        float elapsed = 105.0F - Math.max(0, actionTicks);
        float workPhase = elapsed * 0.22F;
        float bodyTarget = FRONT_YAW - 24.0F + Mth.sin(workPhase * 0.5F) * 4.0F;
        float headTarget = FRONT_YAW - 12.0F + Mth.sin(workPhase) * 3.0F;
        updateBodyAndHead(bodyTarget, headTarget);
        updateDummyAnimation(0.0F);
        dummy.walkAnimation.update(0.045F, 0.35F, 0.65F);
    }

    /**
     * Sets swimming, the swimming pose and being off the ground, then ticks. The swimming and
     * ground flags are applied again after tick(), so the renderer reads these values whatever
     * tick() changed.
     */
    private void updateSwimmingAnimation() {
        dummy.setPos(0.0, 0.0, 0.0);
        dummy.setOnGround(false);
        dummy.setDeltaMovement(0.0, 0.0, 0.0);
        dummy.setSwimming(true);
        dummy.setPose(Pose.SWIMMING);
        dummy.tick();
        dummy.setSwimming(true);
        dummy.setOnGround(false);
    }

    /**
     * Seven debris squares from near the block, thrown upward with a slight sideways spread. They
     * last 22–33 ticks, are 2–4 px, and are lightened by up to 18 per channel.
     */
    private void spawnBlockParticles() {
        particleAnchorX = screenX;
        int color = particleColor(activeBlock);
        for (int i = 0; i < 7; i++) {
            particles.add(new LocalParticle(
                    randomBetween(-0.12F, 0.12F),
                    randomBetween(-0.02F, 0.12F),
                    randomBetween(-0.035F, 0.035F),
                    randomBetween(0.035F, 0.075F),
                    22 + random.nextInt(12),
                    lighten(color, random.nextInt(19)),
                    2 + random.nextInt(3),
                    false
            ));
        }
    }

    /**
     * Three 2 px crumbs from the mouth area, lasting 13–18 ticks.
     */
    private void spawnFoodParticles() {
        int color = foodParticleColor();
        for (int i = 0; i < 3; i++) {
            particles.add(new LocalParticle(
                    randomBetween(-0.08F, 0.08F),
                    randomBetween(0.0F, 0.04F),
                    randomBetween(-0.018F, 0.018F),
                    randomBetween(0.025F, 0.045F),
                    13 + random.nextInt(6),
                    lighten(color, random.nextInt(18)),
                    2,
                    true
            ));
        }
    }

    /**
     * Walks the list backwards so removals do not skip entries. Horizontal speed decays 4% per
     * tick, and gravity subtracts 0.004. A particle starting at 0.05 upward rises for about 12
     * ticks before falling.
     */
    private void updateParticles() {
        for (int index = particles.size() - 1; index >= 0; index--) {
            LocalParticle particle = particles.get(index);
            particle.previousX = particle.x;
            particle.previousY = particle.y;
            particle.x += particle.velocityX;
            particle.y += particle.velocityY;
            particle.velocityX *= 0.96F;
            particle.velocityY -= 0.004F;
            particle.lifetime--;
            if (particle.lifetime <= 0) {
                particles.remove(index);
            }
        }
    }

    private void clearFoodParticles() {
        for (int index = particles.size() - 1; index >= 0; index--) {
            if (particles.get(index).food) {
                particles.remove(index);
            }
        }
    }

    private void renderGroundShadow(GuiGraphicsExtractor graphics, int centerX, int groundY, boolean pauseScreen, boolean swimming) {
        // Four stacked bands, narrow and faint at the top to widest and darkest at 4–6 px below
        // the line. The half-width is 24 px when swimming, 20 under the pause screen and 17
        // otherwise.
        int halfWidth = swimming ? 24 : (pauseScreen ? 20 : 17);
        graphics.fill(centerX - halfWidth + 7, groundY, centerX + halfWidth - 7, groundY + 2, 0x26000000);
        graphics.fill(centerX - halfWidth + 3, groundY + 2, centerX + halfWidth - 3, groundY + 4, 0x42000000);
        graphics.fill(centerX - halfWidth, groundY + 4, centerX + halfWidth, groundY + 6, 0x5A000000);
        graphics.fill(centerX - halfWidth + 5, groundY + 6, centerX + halfWidth - 5, groundY + 7, 0x4C000000);
    }

    private void renderLocalSceneBack(GuiGraphicsExtractor graphics, int centerX, int groundY, boolean pauseScreen, float partialTick) {
        // The block sits right of the figure and bobs with the swings while mining. With the 24 px
        // size its left edge is blockX − 4.
        int blockX = centerX + (pauseScreen ? 10 : 15);
        int miningBob = action == Action.MINE ? Math.round(Mth.sin((dummy.tickCount + partialTick) * 0.22F) * 1.5F) : 0;
        int blockY = groundY - 25 + miningBob;

        if (activeBlock != null && action == Action.MINE) {
            int blockSize = localBlockSize(LOCAL_BLOCK_SCALE);
            int blockLeft = blockX + 8 - blockSize / 2;
            int blockTop = blockY + 8 - blockSize / 2;
            renderOreShadow(graphics, blockLeft, blockTop, blockSize);
            renderLocalBlock(graphics, activeBlock, blockLeft, blockTop, blockSize);
        }
        if (isSleepingScene()) {
            renderLocalBed(graphics, centerX, groundY);
        }
    }

    /**
     * Repeats the geometry of renderLocalSceneBack, so the overlay covers the block exactly. The
     * two must change together.
     */
    private void renderLocalCracks(GuiGraphicsExtractor graphics, int centerX, int groundY, boolean pauseScreen, float partialTick) {
        if (activeBlock == null || action != Action.MINE) {
            return;
        }
        int blockX = centerX + (pauseScreen ? 10 : 15);
        int miningBob = Math.round(Mth.sin((dummy.tickCount + partialTick) * 0.22F) * 1.5F);
        int blockY = groundY - 25 + miningBob;
        int blockSize = localBlockSize(LOCAL_BLOCK_SCALE);
        int blockLeft = blockX + 8 - blockSize / 2;
        int blockTop = blockY + 8 - blockSize / 2;
        renderCracks(graphics, blockLeft, blockTop, blockSize);
    }

    private void renderLocalParticles(GuiGraphicsExtractor graphics, int centerX, int groundY, float partialTick, boolean pauseScreen) {
        if (isSleepingScene()) {
            int bedY = groundY + SLEEP_BED_TOP;
            float sleepScale = pauseScreen ? 23.0F : 24.0F;
            int sleepHeadX = centerX + Math.round(SLEEP_HEAD_OFFSET * sleepScale);
            // The "z Z" is drawn above the head end of the bed, with the smaller letter lower and
            // nearer.
            graphics.text(Minecraft.getInstance().font, "z", sleepHeadX + 2, bedY - 8, 0xDFFFFFFF);
            graphics.text(Minecraft.getInstance().font, "Z", sleepHeadX + 12, bedY - 18, 0xFFFFFFFF);
        }

        int particleOriginX = centerX + (pauseScreen ? 18 : 23);
        // Debris uses the centre at spawn time instead of the current one. It is clamped the same
        // way as the 86 px scene in extract, so it stays where the block broke.
        if (!pauseScreen && !particles.isEmpty()) {
            int sceneWidth = 86;
            int minCenterX = sceneWidth / 2 + 4;
            int maxCenterX = Math.max(minCenterX, graphics.guiWidth() - sceneWidth / 2 - 4);
            int anchoredCenterX = Math.round(particleAnchorX * graphics.guiWidth());
            anchoredCenterX = Math.max(minCenterX, Math.min(maxCenterX, anchoredCenterX));
            particleOriginX = anchoredCenterX + 23;
        }
        for (LocalParticle particle : particles) {
            float particleX = Mth.lerp(partialTick, particle.previousX, particle.x);
            float particleY = Mth.lerp(partialTick, particle.previousY, particle.y);
            int x;
            int y;
            float life;
            if (particle.food) {
                // Crumbs follow the current centre at mouth height.
                x = centerX + 5 + Math.round(particleX * 34.0F);
                y = groundY - 68 - Math.round(particleY * 34.0F);
                life = Mth.clamp(particle.lifetime / 18.0F, 0.0F, 1.0F);
            } else {
                x = particleOriginX + Math.round(particleX * 56.0F);
                y = groundY - 17 - Math.round(particleY * 56.0F);
                life = Mth.clamp(particle.lifetime / 34.0F, 0.0F, 1.0F);
            }
            // Squared fade. A block particle with 17 ticks left has life 0.5 and alpha
            // round(63.75) = 64.
            int alpha = Math.round(255.0F * life * life);
            int color = withAlpha(particle.color, alpha);
            int shadow = withAlpha(darken(particle.color, 42), alpha);
            int highlight = withAlpha(lighten(particle.color, 34), Math.round(alpha * 0.80F));
            // A shadow offset by 1 px, the square itself, then a 1 px highlight along its top and
            // left edges.
            graphics.fill(x + 1, y + 1, x + particle.size + 1, y + particle.size + 1, shadow);
            graphics.fill(x, y, x + particle.size, y + particle.size, color);
            graphics.fill(x, y, x + Math.max(1, particle.size - 1), y + 1, highlight);
            graphics.fill(x, y, x + 1, y + Math.max(1, particle.size - 1), highlight);
        }
    }

    private void renderLocalBlock(GuiGraphicsExtractor graphics, Block block, int x, int y, int size) {
        Identifier texture = blockTexture(block);
        // Stretches the full 16×16 block texture over the square.
        graphics.blit(RenderPipelines.GUI_TEXTURED, texture, x, y, 0.0F, 0.0F, size, size, 16, 16, 16, 16);
    }

    /**
     * A ground line, then the foot side texture on the left half and the head side texture on the
     * right half. The sleeping figure's head is drawn at the right.
     */
    private void renderLocalBed(GuiGraphicsExtractor graphics, int centerX, int groundY) {
        int left = centerX + SLEEP_BED_LEFT;
        int right = centerX + SLEEP_BED_RIGHT;
        int top = groundY + SLEEP_BED_TOP;

        graphics.fill(left + 4, groundY, right - 4, groundY + 2, 0x50000000);
        int halfSize = (right - left) / 2;
        blitBedSideTexture(graphics, RED_BED_FOOT_SIDE_TEXTURE, left, top, halfSize);
        blitBedSideTexture(graphics, RED_BED_HEAD_SIDE_TEXTURE, centerX, top, halfSize);
    }

    private void renderSleepingAvatar(GuiGraphicsExtractor graphics, int centerX, int groundY) {
        int bedTop = groundY + SLEEP_BED_TOP;
        int headX = centerX + 23;
        int bodyX = centerX;
        int legX = centerX - 24;
        int sidePartTop = bedTop + 8;

        // Each part is a side panel of the 64x64 skin (source pixels), scaled 2x and turned a quarter so it lies flat.
        blitRotatedSleepingPart(graphics, bodyX, sidePartTop, 16, 20, 4, 12);
        blitRotatedSleepingPart(graphics, bodyX, sidePartTop, 16, 36, 4, 12);
        blitRotatedSleepingPart(graphics, legX, sidePartTop, 0, 20, 4, 12);
        blitRotatedSleepingPart(graphics, legX, sidePartTop, 0, 36, 4, 12);
        // The arm panel is narrowed to 3 source pixels when the skin is ALEX_TEXTURE.
        int armSourceWidth = skinTexture.equals(ALEX_TEXTURE) ? 3 : 4;
        blitRotatedSleepingPart(graphics, centerX + 3, sidePartTop - 1, 40, 20, armSourceWidth, 12);
        blitRotatedSleepingPart(graphics, centerX + 3, sidePartTop - 1, 40, 36, armSourceWidth, 12);

        // The head's side, then its overlay layer 32 pixels to the right on the skin.
        blitRotatedSleepingPart(graphics, headX, bedTop, 0, 8, 8, 8);
        blitRotatedSleepingPart(graphics, headX, bedTop, 32, 8, 8, 8);
    }

    private void blitSleepingPart(GuiGraphicsExtractor graphics, int centerX, int y, int sourceX, int sourceY, int destinationWidth, int destinationHeight, int sourceWidth, int sourceHeight) {
        graphics.blit(RenderPipelines.GUI_TEXTURED, skinTexture, centerX, y, sourceX, sourceY, destinationWidth, destinationHeight, sourceWidth, sourceHeight, 64, 64);
    }

    /**
     * The quarter turn makes the part's height run left to right. Translating by the scaled height
     * keeps it spanning x to x + scaledHeight across and y to y + scaledWidth down. The 12-high
     * body therefore covers centerX to centerX + 24 and is 8 px tall.
     */
    private void blitRotatedSleepingPart(GuiGraphicsExtractor graphics, int x, int y, int sourceX, int sourceY, int sourceWidth, int sourceHeight) {
        int scaledWidth = sourceWidth * 2;
        int scaledHeight = sourceHeight * 2;
        graphics.pose().pushMatrix();
        graphics.pose().translate(x + scaledHeight, y);
        graphics.pose().rotate(PI * 0.5F);
        graphics.blit(RenderPipelines.GUI_TEXTURED, skinTexture, 0, 0, sourceX, sourceY, scaledWidth, scaledHeight, sourceWidth, sourceHeight, 64, 64);
        graphics.pose().popMatrix();
    }

    private static void renderOreShadow(GuiGraphicsExtractor graphics, int blockLeft, int blockTop, int blockSize) {
        int center = blockLeft + blockSize / 2;
        int bottom = blockTop + blockSize;
        // For the 24 px block the near band is 8 px each side and the far band 12.
        int nearHalf = Math.max(4, blockSize / 3);
        int farHalf = Math.max(6, blockSize / 2);

        graphics.fill(center - nearHalf, bottom, center + nearHalf, bottom + 2, 0x55000000);
        graphics.fill(center - farHalf, bottom + 2, center + farHalf, bottom + 4, 0x35000000);
        graphics.fill(center - farHalf + 4, bottom + 4, center + farHalf - 4, bottom + 5, 0x22000000);
    }

    private static void blitBedSideTexture(GuiGraphicsExtractor graphics, Identifier texture, int x, int y, int size) {
        graphics.blit(RenderPipelines.GUI_TEXTURED, texture, x, y, 0.0F, 0.0F, size, size, 16, 16, 16, 16);
    }

    private boolean isSleepingScene() {
        // Also true while pauseBedVisible is set.
        return pauseBedVisible || action == Action.SLEEP || action == Action.PAUSE_SLEEP;
    }

    private void renderCracks(GuiGraphicsExtractor graphics, int x, int y, int size) {
        if (crackStage < 0) {
            return;
        }
        int stage = Mth.clamp(crackStage, 0, CRACK_STAGES.length - 1);
        // The overlay is clipped to the block square, and the finally block removes the scissor
        // even if the blit throws.
        graphics.enableScissor(x, y, x + size, y + size);
        try {
            graphics.blit(RenderPipelines.GUI_TEXTURED, CRACK_STAGES[stage], x, y, 0.0F, 0.0F, size, size, 16, 16, 16, 16);
        } finally {
            graphics.disableScissor();
        }
    }

    private static int localBlockSize(float scale) {
        return Math.round(18.0F * scale);
    }

    /**
     * Any block without its own branch, stone included, gets the stone texture.
     */
    private static Identifier blockTexture(Block block) {
        if (block == Blocks.COBBLESTONE) {
            return COBBLESTONE_TEXTURE;
        }
        if (block == Blocks.DEEPSLATE) {
            return DEEPSLATE_TEXTURE;
        }
        if (block == Blocks.COAL_ORE) {
            return COAL_ORE_TEXTURE;
        }
        if (block == Blocks.IRON_ORE) {
            return IRON_ORE_TEXTURE;
        }
        if (block == Blocks.DIAMOND_ORE) {
            return DIAMOND_ORE_TEXTURE;
        }
        return STONE_TEXTURE;
    }

    private float randomBetween(float min, float max) {
        // Uniform in [min, max).
        return min + random.nextFloat() * (max - min);
    }

    private static int particleColor(Block block) {
        if (block == Blocks.COAL_ORE) {
            return 0xFF55585C;
        }
        if (block == Blocks.IRON_ORE) {
            return 0xFFD09A72;
        }
        if (block == Blocks.DIAMOND_ORE) {
            return 0xFF55D9D1;
        }
        if (block == Blocks.DEEPSLATE) {
            return 0xFF4D5056;
        }
        if (block == Blocks.COBBLESTONE) {
            return 0xFF858585;
        }
        return 0xFF9B9B9B;
    }

    private int foodParticleColor() {
        // The colour comes from the food in hand. Cooked beef, and anything else not listed, falls
        // back to the last colour.
        ItemStack food = dummy == null ? ItemStack.EMPTY : dummy.getMainHandItem();
        if (food.is(Items.APPLE) || food.is(Items.MELON_SLICE)) {
            return 0xFFE04A3A;
        }
        if (food.is(Items.CARROT)) {
            return 0xFFE58A2B;
        }
        if (food.is(Items.BREAD) || food.is(Items.COOKIE)) {
            return 0xFFD29A4A;
        }
        if (food.is(Items.BAKED_POTATO)) {
            return 0xFFC28A4B;
        }
        return 0xFF9D5636;
    }

    /**
     * Adds to each colour channel, capped at 255, and keeps the alpha. Lightening 0xFF858585 by 10
     * gives 0xFF8F8F8F.
     */
    private static int lighten(int color, int amount) {
        int red = Math.min(255, ((color >> 16) & 255) + amount);
        int green = Math.min(255, ((color >> 8) & 255) + amount);
        int blue = Math.min(255, (color & 255) + amount);
        return (color & 0xFF000000) | (red << 16) | (green << 8) | blue;
    }

    private static int darken(int color, int amount) {
        int red = Math.max(0, ((color >> 16) & 255) - amount);
        int green = Math.max(0, ((color >> 8) & 255) - amount);
        int blue = Math.max(0, (color & 255) - amount);
        return (color & 0xFF000000) | (red << 16) | (green << 8) | blue;
    }

    /**
     * Replaces alpha with the value clamped to 0–255.
     */
    private static int withAlpha(int color, int alpha) {
        return (color & 0x00FFFFFF) | (Mth.clamp(alpha, 0, 255) << 24);
    }

    /**
     * wrapDegrees makes the turn take the short way round. From 170 toward −170 the delta is 20,
     * capped at 8, giving 178. The result is not wrapped, so it may pass 180.
     */
    private static float approachAngle(float current, float target, float step) {
        float delta = Mth.wrapDegrees(target - current);
        if (delta > step) {
            delta = step;
        } else if (delta < -step) {
            delta = -step;
        }
        return current + delta;
    }
}
