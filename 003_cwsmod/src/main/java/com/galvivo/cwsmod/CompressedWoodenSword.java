package com.galvivo.cwsmod;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Fabric entry point, called once at mod load.
 */
public class CompressedWoodenSword implements ModInitializer {
    public static final String MOD_ID = "cws_mod";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        // Items are registered first, likely so the creative tab and event listeners that follow
        // can reference them.
        ModItems.initialize();
        ModCreativeModeTab.initialize();
        ModEventListener.initialize();
        LOGGER.info("Compressed Wooden Sword Loaded!");
    }
}
