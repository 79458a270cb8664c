/*
 * Entry point that wires the mod into the Fabric lifecycle. Items are registered at
 * initialization, and the pkteco command tree is registered on each command registration event.
 * Economy data is loaded once the server has started and saved when it begins stopping. After
 * loading, it tries to hand a placeholder expansion to PlaceholderAPI through Bukkit. That class
 * is loaded through a dedicated class loader and called only by reflection, so the mod still
 * starts when Bukkit or PlaceholderAPI is absent.
 */
package com.evsara.pkt_eco;

import com.evsara.pkt_eco.command.PktEcoCommand;
import com.evsara.pkt_eco.data.EconomyManager;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PktEco implements ModInitializer {

    public static final String MOD_ID = "pkt_eco";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        // Runs first so the registrations in ModItems' static fields happen during initialization
        // rather than on some later first access.
        ModItems.initialize();

        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) ->
            PktEcoCommand.register(dispatcher)
        );

        // EconomyManager.init must come before tryRegisterPapi, which logs
        // EconomyManager.getEconomies() and then builds the expansion.
        ServerLifecycleEvents.SERVER_STARTED.register(server -> {
            EconomyManager.init(server);
            LOGGER.info("[pkt_eco] Données économiques chargées.");
            tryRegisterPapi(server);
        });

        ServerLifecycleEvents.SERVER_STOPPING.register(server -> {
            // Persists economy data as the server begins stopping, the counterpart of the load in
            // SERVER_STARTED.
            EconomyManager.save();
            LOGGER.info("[pkt_eco] Données économiques sauvegardées.");
        });

        LOGGER.info("[pkt_eco] Mod initialisé avec succès !");
    }

    private static void tryRegisterPapi(net.minecraft.server.MinecraftServer srv) {
        // Every failure in this block is caught as Throwable and logged as a warning, so it never
        // aborts server start. This covers errors such as missing Bukkit classes, a missing
        // constructor or method, or a null register result that fails to unbox.
        try {
            // Chercher le plugin PAPI (cette méthode est appelée depuis SERVER_STARTED).
            org.bukkit.plugin.Plugin papiPlugin =
                    org.bukkit.Bukkit.getPluginManager().getPlugin("PlaceholderAPI");

            // A missing or disabled plugin stops here, before any class loader is created.
            if (papiPlugin == null || !papiPlugin.isEnabled()) {
                LOGGER.info("[pkt_eco] PlaceholderAPI non détecté — placeholders désactivés.");
                return;
            }

            ClassLoader papiCL = papiPlugin.getClass().getClassLoader();
            java.net.URL ourJar = PktEco.class.getProtectionDomain().getCodeSource().getLocation();
            // Absolute path of a pkt_eco folder under the directory given by
            // method_27050(class_5218.field_24188). It becomes the expansion's only constructor
            // argument.
            String dataDirPath = srv
                    .method_27050(net.minecraft.class_5218.field_24188)
                    .resolve("pkt_eco")
                    .toAbsolutePath()
                    .toString();

            LOGGER.info("[pkt_eco] JAR source : {}", ourJar);
            LOGGER.info("[pkt_eco] Économies chargées : {}", EconomyManager.getEconomies());

            // Un URLClassLoader avec parent = classloader PAPI.
            // On délègue tout à super sauf notre classe d'expansion (par nom) qu'on charge
            // depuis notre JAR, afin que ses imports Bukkit/PAPI soient résolus via PAPI.
            java.net.URLClassLoader bridge = new java.net.URLClassLoader(
                    new java.net.URL[]{ ourJar }, papiCL) {

                private static final String EXP = "com.evsara.pkt_eco.placeholder.PktEcoExpansion";

                @Override
                public Class<?> loadClass(String name, boolean resolve)
                        throws ClassNotFoundException {
                    // Only the expansion class skips parent delegation: findClass reads it from
                    // ourJar, so its own references resolve through this loader and then its
                    // parent. findLoadedClass comes first because defining the same class twice in
                    // one loader throws LinkageError. The lock keeps concurrent calls from racing
                    // past that check.
                    if (EXP.equals(name)) {
                        synchronized (getClassLoadingLock(name)) {
                            Class<?> c = findLoadedClass(name);
                            if (c == null) c = findClass(name);
                            if (resolve) resolveClass(c);
                            return c;
                        }
                    }
                    // Every other name uses standard parent-first delegation, so whatever
                    // PlaceholderAPI's loader can supply comes from there, with ourJar only as
                    // fallback.
                    return super.loadClass(name, resolve);
                }
            };

            Class<?> expClass = bridge.loadClass(
                    "com.evsara.pkt_eco.placeholder.PktEcoExpansion");

            // Requires a public constructor taking one String; otherwise getConstructor throws
            // NoSuchMethodException, which ends in the catch below.
            Object expansion = expClass.getConstructor(String.class).newInstance(dataDirPath);

            // Appel register() via réflexion (retourne boolean dans PAPI)
            java.lang.reflect.Method reg = expClass.getMethod("register");
            Object result = reg.invoke(expansion);

            // The result is unboxed to boolean; false only logs a warning and nothing is retried.
            if ((Boolean) result) {
                LOGGER.info("[pkt_eco] PlaceholderAPI expansion enregistrée.");
            } else {
                LOGGER.warn("[pkt_eco] PlaceholderAPI expansion NON enregistrée (register() = false).");
            }
        } catch (Throwable t) {
            LOGGER.warn("[pkt_eco] PlaceholderAPI non disponible : {} — {}",
                    t.getClass().getSimpleName(), t.getMessage());
        }
    }
}
