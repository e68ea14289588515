// Stand-in for Minecraft 26.2's EntityRenderer: turns an entity into a render state for one frame.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.world.entity.player.Player;

public abstract class EntityRenderer<T extends Player, S extends EntityRenderState> {
    public abstract S createRenderState(T entity, float partialTick);
}
