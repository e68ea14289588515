/*
 * Runs the companion mod end to end. run writes a command script to a temp file and feeds it as
 * standard input to a child JVM started at the Launcher class on the test's own class path. It
 * returns every line the child prints once the child exits with code 0. frames cuts that output
 * into one list per frame header, and the helpers below pull out the entity line, its
 * space-separated name=value fields, crack stages, particles and bed lines. Two tests share the
 * long run that longRun builds on first use and keeps in a static field. The assertions rest on
 * the exact text the client prints.
 */
package dev.dorlavio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;

/**
 * Runs the mod as the README's start command does, in a child JVM (the stand-in loader weaves the
 * mixins and starts the client stand-in), and reads what the client prints.
 */
class TinyBuddyTest {
    /**
     * Captures a single digit, which covers block destroy stages 0 to 9; crackStage reports the
     * first match it finds in a frame.
     */
    private static final Pattern CRACK_STAGE = Pattern.compile("destroy_stage_(\\d)");
    /**
     * Item paths without the minecraft: prefix; an eating frame's right-hand item must be one of
     * these once that prefix is cut off.
     */
    private static final List<String> FOODS = List.of("apple", "bread", "carrot", "baked_potato", "cookie", "melon_slice", "cooked_beef");

    /**
     * The companion rolls its actions at random, eating in 2 of 100 rolls; about 190,000 ticks
     * give some fifteen meals, so a run without one is vanishingly unlikely.
     */
    private static List<List<String>> longRun;

    @Test
    void loadsTheModAndRegistersTheKeyAndTheHudElementBeforeTheHotbar() throws Exception {
        // With no frame command before it, the output holds exactly one frame, so get(0) below is
        // this one.
        List<String> lines = run("join", "tick 40", "frame");
        assertTrue(lines.contains("loaded mod tiny_buddy 1.0.0"));
        assertTrue(lines.contains("key mapping \"Toggle Tiny Buddy\" (key.tiny_buddy.toggle): KEYBOARD K in minecraft:misc"));
        List<String> frame = frames(lines).get(0);
        assertEquals("layer tiny_buddy:companion", frame.get(0));
        assertTrue(frame.get(1).startsWith("fill "));
        // The companion's layer header comes first and the hotbar's header comes last, so the
        // companion was attached ahead of the hotbar in the HUD order.
        assertEquals("layer minecraft:hotbar, drawn by the game", frame.get(frame.size() - 1));
    }

    @Test
    void drawsTheBuddyWithAGroundShadowAndAnIdleBob() throws Exception {
        // The first action comes 50 ticks in at the earliest, so both frames show the buddy idling.
        List<List<String>> frames = frames(run("join", "tick 20", "frame", "tick 10", "frame"));
        List<String> drawn = drawn(frames.get(0));
        // The regex lets the first two hex digits vary but requires 000000 after them, the same
        // black that hasParticles treats as shadow rather than particles.
        assertTrue(drawn.subList(0, 4).stream().allMatch(line -> line.matches("fill .* #..000000")), drawn.toString());
        // The fifth drawn line follows the four shadow fills; the second frame's entity line is
        // fetched with entity() instead.
        String entity = drawn.get(4);
        assertTrue(entity.matches("entity skin=minecraft:textures/entity/player/(wide/steve|slim/alex)\\.png pose=STANDING .*"), entity);
        // The scene stands on a ground line 42 pixels above the bottom of the 240-high GUI.
        assertTrue(entity.endsWith(",198"), entity);
        // Both frames show the buddy idling, so a different at value ten ticks later can only come
        // from the idle motion.
        assertNotEquals(field(entity, "at"), field(entity(frames.get(1)), "at"));
    }

