// Stand-in for Minecraft 26.2's KeyMapping: a named key binding that counts its clicks.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.Identifier;

public class KeyMapping {
    /**
     * The mappings the controls menu lists; key presses reach only these.
     */
    public static final List<KeyMapping> ALL = new ArrayList<>();

    public record Category(Identifier id) {
        public static final Category MISC = new Category(Identifier.fromNamespaceAndPath("minecraft", "misc"));
    }

    private final String name;
    private final InputConstants.Type type;
    private final int key;
    private final Category category;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int key, Category category) {
        this.name = name;
        this.type = type;
        this.key = key;
        this.category = category;
    }

    /**
     * Hands out one true for each click recorded since the last calls.
     */
    public boolean consumeClick() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }

    public static void click(InputConstants.Type type, int key) {
        for (KeyMapping mapping : ALL) {
            if (mapping.type == type && mapping.key == key) {
                mapping.clickCount++;
            }
        }
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return type + " " + (char) key + " in " + category.id();
    }
}
