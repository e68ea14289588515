// Stand-in for Minecraft 26.2's Items: the items the mod names.
package net.minecraft.world.item;

import net.minecraft.resources.Identifier;

public final class Items {
    public static final Item APPLE = register("apple");
    public static final Item BREAD = register("bread");
    public static final Item CARROT = register("carrot");
    public static final Item BAKED_POTATO = register("baked_potato");
    public static final Item COOKIE = register("cookie");
    public static final Item MELON_SLICE = register("melon_slice");
    public static final Item COOKED_BEEF = register("cooked_beef");
    public static final Item IRON_SWORD = register("iron_sword");
    public static final Item IRON_PICKAXE = register("iron_pickaxe");

    private Items() {
    }

    /**
     * Unlike the game, nothing enters a registry; each item only carries its id.
     */
    private static Item register(String path) {
        return new Item(Identifier.fromNamespaceAndPath("minecraft", path));
    }
}