    @Test
    void walksSwingsMinesEatsAndNapsByItself() throws Exception {
        List<List<String>> frames = longRun();

        // Stays false unless some pair of consecutive frames shows the buddy facing the way it
        // moves.
        boolean walkedTurningToward = false;
        for (int index = 1; index < frames.size(); index++) {
            String before = entity(frames.get(index - 1));
            String after = entity(frames.get(index));
            // Frames with no entity line, such as a nap where a bed is drawn instead, give null
            // and cannot be compared.
            if (before != null && after != null) {
                int moved = boxLeft(after) - boxLeft(before);
                float body = Float.parseFloat(field(after, "body"));
                // A move counts only when it matches the body yaw: rightward with yaw under 180 or
                // leftward with yaw over 180. For example, box left 120 then 124 with body=95.0
                // passes.
                walkedTurningToward |= (moved > 0 && body < 180.0F) || (moved < 0 && body > 180.0F);
            }
        }
        assertTrue(walkedTurningToward);

        // String.valueOf turns a frame with no entity line into the text null instead of throwing.
        assertTrue(frames.stream().anyMatch(frame -> String.valueOf(entity(frame)).contains("right=minecraft:iron_sword")));

        // Mining shows the block with cracks that rise over the frames, then debris once it breaks.
        int miningRuns = 0;
        for (int index = 0; index < frames.size() - 1; index++) {
            // A frame without a crack overlay gives -1 and cannot start a mining run.
            if (crackStage(frames.get(index)) < 0) {
                continue;
            }
            int first = crackStage(frames.get(index));
            int last = first;
            // The first cracked frame must also show one of the listed block textures.
            assertTrue(frames.get(index).stream().anyMatch(line -> line.matches(
                    "blit minecraft:textures/block/(stone|cobblestone|deepslate|coal_ore|iron_ore|diamond_ore)\\.png .*")));
            // Advances the shared index through consecutive cracked frames, requiring the stage
            // never to drop; the for loop's own increment then resumes after the run.
            while (index + 1 < frames.size() && crackStage(frames.get(index + 1)) >= 0) {
                index++;
                assertTrue(crackStage(frames.get(index)) >= last);
                last = crackStage(frames.get(index));
            }
            // A run that lasts to the last frame is not checked, since the frame after the break
            // is not in the output.
            if (index + 1 < frames.size()) {
                // Otherwise the stage must have risen over the run (for example 2 to 7), and the
                // very next frame must show coloured debris.
                assertTrue(last > first);
                assertTrue(hasParticles(frames.get(index + 1)), frames.get(index + 1).toString());
                miningRuns++;
            }
        }
        // At least one complete mining run, from first crack to debris, must appear in the long
        // run.
        assertTrue(miningRuns > 0);

        List<List<String>> eating = frames.stream().filter(frame -> isEating(entity(frame))).toList();
        assertFalse(eating.isEmpty());
        // The right field reads like minecraft:bread; substring drops the 10-character prefix
        // before the FOODS lookup.
        assertTrue(eating.stream().allMatch(frame -> FOODS.contains(field(entity(frame), "right").substring("minecraft:".length()))));
        // At least one eating frame must show crumbs, which hasParticles detects as non-black
        // fills.
        assertTrue(eating.stream().anyMatch(TinyBuddyTest::hasParticles));

        // No pause screen opens in this run, so a bed with z and Z is a nap.
        assertTrue(frames.stream().anyMatch(frame -> entity(frame) == null && hasBed(frame)
                && frame.stream().anyMatch(line -> line.startsWith("text \"z\""))
                && frame.stream().anyMatch(line -> line.startsWith("text \"Z\""))));
    }

