// Stand-in for Fabric's CommandRegistrationCallback: invoked with the server's dispatcher at server start.
package net.fabricmc.fabric.api.command.v2;

import com.mojang.brigadier.CommandDispatcher;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.commands.CommandSourceStack;

@FunctionalInterface
public interface CommandRegistrationCallback {
    Event<CommandRegistrationCallback> EVENT = new Event<>(callbacks -> (dispatcher, registryAccess, environment) ->
            callbacks.forEach(callback -> callback.register(dispatcher, registryAccess, environment)));

    /**
     * Fabric types these two Object parameters as CommandBuildContext and CommandSelection.
     */
    void register(CommandDispatcher<CommandSourceStack> dispatcher, Object registryAccess, Object environment);
}
