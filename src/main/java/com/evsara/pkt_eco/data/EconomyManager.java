/*
 * Keeps the set of economy names and each player's balances in static memory, loaded by init from
 * two JSON files and rewritten in full by save after every change. init must run first because it
 * sets the paths that the loaders and save use, and save does nothing until then. Balances are
 * keyed by the uuid string and then by economy name, and a missing player or economy reads as 0. A
 * load failure clears dataDir, so later changes stay in memory only.
 */
package com.evsara.pkt_eco.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.evsara.pkt_eco.PktEco;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_5218;
import net.minecraft.server.MinecraftServer;

public class EconomyManager {

    /**
     * Null before init and after a load failure; save checks it to decide whether to write
     * anything.
     */
    private static Path dataDir;
    private static Path economiesFile;
    private static Path balancesFile;

    // En mémoire
    private static Set<String> economies = new LinkedHashSet<>();
    /**
     * Inner maps are created on a player's first add or remove, and deleteEconomy strips the
     * economy's key from each of them.
     */
    private static Map<String, Map<String, Long>> balances = new HashMap<>(); // uuid → (eco → montant)

    /**
     * Pretty printing writes both files as indented JSON.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    public static void init(MinecraftServer server) {
        // The pkt_eco directory sits under a path supplied by the server, and both files live
        // directly inside it.
        dataDir = server.method_27050(class_5218.field_24188).resolve("pkt_eco");
        economiesFile = dataDir.resolve("economies.json");
        balancesFile = dataDir.resolve("balances.json");
        try {
            Files.createDirectories(dataDir);
            // Economies load before balances, and each loader replaces its collection first, so a
            // missing file yields an empty collection.
            loadEconomies();
            loadBalances();
        } catch (IOException e) {
            PktEco.LOGGER.error("[pkt_eco] Erreur lors de l'initialisation", e);
        }
    }

    // ── Chargement ────────────────────────────────────────────────

    private static void loadEconomies() {
        economies = new LinkedHashSet<>();
        if (!Files.exists(economiesFile)) return;
        try (Reader reader = Files.newBufferedReader(economiesFile)) {
            JsonArray array = GSON.fromJson(reader, JsonArray.class);
            if (array != null) {
                for (JsonElement e : array) {
                    // Each array element is read as a string, and repeated names collapse into one
                    // entry of the set.
                    economies.add(e.getAsString());
                }
            }
        } catch (IOException | JsonParseException e) {
            // Gson reports a read that breaks partway as a JsonParseException. Saving stops so the
            // unread file is not written over.
            dataDir = null;
            PktEco.LOGGER.error("[pkt_eco] Erreur lecture economies.json", e);
        }
    }

    private static void loadBalances() {
        balances = new HashMap<>();
        if (!Files.exists(balancesFile)) return;
        try (Reader reader = Files.newBufferedReader(balancesFile)) {
            JsonObject root = GSON.fromJson(reader, JsonObject.class);
            if (root != null) {
                for (Map.Entry<String, JsonElement> playerEntry : root.entrySet()) {
                    Map<String, Long> ecoMap = new HashMap<>();
                    // Example: {"uuid-a": {"gold": 5}} becomes balances["uuid-a"]["gold"] = 5.
                    JsonObject playerObj = playerEntry.getValue().getAsJsonObject();
                    for (Map.Entry<String, JsonElement> ecoEntry : playerObj.entrySet()) {
                        ecoMap.put(ecoEntry.getKey(), ecoEntry.getValue().getAsLong());
                    }
                    balances.put(playerEntry.getKey(), ecoMap);
                }
            }
        } catch (IOException | JsonParseException e) {
            // As for economies.json, saving stops.
            dataDir = null;
            PktEco.LOGGER.error("[pkt_eco] Erreur lecture balances.json", e);
        }
    }

    // ── Sauvegarde ────────────────────────────────────────────────

    public static void save() {
        // Skipped until init has set the paths, and after a file failed to load.
        if (dataDir == null) return;
        try {
            // The directory is re-created in case it was removed after init. Economies are written
            // before balances, so an IOException on the first leaves balances.json as it was.
            Files.createDirectories(dataDir);
            saveEconomies();
            saveBalances();
        } catch (IOException e) {
            PktEco.LOGGER.error("[pkt_eco] Erreur lors de la sauvegarde", e);
        }
    }

    private static void saveEconomies() throws IOException {
        JsonArray array = new JsonArray();
        for (String eco : economies) {
            array.add(eco);
        }
        // newBufferedWriter truncates the existing file, so the whole set is written each time.
        try (Writer writer = Files.newBufferedWriter(economiesFile)) {
            GSON.toJson(array, writer);
        }
    }

    private static void saveBalances() throws IOException {
        JsonObject root = new JsonObject();
        for (Map.Entry<String, Map<String, Long>> playerEntry : balances.entrySet()) {
            JsonObject playerObj = new JsonObject();
            for (Map.Entry<String, Long> ecoEntry : playerEntry.getValue().entrySet()) {
                playerObj.addProperty(ecoEntry.getKey(), ecoEntry.getValue());
            }
            root.add(playerEntry.getKey(), playerObj);
        }
        try (Writer writer = Files.newBufferedWriter(balancesFile)) {
            GSON.toJson(root, writer);
        }
    }

    // ── Économies ─────────────────────────────────────────────────

    public static boolean createEconomy(String name) {
        // A duplicate name is refused without saving.
        if (economies.contains(name)) return false;
        economies.add(name);
        save();
        return true;
    }

    public static boolean deleteEconomy(String name) {
        // An unknown name returns false without touching balances or saving.
        if (!economies.contains(name)) return false;
        economies.remove(name);
        // Supprimer aussi le solde associé chez chaque joueur
        for (Map<String, Long> playerBalance : balances.values()) {
            playerBalance.remove(name);
        }
        save();
        return true;
    }

    public static boolean economyExists(String name) {
        return economies.contains(name);
    }

    public static Set<String> getEconomies() {
        return Collections.unmodifiableSet(economies);
    }

    // ── Soldes ────────────────────────────────────────────────────

    public static long getBalance(String uuid, String economy) {
        Map<String, Long> playerBalances = balances.get(uuid);
        if (playerBalances == null) return 0L;
        // Example: a player holding {gold=5} who is asked about silver gets 0.
        return playerBalances.getOrDefault(economy, 0L);
    }

    public static void addBalance(String uuid, String economy, long amount) {
        // merge stores the amount when it is absent or adds it to the stored value, so 5 plus 3
        // gives 8.
        balances.computeIfAbsent(uuid, k -> new HashMap<>()).merge(economy, amount, Long::sum);
        save();
    }

    /**
     * Retire un montant du solde. Retourne false si le solde est insuffisant.
     */
    public static boolean removeBalance(String uuid, String economy, long amount) {
        // computeIfAbsent adds an empty map for a new player even when the removal is refused, so
        // that player appears in balances.json at the next save.
        Map<String, Long> playerBalances = balances.computeIfAbsent(uuid, k -> new HashMap<>());
        long current = playerBalances.getOrDefault(economy, 0L);
        // Example: with current 5, an amount of 7 returns false and changes nothing. An amount of
        // 5 leaves 0, which is stored rather than removed.
        if (current < amount) return false;
        playerBalances.put(economy, current - amount);
        save();
        return true;
    }
}