    @Test
    void liftsTheRightArmToTheMouthInABiteCycleOnlyWhileEating() throws Exception {
        int eatingFrames = 0;
        for (List<String> frame : longRun()) {
            String entity = entity(frame);
            if (entity == null) {
                continue;
            }
            // Each rotation field holds three comma-separated floats, compared index by index
            // between head and right arm.
            float[] head = rotations(entity, "head");
            float[] arm = rotations(entity, "rightArm");
            if (isEating(entity)) {
                // using reads MAIN_HAND@ followed by a number; the number is parsed as a float
                // once the 10-character prefix is cut off.
                float ticks = Float.parseFloat(field(entity, "using").substring("MAIN_HAND@".length()));
                // bite goes from 0 up to 1 and back to 0 over each 16-tick cycle: 4 ticks gives
                // sin(pi/4) = 0.707, 8 gives 1, and 16 gives 0 again.
                float bite = (float) Math.sin((ticks % 16.0F) / 16.0F * Math.PI);
                // The three arm values must follow the head's, each within 0.002. With bite 1 and
                // the head at 0,0, they are -1.72, -0.16 and -0.02.
                assertEquals(-1.42F + head[0] - bite * 0.30F, arm[0], 0.002F, entity);
                assertEquals(head[1] - 0.16F, arm[1], 0.002F, entity);
                assertEquals(-0.08F + bite * 0.06F, arm[2], 0.002F, entity);
                eatingFrames++;
            } else {
                // Outside eating, the right arm must print as exactly zero on all three values.
                assertEquals("0.000,0.000,0.000", field(entity, "rightArm"), entity);
            }
        }
        assertTrue(eatingFrames > 0);
    }

    @Test
    void theToggleKeyHidesAndShowsTheBuddyAndWakesItFromPauseSleep() throws Exception {
        // A is the game's strafe-left key, so pressing it must leave the buddy alone.
        List<List<String>> frames = frames(run("join", "tick 40", "key a", "tick 1", "frame", "key k", "tick 1", "frame", "key k", "tick 1", "frame",
                "pause", "tick 1", "key k", "tick 1", "resume", "key k", "tick 1", "frame"));
        // After A, the frame still holds the standing buddy.
        assertTrue(entity(frames.get(0)).contains("pose=STANDING"));
        // After the first K, the frame holds nothing but its layer header.
        assertTrue(drawn(frames.get(1)).isEmpty());
        assertTrue(entity(frames.get(2)).contains("pose=STANDING"));
        // The last two K presses, the first of them while paused, end with the buddy standing
        // again and no bed drawn.
        assertTrue(entity(frames.get(3)).contains("pose=STANDING"));
        assertFalse(hasBed(frames.get(3)));
    }

    @Test
    void sleepsInABedNearTheRightEdgeWhilePaused() throws Exception {
        List<List<String>> frames = frames(run("join", "tick 40", "pause", "tick 1", "frame", "resume", "tick 1", "frame"));
        List<String> paused = frames.get(0);
        // While paused, no entity line is printed; the sleeping figure comes as a skin blit
        // instead, checked below.
        assertEquals(null, entity(paused));
        // The bed's head half is its right half; its right side lands within 64 pixels of the 427-wide GUI's edge.
        String bedHead = paused.stream().filter(line -> line.startsWith("blit minecraft:textures/block/red_bed_head_east.png")).findFirst().orElseThrow();
        // The fourth space-separated token is x,y. Adding 32 to x gives the right side, which must
        // fall between 363 (427 - 64) and 427 inclusive.
        float bedRight = Float.parseFloat(bedHead.split(" ")[3].split(",")[0]) + 32.0F;
        assertTrue(bedRight > 427 - 64 && bedRight <= 427, bedHead);
        assertTrue(paused.stream().anyMatch(line -> line.startsWith("blit minecraft:textures/block/red_bed_foot_east.png")));
        assertTrue(paused.stream().anyMatch(line -> line.matches("blit minecraft:textures/entity/player/(wide/steve|slim/alex)\\.png .*")));
        assertTrue(paused.stream().anyMatch(line -> line.startsWith("text \"z\"")));
        assertTrue(paused.stream().anyMatch(line -> line.startsWith("text \"Z\"")));

        // One tick after resuming, the buddy stands again and the bed is gone.
        assertTrue(entity(frames.get(1)).contains("pose=STANDING"));
        assertFalse(hasBed(frames.get(1)));
    }

