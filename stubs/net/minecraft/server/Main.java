// Stand-in for the game's server start, the host: `Main <start class> [<client start class>]` loads a
// mod's start as its loader (Fabric, Forge or NeoForge) would, starts the server, and reads console
// lines from standard input (see MinecraftServer.handleConsoleInput).
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import com.mojang.brigadier.CommandDispatcher;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.NeoForge;

public final class Main {
    /** The registries of the loaders' registry step, in order: items before the tabs that list them. */
    private static final List<ResourceKey<? extends Registry<?>>> REGISTRY_STEP = List.of(Registries.ITEM, Registries.CREATIVE_MODE_TAB);

    private Main() {
    }

    public static void main(String[] args) throws Exception {
        MinecraftServer server = start(args, System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            server.handleConsoleInput(line);
        }
    }

    /** Loads the start (and a Fabric client start) as its loader would, and starts the server. */
    public static MinecraftServer start(String[] args, PrintStream out) throws ReflectiveOperationException {
        Class<?> start = Class.forName(args[0]);
        MinecraftServer server = new MinecraftServer(out);
        CommandDispatcher<CommandSourceStack> dispatcher = server.getDispatcher();
        if (ModInitializer.class.isAssignableFrom(start)) {
            ((ModInitializer) start.getConstructor().newInstance()).onInitialize();
            // The client start runs here right after the common one; a Fabric dedicated server
            // runs no client entrypoints.
            if (args.length > 1) {
                ((ClientModInitializer) Class.forName(args[1]).getConstructor().newInstance()).onInitializeClient();
            }
            // Both extra arguments are null here; Fabric passes the command build context and
            // selection.
            CommandRegistrationCallback.EVENT.invoker().register(dispatcher, null, null);
            server.setDeathListener((entity, source) -> ServerLivingEntityEvents.AFTER_DEATH.invoker().afterDeath(entity, source));
        } else if (start.isAnnotationPresent(Mod.class)) {
            FMLJavaModLoadingContext context = new FMLJavaModLoadingContext();
            start.getConstructor(FMLJavaModLoadingContext.class).newInstance(context);
            // Only nested classes with bus FORGE are registered; Forge scans every class of the
            // mod for this annotation.
            for (Class<?> nested : start.getDeclaredClasses()) {
                Mod.EventBusSubscriber subscriber = nested.getAnnotation(Mod.EventBusSubscriber.class);
                if (subscriber != null && subscriber.bus() == Mod.EventBusSubscriber.Bus.FORGE) {
                    BusGroup.DEFAULT.register(nested);
                }
            }
            REGISTRY_STEP.forEach(key -> context.getModBusGroup().post(new net.minecraftforge.registries.RegisterEvent(key)));
            BusGroup.DEFAULT.post(new net.minecraftforge.event.RegisterCommandsEvent(dispatcher));
            server.setDeathListener((entity, source) ->
                    BusGroup.DEFAULT.post(new net.minecraftforge.event.entity.living.LivingDeathEvent(entity, source)));
        } else if (start.isAnnotationPresent(net.neoforged.fml.common.Mod.class)) {
            IEventBus modBus = BusBuilder.builder().build();
            start.getConstructor(IEventBus.class).newInstance(modBus);
            REGISTRY_STEP.forEach(key -> modBus.post(new net.neoforged.neoforge.registries.RegisterEvent(key)));
            // No subscriber classes are registered on this path; NeoForge also registers its
            // EventBusSubscriber classes.
            NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.RegisterCommandsEvent(dispatcher));
            server.setDeathListener((entity, source) ->
                    NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.entity.living.LivingDeathEvent(entity, source)));
        } else {
            throw new IllegalArgumentException(start.getName() + " is no Fabric, Forge or NeoForge mod start");
        }
        return server;
    }
}
