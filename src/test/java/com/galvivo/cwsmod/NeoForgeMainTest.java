package com.galvivo.cwsmod;

import org.junit.jupiter.api.Test;

class NeoForgeMainTest {
    /** NeoForgeMain sends not_found after no_a for @a, and reading a count creates the objective. */
    @Test
    void playsTheScenario() throws ReflectiveOperationException {
        StartScenario.play("cws_tab", true, true, "com.galvivo.cwsmod.NeoForgeMain");
    }
}
