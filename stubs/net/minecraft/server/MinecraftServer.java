package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import me.clip.placeholderapi.PlaceholderAPIPlugin;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.class_2168;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3312;
import net.minecraft.class_3324;
import net.minecraft.class_5218;
import org.bukkit.Bukkit;
import org.bukkit.plugin.PluginManager;

/**
 * Stand-in for the game's dedicated server, not the game: it loads the Fabric mods on the class
 * path, runs Bukkit's PlaceholderAPI beside them, and reads console lines. The server folder is
 * the given directory, its world is world/, and the players named at start are online.
 */
public class MinecraftServer {
    private static boolean modsLoaded;

    private final Path directory;
    private final PrintStream out;
    private final class_3312 userCache;
    private final class_3324 playerManager;
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
    private final PlaceholderAPIPlugin placeholderAPI = new PlaceholderAPIPlugin();

    public static void main(String[] args) throws Exception {
        new MinecraftServer(Path.of(""), System.out, args)
                .run(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
    }

    public MinecraftServer(Path directory, PrintStream out, String... onlinePlayers) throws IOException {
        this.directory = directory;
        this.out = out;
        userCache = new class_3312(directory.resolve("usercache.json"));
        List<class_3222> players = new ArrayList<>();
        for (String name : onlinePlayers) {
            // Offline mode: the UUID follows from the name alone.
            UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
            GameProfile profile = new GameProfile(uuid, name);
            userCache.add(profile);
            players.add(new class_3222(profile, out));
        }
        playerManager = new class_3324(players);
    }

    public void run(BufferedReader console) throws Exception {
        loadMods();
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, null, null);
        Bukkit.setPluginManager(new PluginManager(placeholderAPI));
        try {
            ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(this);
            for (String line; (line = console.readLine()) != null && !line.equals("stop"); ) {
                handle(line);
            }
        } finally {
            // As the game does, a start that crashes still stops the server.
            ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(this);
            userCache.save();
        }
    }

    /** As Fabric Loader does, once a process: each fabric.mod.json's main entrypoints are initialized. */
    private static synchronized void loadMods() throws Exception {
        if (modsLoaded) return;
        modsLoaded = true;
        for (URL url : Collections.list(MinecraftServer.class.getClassLoader().getResources("fabric.mod.json"))) {
            try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                JsonElement mod = JsonParser.parseReader(reader);
                for (JsonElement main : mod.getAsJsonObject().getAsJsonObject("entrypoints").getAsJsonArray("main")) {
                    ((ModInitializer) Class.forName(main.getAsString()).getConstructor().newInstance()).onInitialize();
                }
            }
        }
    }

    /** "<player>: <command>" runs as that online player; a trailing Tab asks for suggestions. */
    private void handle(String line) {
        int colon = line.indexOf(": ");
        class_3222 player = colon < 0 ? null : playerManager.method_14566(line.substring(0, colon));
        String command = player == null ? line : line.substring(colon + 2);
        class_2168 source = new class_2168(this, player, player == null ? 4 : 0);
        if (command.endsWith("\t")) {
            String before = command.substring(0, command.length() - 1);
            out.println(String.join(" ", dispatcher.getCompletionSuggestions(before, source).getList()));
        } else if (player == null && command.startsWith("papi parse ")) {
            parsePlaceholders(command.split(" ", 4));
        } else {
            try {
                dispatcher.execute(command, source);
            } catch (CommandSyntaxException e) {
                source.method_9213(class_2561.method_43470(e.getMessage()));
            }
        }
    }

    /** papi parse <player> <text>, for a player online or in the user cache, or --null for none. */
    private void parsePlaceholders(String[] words) {
        if (words.length < 4) {
            out.println("Usage: papi parse <player> <text>");
            return;
        }
        if (words[2].equals("--null")) {
            out.println(placeholderAPI.setPlaceholders(null, words[3]));
            return;
        }
        // Every player online joined the user cache at start, so the cache finds him too.
        out.println(userCache.method_14515(words[2]).map(GameProfile::getId)
                .map(id -> placeholderAPI.setPlaceholders(() -> id, words[3]))
                .orElse("Could not find player " + words[2]));
    }

    /** sendMessage, to the console */
    public void method_43496(class_2561 message) {
        out.println(message.getString());
    }

    /** getSavePath */
    public Path method_27050(class_5218 savePath) {
        return directory.resolve("world").resolve(savePath.relativePath()).normalize();
    }

    /** getPlayerManager */
    public class_3324 method_3760() {
        return playerManager;
    }

    /** getUserCache */
    public class_3312 method_3793() {
        return userCache;
    }
}
