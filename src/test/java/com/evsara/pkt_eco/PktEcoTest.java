/*
 * Holds the helpers that the other test classes import statically, plus a start-up test. run feeds
 * console text to a MinecraftServer over a folder and returns all it printed, and assertPrinted
 * checks for each expected fragment. Data carries over only between run calls that share a folder.
 */
package com.evsara.pkt_eco;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class PktEcoTest {

    /** Runs the stand-in server in dir on these console lines, with these players online; returns what it printed. */
    public static String run(Path dir, String console, String... players) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Autoflush and UTF-8 on both ends keep the § codes and accented messages whole in the
        // captured text.
        new MinecraftServer(dir, new PrintStream(out, true, StandardCharsets.UTF_8), players)
                .run(new BufferedReader(new StringReader(console)));
        return out.toString(StandardCharsets.UTF_8);
    }

    public static void assertPrinted(String out, String... parts) {
        for (String part : parts) assertTrue(out.contains(part), () -> "« " + part + " » absent de :\n" + out);
    }

    @Test
    void startRegistersSoulItemsAndCommand(@TempDir Path dir) throws Exception {
        // A lone tab completes empty input, so the exact match means pkteco is the only command
        // offered and start-up prints nothing else.
        assertEquals("pkteco\n", run(dir, "\t\n", "Steve"));
        // Ids print as namespace:path, so exactly 18 entries must sit under the pkt_eco:soul_
        // prefix.
        assertEquals(18, class_7923.field_41178.method_10235().stream()
                .filter(id -> id.toString().startsWith("pkt_eco:soul_")).count());
        assertTrue(Files.isDirectory(dir.resolve("world/pkt_eco")));
        assertTrue(Files.exists(dir.resolve("usercache.json")));
    }
}
