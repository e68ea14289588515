// Stand-in for Minecraft 26.2's ItemStack: one item, or none for EMPTY.
package net.minecraft.world.item;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null);

    private final Item item;

    public ItemStack(Item item) {
        this.item = item;
    }

    public boolean is(Item other) {
        return item != null && item == other;
    }

    @Override
    public String toString() {
        return item == null ? "empty" : item.toString();
    }
}
