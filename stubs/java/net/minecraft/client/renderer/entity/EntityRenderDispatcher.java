// Stand-in for Minecraft 26.2's EntityRenderDispatcher: every entity here is a player, drawn by one renderer.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.world.entity.player.Player;

public class EntityRenderDispatcher {
    public final PlayerRenderer playerRenderer = new PlayerRenderer();

    public <T extends Player> EntityRenderer<? super T, ?> getRenderer(T entity) {
        return playerRenderer;
    }
}
