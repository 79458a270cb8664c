/*
 * Builds the /pkteco Brigadier command tree and implements its subcommands on top of
 * EconomyManager. create and delete manage economy names, give and take change one player's
 * balance in one economy, and balance lists a player's balance in every economy. Player names
 * become UUIDs through resolveUUID, checked first among online players and then through the
 * server's local cache, and balances are keyed by the UUID's string form. Each handler validates
 * in order, sends an error and returns 0 on the first failure, and otherwise sends feedback and
 * returns 1.
 */
package com.evsara.pkt_eco.command;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.LongArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.evsara.pkt_eco.data.EconomyManager;

import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public class PktEcoCommand {

    // Suggestion provider : liste des économies enregistrées
    private static final SuggestionProvider<class_2168> ECONOMY_SUGGESTIONS =
        (ctx, builder) -> {
            // Queries EconomyManager on every completion request, so economies created or deleted
            // a moment ago are reflected immediately.
            EconomyManager.getEconomies().forEach(builder::suggest);
            return builder.buildFuture();
        };

    // Suggestion provider : noms des joueurs connectés
    private static final SuggestionProvider<class_2168> PLAYER_SUGGESTIONS =
        (ctx, builder) -> {
            // These are only suggestions; the player argument is a free word, so an offline name
            // can still be typed and is resolved later by resolveUUID.
            ctx.getSource().method_9211()
                .method_3760().method_14571()
                .forEach(p -> builder.suggest(p.method_5477().getString()));
            return builder.buildFuture();
        };

    public static void register(CommandDispatcher<class_2168> dispatcher) {
        // The root literal has no requires, so every source reaches it. create, give, take and
        // delete each demand method_9259(2). balance itself stays open and only its player
        // argument is gated, so a source failing the check gets just the no-argument form. Names
        // are StringArgumentType.word(), a single unquoted word without spaces. Amounts use
        // longArg(1), so Brigadier rejects 0 and negative values before any handler runs.
        dispatcher.register(
            class_2170.method_9247("pkteco")

                // ── /pkteco create <name> ──────────────────────────────────
                .then(class_2170.method_9247("create")
                    .requires(src -> src.method_9259(2))
                    .then(class_2170.method_9244("name", StringArgumentType.word())
                        .executes(ctx -> executeCreate(
                            ctx.getSource(),
                            StringArgumentType.getString(ctx, "name")
                        ))
                    )
                )

                // ── /pkteco give <player> <eco> <amount> ──────────────────
                .then(class_2170.method_9247("give")
                    .requires(src -> src.method_9259(2))
                    .then(class_2170.method_9244("player", StringArgumentType.word())
                        .suggests(PLAYER_SUGGESTIONS)
                        .then(class_2170.method_9244("economy", StringArgumentType.word())
                            .suggests(ECONOMY_SUGGESTIONS)
                            .then(class_2170.method_9244("amount", LongArgumentType.longArg(1))
                                .executes(ctx -> executeGive(
                                    ctx.getSource(),
                                    StringArgumentType.getString(ctx, "player"),
                                    StringArgumentType.getString(ctx, "economy"),
                                    LongArgumentType.getLong(ctx, "amount")
                                ))
                            )
                        )
                    )
                )

                // ── /pkteco take <player> <eco> <amount> ──────────────────
                .then(class_2170.method_9247("take")
                    .requires(src -> src.method_9259(2))
                    .then(class_2170.method_9244("player", StringArgumentType.word())
                        .suggests(PLAYER_SUGGESTIONS)
                        .then(class_2170.method_9244("economy", StringArgumentType.word())
                            .suggests(ECONOMY_SUGGESTIONS)
                            .then(class_2170.method_9244("amount", LongArgumentType.longArg(1))
                                .executes(ctx -> executeTake(
                                    ctx.getSource(),
                                    StringArgumentType.getString(ctx, "player"),
                                    StringArgumentType.getString(ctx, "economy"),
                                    LongArgumentType.getLong(ctx, "amount")
                                ))
                            )
                        )
                    )
                )

                // ── /pkteco balance [player] ───────────────────────────────
                .then(class_2170.method_9247("balance")
                    // Sans argument : affiche le solde du joueur qui exécute
                    .executes(ctx -> executeBalance(
                        ctx.getSource(),
                        null // joueur lui-même
                    ))
                    // /pkteco balance <player> — nécessite op niveau 2
                    .then(class_2170.method_9244("player", StringArgumentType.word())
                        .requires(src -> src.method_9259(2))
                        .suggests(PLAYER_SUGGESTIONS)
                        .executes(ctx -> executeBalance(
                            ctx.getSource(),
                            StringArgumentType.getString(ctx, "player")
                        ))
                    )
                )

                // ── /pkteco delete <economy> ───────────────────────────────
                .then(class_2170.method_9247("delete")
                    .requires(src -> src.method_9259(2))
                    .then(class_2170.method_9244("name", StringArgumentType.word())
                        .suggests(ECONOMY_SUGGESTIONS)
                        .executes(ctx -> executeDelete(
                            ctx.getSource(),
                            StringArgumentType.getString(ctx, "name")
                        ))
                    )
                )
        );
    }

    // ── Implémentations ─────────────────────────────────────────────────────

    private static int executeCreate(class_2168 source, String name) {
        // A false result from createEconomy is reported as an already existing name and counts as
        // failure (0).
        if (EconomyManager.createEconomy(name)) {
            // Feedback is given as a supplier, so the text is built only when method_9226 invokes
            // it. State-changing commands pass true as the second argument, while balance passes
            // false.
            source.method_9226(
                () -> class_2561.method_43470("§a[pkt_eco] §fÉconomie §e" + name + " §fcréée avec succès."),
                true
            );
        } else {
            source.method_9213(
                class_2561.method_43470("§c[pkt_eco] L'économie §e" + name + " §cexiste déjà.")
            );
            return 0;
        }
        return 1;
    }

    private static int executeGive(class_2168 source, String playerName,
                                    String economy, long amount) {
        // The economy is checked before the player, so when both are unknown only the economy
        // error is shown.
        if (!EconomyManager.economyExists(economy)) {
            source.method_9213(
                class_2561.method_43470("§c[pkt_eco] L'économie §e" + economy + " §cn'existe pas.")
            );
            return 0;
        }

        Optional<UUID> uuidOpt = resolveUUID(source, playerName);
        if (uuidOpt.isEmpty()) {
            source.method_9213(
                class_2561.method_43470("§c[pkt_eco] Joueur §e" + playerName + " §cintrouvable.")
            );
            return 0;
        }

        UUID uuid = uuidOpt.get();
        // Balances are keyed by the UUID string, the same form take and balance use. The new
        // balance is read back from EconomyManager rather than computed here, so feedback shows
        // whatever the store holds after addBalance.
        EconomyManager.addBalance(uuid.toString(), economy, amount);
        long newBalance = EconomyManager.getBalance(uuid.toString(), economy);

        source.method_9226(
            () -> class_2561.method_43470(
                "§a[pkt_eco] §e+" + amount + " §f" + economy
                + " §f→ §b" + playerName + " §7(solde : §a" + newBalance + "§7)"
            ),
            true
        );

        // Notification au joueur s'il est connecté
        class_3222 target = source.method_9211()
            .method_3760().method_14602(uuid);
        // method_14602 yields null when no player matches the UUID, for instance a name resolved
        // only from the cache, and then no message is sent.
        if (target != null) {
            target.method_43496(
                class_2561.method_43470(
                    "§a[pkt_eco] §fVous avez reçu §e+" + amount + " §f" + economy
                    + "§f. Nouveau solde : §a" + newBalance
                )
            );
        }

        return 1;
    }

    private static int executeTake(class_2168 source, String playerName,
                                    String economy, long amount) {
        if (!EconomyManager.economyExists(economy)) {
            source.method_9213(
                class_2561.method_43470("§c[pkt_eco] L'économie §e" + economy + " §cn'existe pas.")
            );
            return 0;
        }

        Optional<UUID> uuidOpt = resolveUUID(source, playerName);
        if (uuidOpt.isEmpty()) {
            source.method_9213(
                class_2561.method_43470("§c[pkt_eco] Joueur §e" + playerName + " §cintrouvable.")
            );
            return 0;
        }

        UUID uuid = uuidOpt.get();
        // Unlike give, the result is checked, and when removeBalance returns false neither
        // feedback nor a notification is sent.
        boolean success = EconomyManager.removeBalance(uuid.toString(), economy, amount);

        if (!success) {
            // Reads the balance only to tell the operator what is available. For example, with 20
            // stored and 30 asked, a refusal reports n'a que 20.
            long current = EconomyManager.getBalance(uuid.toString(), economy);
            source.method_9213(
                class_2561.method_43470(
                    "§c[pkt_eco] Solde insuffisant : §e" + playerName
                    + " §fn'a que §e" + current + " §f" + economy + "."
                )
            );
            return 0;
        }

        long newBalance = EconomyManager.getBalance(uuid.toString(), economy);

        source.method_9226(
            () -> class_2561.method_43470(
                "§c[pkt_eco] §e-" + amount + " §f" + economy
                + " §f→ §b" + playerName + " §7(solde : §a" + newBalance + "§7)"
            ),
            true
        );

        class_3222 target = source.method_9211()
            .method_3760().method_14602(uuid);
        if (target != null) {
            target.method_43496(
                class_2561.method_43470(
                    "§c[pkt_eco] §e-" + amount + " §f" + economy
                    + " §fa été retiré. Nouveau solde : §a" + newBalance
                )
            );
        }

        return 1;
    }

    private static int executeBalance(class_2168 source, String playerName) {
        UUID uuid;
        String displayName;

        // null comes only from the no-argument branch in register; the gated player branch always
        // passes the typed word.
        if (playerName == null) {
            // Joueur exécutant la commande
            class_3222 self = source.method_44023();
            // A null from method_44023 means the source has no player to report on, so the
            // no-argument form fails with 0.
            if (self == null) {
                source.method_9213(
                    class_2561.method_43470("§c[pkt_eco] Vous devez être un joueur pour utiliser cette commande sans argument.")
                );
                return 0;
            }
            uuid = self.method_5667();
            displayName = self.method_5477().getString();
        } else {
            // Joueur cible (admin uniquement)
            Optional<UUID> uuidOpt = resolveUUID(source, playerName);
            if (uuidOpt.isEmpty()) {
                source.method_9213(
                    class_2561.method_43470("§c[pkt_eco] Joueur §e" + playerName + " §cintrouvable.")
                );
                return 0;
            }
            uuid = uuidOpt.get();
            // Shows the name as typed, not a spelling taken from the resolved player or cache
            // entry.
            displayName = playerName;
        }

        final UUID finalUUID = uuid;
        final String finalDisplay = displayName;

        // The whole listing is built inside the supplier. Each economy line ends with a newline,
        // so economies a and b holding 5 and 0 give two lines, a : 5 and b : 0, between the two
        // separator rules, in the set's iteration order.
        source.method_9226(() -> {
            Set<String> ecos = EconomyManager.getEconomies();
            StringBuilder sb = new StringBuilder();
            sb.append("§8§m──────────────────────\n");
            sb.append("§6 Solde de §b").append(finalDisplay).append("§6 :\n");
            // With no economies the body becomes a single placeholder line instead of nothing.
            if (ecos.isEmpty()) {
                sb.append("§7  (Aucune économie créée)");
            } else {
                for (String eco : ecos) {
                    long bal = EconomyManager.getBalance(finalUUID.toString(), eco);
                    sb.append("§7  • §e").append(eco).append("§7 : §a").append(bal).append("\n");
                }
            }
            sb.append("§8§m──────────────────────");
            return class_2561.method_43470(sb.toString());
        }, false);

        return 1;
    }

    private static int executeDelete(class_2168 source, String name) {
        // Existence is checked first, so deleteEconomy is called only for known names and the
        // error path returns 0 without touching data.
        if (!EconomyManager.economyExists(name)) {
            source.method_9213(
                class_2561.method_43470("§c[pkt_eco] L'économie §e" + name + " §cn'existe pas.")
            );
            return 0;
        }

        EconomyManager.deleteEconomy(name);
        source.method_9226(
            () -> class_2561.method_43470(
                "§c[pkt_eco] §fÉconomie §e" + name + " §fsupprimée. §7Toutes les données associées ont été effacées."
            ),
            true
        );
        return 1;
    }

    // ── Utilitaire : résolution UUID depuis un nom ───────────────────────────

    private static Optional<UUID> resolveUUID(class_2168 source, String playerName) {
        // Joueur connecté en ligne ?
        class_3222 online = source.method_9211().method_3760().method_14566(playerName);
        // An exact online match wins, so a connected player's UUID never depends on the cache.
        if (online != null) {
            return Optional.of(online.method_5667());
        }
        // Joueur hors-ligne : cache local du serveur
        return source.method_9211()
            .method_3793()
            .method_14515(playerName)
            .map(GameProfile::getId);
    }
}
