/*
 * Client-side entry point that only logs a load message through the shared logger.
 */
package com.galvivo.cwsmod;

import net.fabricmc.api.ClientModInitializer;

public class CompressedWoodenSwordClient implements ClientModInitializer {
    @Override
	public void onInitializeClient() {
		CompressedWoodenSword.LOGGER.info("(Client) Compressed Wooden Sword Loaded!");
	}
}
