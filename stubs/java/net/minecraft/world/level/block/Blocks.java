// Stand-in for Minecraft 26.2's Blocks: the blocks the mod names.
package net.minecraft.world.level.block;

import net.minecraft.resources.Identifier;

public final class Blocks {
    public static final Block STONE = register("stone");
    public static final Block COBBLESTONE = register("cobblestone");
    public static final Block DEEPSLATE = register("deepslate");
    public static final Block COAL_ORE = register("coal_ore");
    public static final Block IRON_ORE = register("iron_ore");
    public static final Block DIAMOND_ORE = register("diamond_ore");

    private Blocks() {
    }

    /**
     * Unlike the game, no registry is filled; only the id is kept.
     */
    private static Block register(String path) {
        return new Block(Identifier.fromNamespaceAndPath("minecraft", path));
    }
}
