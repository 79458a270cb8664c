package org.bukkit.plugin;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Bukkit's PluginManager: the plugins installed, by name. */
public class PluginManager {
    private final Map<String, Plugin> plugins = new HashMap<>();

    public PluginManager(Plugin... installed) {
        for (Plugin plugin : installed) plugins.put(plugin.getName(), plugin);
    }

    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }
}
