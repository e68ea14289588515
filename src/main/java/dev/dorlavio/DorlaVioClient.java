/*
 * Registers the mod's client hooks once at startup: a rebindable toggle key, an end-of-tick
 * callback, a disconnect callback and a HUD layer. All of them feed one shared companion instance.
 */
package dev.dorlavio;

import com.mojang.blaze3d.platform.InputConstants;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.minecraft.client.KeyMapping;
import net.minecraft.resources.Identifier;

import org.lwjgl.glfw.GLFW;

public final class DorlaVioClient implements ClientModInitializer {
    public static final String MOD_ID = "tiny_buddy";
    /**
     * The HUD layer id uses the mod's own namespace, so it cannot clash with vanilla element ids.
     */
    private static final Identifier HUD_ELEMENT = Identifier.fromNamespaceAndPath(MOD_ID, "companion");

    private static KeyMapping toggleKey;
    private static DorlaVioCompanion companion;

    @Override
    public void onInitializeClient() {
        // Default key is K, which no vanilla control uses; players can rebind it in the controls menu.
        toggleKey = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key.tiny_buddy.toggle",
                InputConstants.Type.KEYBOARD,
                GLFW.GLFW_KEY_K,
                KeyMapping.Category.MISC));

        // The companion is created before any callback is registered, and every lambda reads this
        // static field, so they all share one instance.
        companion = new DorlaVioCompanion();
        // At the end of each client tick the companion receives the client and the toggle key.
        ClientTickEvents.END_CLIENT_TICK.register(client -> companion.tick(client, toggleKey));
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> companion.reset());

        // Attaching before the hotbar draws the companion underneath the hotbar.
        HudElementRegistry.attachElementBefore(VanillaHudElements.HOTBAR, HUD_ELEMENT,
                (graphics, delta) -> companion.extract(graphics, delta));
    }
}
