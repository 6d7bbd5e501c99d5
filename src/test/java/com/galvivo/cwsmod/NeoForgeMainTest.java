package com.galvivo.cwsmod;

import org.junit.jupiter.api.Test;

class NeoForgeMainTest {
    /** In NeoForgeMain, reading a count creates the objective. */
    @Test
    void playsTheScenario() throws ReflectiveOperationException {
        // true matches getKillCount, which creates the objective on the first read.
        StartScenario.play("cws_tab", true, "com.galvivo.cwsmod.NeoForgeMain");
    }
}
