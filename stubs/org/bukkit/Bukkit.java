package org.bukkit;

import org.bukkit.plugin.PluginManager;

/** Stand-in for Bukkit's static entry point: the plugin manager that the server sets. */
public final class Bukkit {
    private static PluginManager pluginManager;

    public static PluginManager getPluginManager() {
        return pluginManager;
    }

    public static void setPluginManager(PluginManager manager) {
        pluginManager = manager;
    }
}
