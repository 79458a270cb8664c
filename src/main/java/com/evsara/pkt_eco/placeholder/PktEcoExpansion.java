/*
 * Serves a PlaceholderAPI placeholder whose parameter is an economy name and whose value is the
 * player's balance. Each request reads economies.json and balances.json directly from the given
 * directory, so it shows what was last saved. An unknown economy or any error gives null, which
 * leaves the placeholder unresolved. A known economy with no recorded balance gives "0".
 */
package com.evsara.pkt_eco.placeholder;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.UUID;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PktEcoExpansion extends PlaceholderExpansion {

    /**
     * The directory that holds economies.json and balances.json, set once by the constructor.
     */
    private final String dataDirPath;

    public PktEcoExpansion(String dataDirPath) {
        this.dataDirPath = dataDirPath;
    }

    @NotNull @Override public String getIdentifier()   { return "pkteco"; }
    @NotNull @Override public String getAuthor()        { return "Example Studio"; }
    @NotNull @Override public String getVersion()       { return "1.0.0"; }
    /**
     * Returning true keeps the expansion registered across PlaceholderAPI reloads.
     */
    @Override public boolean persist()                  { return true; }

    @Nullable
    @Override
    public String onPlaceholderRequest(Player player, @NotNull String params) {
        return player == null ? null : resolve(player.getUniqueId(), params);
    }

    @Nullable
    @Override
    public String onRequest(OfflinePlayer player, @NotNull String params) {
        // Without a player there is no balance to show, and the placeholder stays as it stands.
        return player == null ? null : resolve(player.getUniqueId(), params);
    }

    @Nullable
    private String resolve(UUID uuid, String ecoName) {
        try {
            // Vérifie que l'économie existe dans economies.json
            Path economiesFile = Paths.get(dataDirPath, "economies.json");
            // Without economies.json no economy exists, so there is nothing to resolve.
            if (!Files.exists(economiesFile)) return null;

            boolean found = false;
            try (Reader r = Files.newBufferedReader(economiesFile)) {
                JsonArray array = JsonParser.parseReader(r).getAsJsonArray();
                for (JsonElement e : array) {
                    // The params string must match a name exactly, including case.
                    if (ecoName.equals(e.getAsString())) { found = true; break; }
                }
            }
            if (!found) return null;

            // Lit le solde direct dans balances.json
            Path balancesFile = Paths.get(dataDirPath, "balances.json");
            // The economy exists but no balance is recorded, so the value reads 0, as getBalance
            // would return.
            if (!Files.exists(balancesFile)) return "0";

            try (Reader r = Files.newBufferedReader(balancesFile)) {
                JsonObject root = JsonParser.parseReader(r).getAsJsonObject();
                String uuidStr = uuid.toString();
                if (!root.has(uuidStr)) return "0";
                JsonObject playerObj = root.getAsJsonObject(uuidStr);
                if (!playerObj.has(ecoName)) return "0";
                // getAsString returns the stored number as text, so 150 gives "150".
                return playerObj.get(ecoName).getAsString();
            }
        } catch (Throwable t) {
            return null;
        }
    }
}