    @Test
    void anotherScreenFreezesAndHidesTheBuddyAndSoDoesAHiddenHud() throws Exception {
        List<List<String>> frames = frames(run("join", "tick 40", "frame", "screen", "tick 30", "frame", "resume", "frame",
                "hud", "tick 1", "frame", "hud", "frame"));
        String before = entity(frames.get(0));
        // While the other screen is open, the frame holds only layer headers.
        assertTrue(drawn(frames.get(1)).isEmpty());
        // The resumed frame, drawn before any further tick, prints the very same entity line as
        // before the screen, so the 30 ticks under it changed nothing.
        assertEquals(before, entity(frames.get(2)));
        // After the first hud command, the companion layer prints its header and draws nothing at
        // all.
        assertEquals(List.of("layer tiny_buddy:companion"), frames.get(3));
        assertTrue(entity(frames.get(4)).contains("pose=STANDING"));
    }

    @Test
    void swimsWhileThePlayerSwimsAndStandsWhenThePlayerStops() throws Exception {
        List<List<String>> frames = frames(run("join", "tick 40", "swim on", "tick 20", "frame", "swim off", "tick 1", "frame"));
        // The pose, the swimming flag and the number after its slash must read SWIMMING, true and
        // 1.00 after 20 ticks of swimming.
        assertTrue(entity(frames.get(0)).contains("pose=SWIMMING swimming=true/1.00"), entity(frames.get(0)));
        // A single tick after swimming stops, the pose is STANDING with 0.00, no item in use and
        // an empty right hand.
        assertTrue(entity(frames.get(1)).contains("pose=STANDING swimming=false/0.00 using=none right=empty"), entity(frames.get(1)));
    }

    @Test
    void leavingClearsTheBuddyAndANewWorldRebuildsIt() throws Exception {
        List<List<String>> frames = frames(run("join", "tick 40", "frame", "leave", "tick 5", "frame", "join", "frame", "tick 1", "frame"));
        assertTrue(entity(frames.get(0)).contains("pose=STANDING"));
        // After leaving, the frame header prints with no lines after it, not even a layer header.
        assertTrue(frames.get(1).isEmpty());
        // A frame right after joining again, before any tick, draws nothing; one tick later the
        // buddy is back.
        assertTrue(drawn(frames.get(2)).isEmpty());
        assertTrue(entity(frames.get(3)).contains("pose=STANDING"));
    }

    @Nested
    class Rules {
        @Test
        void aKeyPressAndTicksWithNoWorldOpenKeepTheToggle() throws Exception {
            List<List<String>> frames = frames(run("key k", "tick 5", "frame", "join", "tick 40", "frame", "key k", "tick 1", "frame"));
            // Before any join, the frame has no lines at all.
            assertTrue(frames.get(0).isEmpty());
            // The K press made with no world open is kept, so the first frame in the world draws
            // nothing.
            assertTrue(drawn(frames.get(1)).isEmpty());
            // A second K press brings the buddy back.
            assertTrue(entity(frames.get(2)).contains("pose=STANDING"));
        }

        @Test
        void aZeroSizedGuiDrawsNothingAndANarrowOneKeepsTheSceneOnScreen() throws Exception {
            List<List<String>> frames = frames(run("join", "tick 40", "size 0 0", "frame", "size 100 240", "frame"));
            // A 0 by 0 GUI leaves the companion layer with nothing drawn.
            assertTrue(drawn(frames.get(0)).isEmpty());
            String entity = entity(frames.get(1));
            String[] box = field(entity, "box").split(",");
            // The first and third box values, left and right, must lie within 0 to 100 on a GUI
            // 100 wide.
            assertTrue(Integer.parseInt(box[0]) >= 0 && Integer.parseInt(box[2]) <= 100, entity);
        }

        @Test
        void skipsDrawingWhileItsDummyBelongsToAnotherLevel() throws Exception {
            List<List<String>> frames = frames(run("join", "tick 40", "join", "frame", "tick 1", "frame"));
            // The frame right after the second join draws nothing; one tick later the buddy stands
            // again.
            assertTrue(drawn(frames.get(0)).isEmpty());
            assertTrue(entity(frames.get(1)).contains("pose=STANDING"));
        }
    }

