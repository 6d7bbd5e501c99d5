package com.galvivo.cwsmod;

import org.junit.jupiter.api.Test;

class ForgeTest {
    /** Forge's ModCommands returns after no_a for @a, and reading a count creates the objective. */
    @Test
    void playsTheScenario() throws ReflectiveOperationException {
        StartScenario.play("cws_tab", false, true, "com.galvivo.cwsmod.Forge");
    }
}
