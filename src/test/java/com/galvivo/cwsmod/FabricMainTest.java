package com.galvivo.cwsmod;

import org.junit.jupiter.api.Test;

class FabricMainTest {
    /** FabricMain plays the shared scenario as it is. */
    @Test
    void playsTheScenario() throws ReflectiveOperationException {
        // false means this start leaves cws_kills absent after a read.
        StartScenario.play("creative_tab", false, "com.galvivo.cwsmod.FabricMain");
    }
}
