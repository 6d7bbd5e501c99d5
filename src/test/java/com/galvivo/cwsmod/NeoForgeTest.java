package com.galvivo.cwsmod;

import org.junit.jupiter.api.Test;

class NeoForgeTest {
    /** NeoForge plays the shared scenario as it is. */
    @Test
    void playsTheScenario() throws ReflectiveOperationException {
        // This shares cws_tab with NeoForgeMain, but reading leaves the objective absent.
        StartScenario.play("cws_tab", false, "com.galvivo.cwsmod.NeoForge");
    }
}
