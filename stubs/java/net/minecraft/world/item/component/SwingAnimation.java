// Stand-in for Minecraft 26.2's SwingAnimation: how an item swings; the stand-in has only the default.
package net.minecraft.world.item.component;

public final class SwingAnimation {
    public static final SwingAnimation DEFAULT = new SwingAnimation();

    private SwingAnimation() {
    }
}