    /**
     * synchronized so that tests running in parallel still start only one child for the long run.
     */
    private static synchronized List<List<String>> longRun() throws Exception {
        if (longRun == null) {
            List<String> commands = new ArrayList<>(List.of("join"));
            // 12,000 steps of 16 ticks give 192,000 ticks and 12,000 frames, each frame command
            // carrying 0.5.
            for (int step = 0; step < 12_000; step++) {
                commands.add("tick 16");
                commands.add("frame 0.5");
            }
            longRun = frames(run(commands.toArray(new String[0])));
        }
        return longRun;
    }

    private static List<String> run(String... commands) throws IOException, InterruptedException {
        Path input = Files.createTempFile("tiny-buddy-commands", ".txt");
        Files.write(input, Arrays.asList(commands));
        // The child uses the same java binary and class path as the test; its stderr goes straight
        // to the test's own output.
        Process process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "net.fabricmc.loader.Launcher")
                .redirectInput(input.toFile())
                .redirectError(ProcessBuilder.Redirect.INHERIT)
                .start();
        List<String> lines;
        // The child's output is read to the end before waitFor, so it cannot block on a full
        // output pipe.
        try (BufferedReader reader = process.inputReader()) {
            lines = reader.lines().toList();
        }
        // Any nonzero exit code fails the test.
        assertEquals(0, process.waitFor());
        Files.delete(input);
        return lines;
    }

    /**
     * The lines each frame printed after its header.
     */
    private static List<List<String>> frames(List<String> lines) {
        List<List<String>> frames = new ArrayList<>();
        for (String line : lines) {
            // Any line that starts with "frame " begins a new list, whatever follows it, so two
            // headers in a row give an empty frame.
            if (line.startsWith("frame ")) {
                frames.add(new ArrayList<>());
            } else if (!frames.isEmpty()) {
                frames.get(frames.size() - 1).add(line);
            }
        }
        return frames;
    }

    /**
     * What the frame drew, leaving out the layer headers and the game's own layers.
     */
    private static List<String> drawn(List<String> frame) {
        return frame.stream().filter(line -> !line.startsWith("layer ")).toList();
    }

    private static String entity(List<String> frame) {
        // Gives the first entity line, or null when the buddy is hidden, napping or not yet built.
        return frame.stream().filter(line -> line.startsWith("entity ")).findFirst().orElse(null);
    }

    private static String field(String line, String name) {
        // The leading space keeps a name from matching the tail of a longer one, such as at inside
        // seat=. It gives the first match's non-space value, or null.
        Matcher matcher = Pattern.compile(" " + name + "=(\\S+)").matcher(line);
        return matcher.find() ? matcher.group(1) : null;
    }

    private static int boxLeft(String entity) {
        // The box field's first comma-separated value, the left edge.
        return Integer.parseInt(field(entity, "box").split(",")[0]);
    }

    private static float[] rotations(String entity, String part) {
        String[] values = field(entity, part).split(",");
        return new float[] {Float.parseFloat(values[0]), Float.parseFloat(values[1]), Float.parseFloat(values[2])};
    }

    private static boolean isEating(String entity) {
        // A null entity line counts as not eating.
        return entity != null && entity.contains("using=MAIN_HAND@");
    }

    private static int crackStage(List<String> frame) {
        for (String line : frame) {
            Matcher matcher = CRACK_STAGE.matcher(line);
            if (matcher.find()) {
                return Integer.parseInt(matcher.group(1));
            }
        }
        // -1 marks a frame with no crack overlay.
        return -1;
    }

    /**
     * Debris and crumbs are coloured squares; every shadow in the scene is black.
     */
    private static boolean hasParticles(List<String> frame) {
        // Any fill whose line does not end in 000000 counts as a particle.
        return frame.stream().anyMatch(line -> line.startsWith("fill ") && !line.endsWith("000000"));
    }

    private static boolean hasBed(List<String> frame) {
        // Either bed half matches, since both texture names contain red_bed.
        return frame.stream().anyMatch(line -> line.contains("red_bed"));
    }
}
