// Stand-in for Minecraft 26.2's Gui: the open screen, the HUD's F1 state, and drawing the HUD's layers in order.
package net.minecraft.client.gui;

import java.util.Map;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.resources.Identifier;

public class Gui {
    public static final class Hud {
        private boolean hidden;

        public boolean isHidden() {
            return hidden;
        }

        public void toggle() {
            hidden = !hidden;
        }
    }

    public final Hud hud = new Hud();

    private Screen screen;

    public Screen screen() {
        return screen;
    }

    public void setScreen(Screen screen) {
        this.screen = screen;
    }

    /**
     * Mods' layers run even while the HUD is hidden and decide for themselves; the game's own
     * layers are skipped then, and stand here as one printed line each.
     */
    public void render(GuiGraphicsExtractor graphics, DeltaTracker delta) {
        for (Map.Entry<Identifier, HudElement> layer : HudElementRegistry.elements()) {
            if (layer.getValue() != null) {
                System.out.println("layer " + layer.getKey());
                layer.getValue().extractRenderState(graphics, delta);
            } else if (!hud.isHidden()) {
                System.out.println("layer " + layer.getKey() + ", drawn by the game");
            }
        }
    }
}
