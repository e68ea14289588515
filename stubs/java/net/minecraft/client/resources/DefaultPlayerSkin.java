// Stand-in for Minecraft 26.2's DefaultPlayerSkin: the default skin a UUID gets, with no skin server.
package net.minecraft.client.resources;

import java.util.List;
import java.util.UUID;

import net.minecraft.resources.Identifier;

public final class DefaultPlayerSkin {
    public record Texture(Identifier texturePath) {
    }

    public record Skin(Texture body) {
    }

    /**
     * The game has more default skins, so UUIDs pick different skins there.
     */
    private static final List<Skin> DEFAULT_SKINS = List.of(
            skin("slim/alex"), skin("slim/steve"), skin("wide/alex"), skin("wide/steve"));

    private DefaultPlayerSkin() {
    }

    public static Skin get(UUID uuid) {
        return DEFAULT_SKINS.get(Math.floorMod(uuid.hashCode(), DEFAULT_SKINS.size()));
    }

    private static Skin skin(String name) {
        return new Skin(new Texture(Identifier.fromNamespaceAndPath("minecraft", "textures/entity/player/" + name + ".png")));
    }
}
