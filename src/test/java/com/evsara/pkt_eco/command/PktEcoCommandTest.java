/*
 * Drives the pkteco command from console lines and checks the printed messages and the JSON files
 * under world/pkt_eco. A line prefixed with a player name and a colon runs as that player, other
 * lines run from the console, and a trailing tab asks for completions instead of running. Expected
 * texts carry the § colour codes and must match exactly.
 */
package com.evsara.pkt_eco.command;

import static com.evsara.pkt_eco.PktEcoTest.assertPrinted;
import static com.evsara.pkt_eco.PktEcoTest.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PktEcoCommandTest {

    @Test
    void createRefusesAnExistingName(@TempDir Path dir) throws Exception {
        String out = run(dir, "pkteco create gold\npkteco create gold\n");
        assertPrinted(out, "Économie §egold §fcréée", "L'économie §egold §cexiste déjà.");
        // The refused duplicate leaves a single name in the pretty-printed array.
        assertEquals("[\n  \"gold\"\n]", Files.readString(dir.resolve("world/pkt_eco/economies.json")));
    }

    @Test
    void deleteRemovesEveryBalanceAndRefusesAnUnknownName(@TempDir Path dir) throws Exception {
        String out = run(dir, """
                pkteco create gold
                pkteco create silver
                pkteco give Steve silver 5
                pkteco delete silver
                pkteco delete silver
                """, "Steve");
        assertPrinted(out, "§esilver §fsupprimée.", "L'économie §esilver §cn'existe pas.");
        // Deleting silver also drops Steve's silver balance from the file.
        assertFalse(Files.readString(dir.resolve("world/pkt_eco/balances.json")).contains("silver"));
    }

    @Test
    void giveAddsAndTellsThePlayer(@TempDir Path dir) throws Exception {
        String out = run(dir, """
                pkteco create gold
                pkteco give Steve gold 40
                pkteco give Steve gold 2
                pkteco give Steve gold 0
                pkteco give Nobody gold 5
                pkteco give Steve copper 5
                """, "Steve");
        // 40 then 2 gives 42, echoed to the console and sent to Steve. 0 is stopped by the
        // argument's minimum of 1, and an unknown player or economy is refused.
        assertPrinted(out, "§e+2 §fgold §f→ §bSteve §7(solde : §a42§7)", "[Steve] §a[pkt_eco] §fVous avez reçu §e+2",
                "Long must not be less than 1, found 0", "Joueur §eNobody §cintrouvable.",
                "L'économie §ecopper §cn'existe pas.");
    }

    @Test
    void takeRemovesAndRefusesMoreThanTheBalance(@TempDir Path dir) throws Exception {
        String out = run(dir, """
                pkteco create gold
                pkteco give Steve gold 40
                pkteco take Steve gold 15
                pkteco take Steve gold 100
                """, "Steve");
        // 40 - 15 = 25, so taking 100 is refused and reports the 25 left.
        assertPrinted(out, "§e-15 §fgold §f→ §bSteve §7(solde : §a25§7)", "§eSteve §fn'a que §e25 §fgold.");
    }

    @Test
    void balanceForThePlayerAndForOthersOnlyFromOperators(@TempDir Path dir) throws Exception {
        String out = run(dir, """
                pkteco create gold
                pkteco give Steve gold 7
                Steve: pkteco balance
                Steve: pkteco balance Alex
                pkteco balance
                pkteco balance Alex
                """, "Steve", "Alex");
        // From Steve, the branch taking a player name fails its requirement and is skipped, so
        // parsing stops at Alex. The console is no player, so it needs the name, and it sees Alex
        // at 0.
        assertPrinted(out, "[Steve] §8§m", "§egold§7 : §a7",
                "[Steve] Unknown or incomplete command: pkteco balance Alex<--[HERE]",
                "Vous devez être un joueur", "Solde de §bAlex§6 :\n§7  • §egold§7 : §a0");
    }

    @Test
    void tabSuggestsPlayersEconomiesAndOnlyVisibleCommands(@TempDir Path dir) throws Exception {
        String out = run(dir, "pkteco create gold\npkteco create silver\npkteco give \t\n"
                + "pkteco take Steve \t\nSteve: pkteco \t\n", "Steve", "Alex");
        // Suggestions print space-joined on one line: online players in the order given to run,
        // economies in creation order, and for Steve only balance.
        assertPrinted(out, "\nSteve Alex\ngold silver\nbalance\n");
    }

    @Test
    void dataAndOfflinePlayersSurviveARestart(@TempDir Path dir) throws Exception {
        run(dir, "pkteco create gold\npkteco give Steve gold 25\n", "Steve", "Alex");
        // Steve is offline here and is found through the user cache saved by the first run: 25 + 5
        // = 30, then 30 - 10 = 20.
        String out = run(dir, """
                pkteco balance Steve
                pkteco give Steve gold 5
                pkteco take Steve gold 10
                """, "Alex");
        assertPrinted(out, "§egold§7 : §a25", "(solde : §a30", "(solde : §a20");
        Path balances = dir.resolve("world/pkt_eco/balances.json");
        // Twenty characters cut the JSON short, so loading it fails, and the later give must leave
        // the file exactly as written.
        String broken = Files.readString(balances).substring(0, 20);
        Files.writeString(balances, broken);
        run(dir, "pkteco give Steve gold 5\n", "Steve");
        assertEquals(broken, Files.readString(balances));
    }
}
