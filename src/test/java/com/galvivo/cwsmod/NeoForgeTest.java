package com.galvivo.cwsmod;

import org.junit.jupiter.api.Test;

class NeoForgeTest {
    /** NeoForge's ModCommands sends not_found after no_a for @a. */
    @Test
    void playsTheScenario() throws ReflectiveOperationException {
        StartScenario.play("cws_tab", true, false, "com.galvivo.cwsmod.NeoForge");
    }
}
