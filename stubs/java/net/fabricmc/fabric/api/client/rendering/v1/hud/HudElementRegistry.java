// Stand-in for Fabric API's HudElementRegistry: the HUD layers in drawing order, the game's own among them.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.Identifier;

public final class HudElementRegistry {
    /**
     * A null element is one of the game's own layers, which the game draws itself.
     */
    private static final List<Map.Entry<Identifier, HudElement>> ELEMENTS = new ArrayList<>();

    static {
        // Only the hotbar is listed; Fabric API lists every vanilla layer.
        ELEMENTS.add(new SimpleEntry<>(VanillaHudElements.HOTBAR, null));
    }

    private HudElementRegistry() {
    }

    public static void attachElementBefore(Identifier beforeThis, Identifier id, HudElement element) {
        int index = 0;
        while (index < ELEMENTS.size() && !ELEMENTS.get(index).getKey().equals(beforeThis)) {
            index++;
        }
        if (index == ELEMENTS.size()) {
            throw new IllegalArgumentException("No HUD element " + beforeThis);
        }
        ELEMENTS.add(index, new SimpleEntry<>(id, element));
    }

    public static List<Map.Entry<Identifier, HudElement>> elements() {
        return ELEMENTS;
    }
}
