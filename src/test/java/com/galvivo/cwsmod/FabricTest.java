package com.galvivo.cwsmod;

import org.junit.jupiter.api.Test;

class FabricTest {
    /** Fabric's ModCommands returns after no_a for @a. */
    @Test
    void playsTheScenario() throws ReflectiveOperationException {
        StartScenario.play("creative_tab", false, false, "com.galvivo.cwsmod.Fabric");
    }
}
