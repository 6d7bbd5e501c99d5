/*
 * Runs the shared scenario with a common start plus a client start while capturing standard error,
 * then requires the client's loaded line in what was captured.
 */
package com.galvivo.cwsmod;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class CompressedWoodenSwordTest {
    /** The client start logs its line. */
    @Test
    void playsTheScenarioWithItsClientStart() throws ReflectiveOperationException {
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true, StandardCharsets.UTF_8));
        try {
            StartScenario.play("creative_tab", false,
                    "com.galvivo.cwsmod.CompressedWoodenSword", "com.galvivo.cwsmod.CompressedWoodenSwordClient");
        } finally {
            // Restoring in finally puts the real stream back even when play throws, so later tests
            // don't write into this buffer.
            System.setErr(err);
        }
        assertTrue(log.toString(StandardCharsets.UTF_8).contains("INFO cws_mod - (Client) Compressed Wooden Sword Loaded!"), log::toString);
    }
}
