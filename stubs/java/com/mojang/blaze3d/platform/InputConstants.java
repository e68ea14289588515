// Stand-in for Minecraft 26.2's InputConstants: only the input type a key mapping names.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    public enum Type {
        KEYBOARD
    }

    private InputConstants() {
    }
}
