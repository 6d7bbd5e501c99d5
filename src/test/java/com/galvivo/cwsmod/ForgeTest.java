package com.galvivo.cwsmod;

import org.junit.jupiter.api.Test;

class ForgeTest {
    /** In Forge, reading a count creates the objective. */
    @Test
    void playsTheScenario() throws ReflectiveOperationException {
        // Forge uses cws_tab as its tab path, and its reads create the objective.
        StartScenario.play("cws_tab", true, "com.galvivo.cwsmod.Forge");
    }
}
