// Stand-in for Fabric Loader: reads each mod's fabric.mod.json, weaves the mods' mixins with the real
// Mixin, calls their client entrypoints, then starts the client stand-in.
package net.fabricmc.loader;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

public final class Launcher {
    private static final String GAME_CLASS = "net.minecraft.client.Minecraft";

    private Launcher() {
    }

    public static void main(String[] args) throws Exception {
        List<JsonObject> mods = new ArrayList<>();
        Enumeration<URL> files = Launcher.class.getClassLoader().getResources("fabric.mod.json");
        while (files.hasMoreElements()) {
            try (Reader reader = new InputStreamReader(files.nextElement().openStream(), StandardCharsets.UTF_8)) {
                mods.add(new JsonParser().parse(reader).getAsJsonObject());
            }
        }

        MixinBootstrap.init();
        for (JsonObject mod : mods) {
            // Each mixins entry is read as a plain string. Fabric Loader also accepts an object
            // naming a config and an environment, which getAsString rejects here.
            for (JsonElement config : array(mod, "mixins")) {
                Mixins.addConfiguration(config.getAsString());
            }
        }
        // Mixin selects its configs on reaching the default phase; the way there is not public.
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);

        ClassLoader loader = MixinService.LOADER;
        Thread.currentThread().setContextClassLoader(loader);
        String[] modIds = new String[mods.size()];
        for (int index = 0; index < mods.size(); index++) {
            JsonObject mod = mods.get(index);
            modIds[index] = mod.get("id").getAsString();
            System.out.println("loaded mod " + modIds[index] + " " + mod.get("version").getAsString());
            // Only client entrypoints run here, each naming a class. Fabric Loader runs main
            // entrypoints before them.
            for (JsonElement entrypoint : array(mod.getAsJsonObject("entrypoints"), "client")) {
                Object initializer = loader.loadClass(entrypoint.getAsString()).getDeclaredConstructor().newInstance();
                ((ClientModInitializer) initializer).onInitializeClient();
            }
        }
        loader.loadClass(GAME_CLASS).getMethod("main", String[].class).invoke(null, (Object) modIds);
    }

    private static JsonArray array(JsonObject object, String name) {
        return object != null && object.has(name) ? object.getAsJsonArray(name) : new JsonArray();
    }
}
