package org.bukkit;

import java.util.UUID;

/** Stand-in for Bukkit's OfflinePlayer: a player known by UUID, online or not. */
public interface OfflinePlayer {
    UUID getUniqueId();
}
