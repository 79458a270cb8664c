package org.bukkit.entity;

import org.bukkit.OfflinePlayer;

/** Stand-in for Bukkit's Player: a player online. */
public interface Player extends OfflinePlayer {
}
