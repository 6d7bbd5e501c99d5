/*
 * Server-side entry point that registers the mod's items, creative tab and kill-tracking death
 * listener, logs a load message, then registers the /cwskills command.
 */
package com.galvivo.cwsmod;

import com.galvivo.cwsmod.Fabric.ModItems;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CompressedWoodenSword implements ModInitializer {
	/**
	 * Namespace shared by the logger, the creative tab key and the advancement identifiers.
	 */
	public static final String MOD_ID = "cws_mod";

    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	@Override
	public void onInitialize() {
		ModItems.initialize();
		ModCreativeModeTab.initialize();
		ModEventListener.initialize();
		
		LOGGER.info("Compressed Wooden Sword Loaded!");

		//Command /cwskills
		ModCommands.initialize();
	}
}
