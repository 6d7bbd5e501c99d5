package com.galvivo.cwsmod;

import org.junit.jupiter.api.Test;

class FabricMainTest {
    /** FabricMain sends not_found after no_a for @a. */
    @Test
    void playsTheScenario() throws ReflectiveOperationException {
        StartScenario.play("creative_tab", true, false, "com.galvivo.cwsmod.FabricMain");
    }
}
