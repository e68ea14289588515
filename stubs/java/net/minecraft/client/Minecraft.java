// Stand-in for Minecraft 26.2's client: no window or server, driven by typed commands, one a line.
package net.minecraft.client;

import com.google.gson.Gson;
import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.platform.InputConstants;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.world.entity.Pose;

public class Minecraft {
    private static Minecraft instance;

    public final Gui gui = new Gui();
    public final Font font = new Font();
    public ClientLevel level;
    public LocalPlayer player;

    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    private final Map<String, String> language = new HashMap<>();
    private ClientPacketListener connection;
    private int width = 427;
    private int height = 240;

    public static Minecraft getInstance() {
        return instance;
    }

    public ClientPacketListener getConnection() {
        return connection;
    }

    public EntityRenderDispatcher getEntityRenderDispatcher() {
        return entityRenderDispatcher;
    }

    /**
     * Runs the client at the title screen, after the loader has started the mods. The loader
     * passes the mod ids, so their lang files can name their key mappings.
     */
    public static void main(String[] modIds) throws IOException {
        instance = new Minecraft();
        for (String modId : modIds) {
            instance.loadLanguage(modId);
        }
        for (KeyMapping mapping : KeyMapping.ALL) {
            System.out.println("key mapping \"" + instance.language.getOrDefault(mapping.getName(), mapping.getName())
                    + "\" (" + mapping.getName() + "): " + mapping);
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("quit")) {
            String command = line.trim().replaceAll("\\s+", " ");
            if (!command.isEmpty() && !instance.run(command)) {
                System.out.println("unknown command: " + command);
            }
        }
    }

    private void loadLanguage(String namespace) throws IOException {
        try (InputStream stream = Minecraft.class.getClassLoader().getResourceAsStream("assets/" + namespace + "/lang/en_us.json")) {
            if (stream != null) {
                Map<?, ?> entries = new Gson().fromJson(new InputStreamReader(stream, StandardCharsets.UTF_8), Map.class);
                entries.forEach((key, value) -> language.put(key.toString(), value.toString()));
            }
        }
    }

    /**
     * Carries out one command; false when it is not one the client knows.
     */
    private boolean run(String command) {
        String[] words = command.split(" ");
        if (command.equals("join")) {
            // Joining while in a world gives a new level and player, as a dimension change does.
            level = new ClientLevel();
            // The game gives the local player the logged-in account's profile. Here each join
            // makes a new random UUID and the name "Player", so the default skin the player gets
            // can change from one join to the next.
            player = new LocalPlayer(level, new GameProfile(UUID.randomUUID(), "Player"));
            // With Fabric in the game, joining fires INIT and JOIN connection events. Here joining
            // fires no event, and only leaving fires DISCONNECT.
            if (connection == null) {
                connection = new ClientPacketListener();
            }
        } else if (command.equals("leave")) {
            if (connection != null) {
                ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(connection, this);
            }
            level = null;
            player = null;
            connection = null;
        } else if (command.matches("tick \\d{1,9}")) {
            // Unlike a game tick, the level and player are never ticked here, so tickCount and
            // item-use counts stay where they are. Only the END_CLIENT_TICK listeners run, once
            // per counted tick.
            for (int tick = Integer.parseInt(words[1]); tick > 0; tick--) {
                ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
            }
        } else if (command.matches("key [A-Za-z0-9]")) {
            // Letter and digit keys have their upper-case character as their key code.
            KeyMapping.click(InputConstants.Type.KEYBOARD, Character.toUpperCase(words[1].charAt(0)));
        } else if (command.equals("pause")) {
            gui.setScreen(new PauseScreen());
        } else if (command.equals("screen")) {
            gui.setScreen(new Screen());
        } else if (command.equals("resume")) {
            gui.setScreen(null);
        } else if (command.matches("swim (on|off)")) {
            if (player != null) {
                player.setSwimming(words[1].equals("on"));
                player.setPose(words[1].equals("on") ? Pose.SWIMMING : Pose.STANDING);
            }
        } else if (command.equals("hud")) {
            gui.hud.toggle();
        } else if (command.matches("size \\d{1,5} \\d{1,5}")) {
            width = Integer.parseInt(words[1]);
            height = Integer.parseInt(words[2]);
        } else if (command.matches("frame( (0|1|0?\\.\\d+))?")) {
            float partialTick = words.length == 2 ? Float.parseFloat(words[1]) : 0.0F;
            System.out.println("frame " + partialTick);
            // As in the game, the HUD is drawn only while a world is open.
            if (level != null) {
                gui.render(new GuiGraphicsExtractor(width, height), ignoreFrozenGame -> partialTick);
            }
        } else {
            return false;
        }
        return true;
    }
}
