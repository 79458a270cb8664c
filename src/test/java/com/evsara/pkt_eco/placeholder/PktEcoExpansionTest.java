/*
 * Checks the pkteco placeholder through the console's papi parse line, which prints the parsed
 * text on its own line. The text after the underscore names an economy.
 */
package com.evsara.pkt_eco.placeholder;

import static com.evsara.pkt_eco.PktEcoTest.assertPrinted;
import static com.evsara.pkt_eco.PktEcoTest.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PktEcoExpansionTest {

    @Test
    void papiParseAnswersThroughTheRegisteredExpansion(@TempDir Path dir) throws Exception {
        String out = run(dir, "pkteco create gold\npkteco give Steve gold 25\npapi parse Steve %pkteco_gold%\n", "Steve");
        // Ending in the bare 25 shows the placeholder became the balance alone.
        assertTrue(out.endsWith("\n25\n"), out);
    }

    @Test
    void unknownEconomyStaysAndNoBalanceReadsZero(@TempDir Path dir) throws Exception {
        String out = run(dir, """
                papi parse Steve %pkteco_gold%
                pkteco create gold
                pkteco create silver
                pkteco give Steve gold 3
                papi parse Alex gold=%pkteco_gold%
                papi parse --null gold=%pkteco_gold%
                papi parse Steve silver=%pkteco_silver% copper=%pkteco_copper%
                """, "Steve", "Alex");
        // Before gold exists the placeholder is left as typed.
        assertEquals("%pkteco_gold%", out.lines().findFirst().orElseThrow());
        // Alex has no gold and reads 0. With --null there is no player and the text stays, and
        // copper, never created, stays too.
        assertPrinted(out, "\ngold=0\ngold=%pkteco_gold%\nsilver=0 copper=%pkteco_copper%\n");
    }
}
