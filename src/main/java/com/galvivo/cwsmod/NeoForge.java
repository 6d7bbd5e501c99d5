/*
 * Registers a mod's items, a creative tab, a kill-tracking death listener and a chat command, all
 * wired from the constructor. The two deferred registers are attached to the mod event bus so the
 * items and the tab are created during registry setup, while the listener and command classes go
 * on the game event bus. Kills made while holding the sword raise a per-player score in a dummy
 * scoreboard objective, and at 100 the listener awards an advancement. The cwskills command reads
 * that same score and advancement to report progress, so both nested classes must agree on the
 * objective name and threshold.
 */
package com.galvivo.cwsmod;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import java.util.Random;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.ServerScoreboard;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.util.Unit;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ToolMaterial;
import net.minecraft.world.scores.Objective;
import net.minecraft.world.scores.Scoreboard;
import net.minecraft.world.scores.criteria.ObjectiveCriteria;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * MOD_ID is the namespace for every registered item, the tab and the advancement lookup, so
 * changing it moves all of their identifiers.
 */
@Mod(NeoForge.MOD_ID)
public class NeoForge {
    public static final String MOD_ID = "cws_mod";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * Only attaches registers and listeners; no registry value is read here, because each
     * DeferredItem resolves only after the registry event has run.
     */
    public NeoForge(IEventBus modEventBus) {
        ModItems.initialize(modEventBus);
        ModCreativeModeTab.initialize(modEventBus);
        ModEventListener.initialize();
        ModCommands.initialize();

        LOGGER.info("Compressed Wooden Sword Loaded!");
    }

    class ModToolMaterial {
        /**
         * Arguments in order: blocks the tool cannot harvest, durability, mining speed, attack
         * damage bonus, enchantability and repair items tag; the sword adds its own 0.0F damage to
         * this bonus and uses its 100000000000.0F as the attack speed modifier.
         */
        public static final ToolMaterial CWS_TOOL_MATERIAL = new ToolMaterial(
                BlockTags.INCORRECT_FOR_NETHERITE_TOOL,
                Integer.MAX_VALUE,
                9.0F,  // 挖掘速度
                Float.MAX_VALUE,
                100,
                ItemTags.WOODEN_TOOL_MATERIALS
        );
    }

    class ModItems {
        /**
         * Entries declared below are only queued; they become real items when ModItems.initialize
         * hands this register to the mod event bus.
         */
        public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(MOD_ID);

        // 8个木棍
        public static final DeferredItem<Item> STICK_1 = ITEMS.registerItem("stick_1", Item::new,
                properties -> new Item.Properties());
        public static final DeferredItem<Item> STICK_2 = ITEMS.registerItem("stick_2", Item::new,
                properties -> new Item.Properties());
        public static final DeferredItem<Item> STICK_3 = ITEMS.registerItem("stick_3", Item::new,
                properties -> new Item.Properties());
        public static final DeferredItem<Item> STICK_4 = ITEMS.registerItem("stick_4", Item::new,
                properties -> new Item.Properties());
        public static final DeferredItem<Item> STICK_5 = ITEMS.registerItem("stick_5", Item::new,
                properties -> new Item.Properties());
        public static final DeferredItem<Item> STICK_6 = ITEMS.registerItem("stick_6", Item::new,
                properties -> new Item.Properties());
        public static final DeferredItem<Item> STICK_7 = ITEMS.registerItem("stick_7", Item::new,
                properties -> new Item.Properties());
        public static final DeferredItem<Item> STICK_8 = ITEMS.registerItem("stick_8", Item::new,
                properties -> new Item.Properties());

        // 压缩木剑 - 不可磨损、高攻速、高攻击伤害
        public static final DeferredItem<Item> SWORD = ITEMS.registerItem("sword", Item::new,
                properties -> new Item.Properties()
                        .sword(ModToolMaterial.CWS_TOOL_MATERIAL, 0.0F, 100000000000.0F)
                        .component(DataComponents.UNBREAKABLE, Unit.INSTANCE));

        /**
         * Must run during mod construction; skipping it leaves every DeferredItem unbound, which
         * also breaks the tab's icon and contents.
         */
        public static void initialize(IEventBus modEventBus) {
            ITEMS.register(modEventBus);
        }
    }

    class ModCreativeModeTab {
        public static final DeferredRegister<CreativeModeTab> CREATIVE_TABS = DeferredRegister.create(
                Registries.CREATIVE_MODE_TAB, MOD_ID);

        /**
         * The builder supplier runs during registration, but the icon and display lambdas call
         * get() only when the tab is drawn or filled, after items exist. withTabsBefore(COMBAT)
         * places this tab after the combat tab.
         */
        public static final DeferredHolder<CreativeModeTab, CreativeModeTab> CWS_TAB = CREATIVE_TABS.register(
                "cws_tab",
                () -> CreativeModeTab.builder()
                        .title(Component.translatable("itemGroup.cws_mod"))
                        .withTabsBefore(CreativeModeTabs.COMBAT)
                        .icon(() -> new ItemStack(ModItems.SWORD.get()))
                        .displayItems((parameters, output) -> {
                            // Entries appear in the tab in the order they are accepted here.
                            output.accept(ModItems.STICK_1.get());
                            output.accept(ModItems.STICK_2.get());
                            output.accept(ModItems.STICK_3.get());
                            output.accept(ModItems.STICK_4.get());
                            output.accept(ModItems.STICK_5.get());
                            output.accept(ModItems.STICK_6.get());
                            output.accept(ModItems.STICK_7.get());
                            output.accept(ModItems.STICK_8.get());
                            output.accept(ModItems.SWORD.get());
                        })
                        .build()
        );

        public static void initialize(IEventBus modEventBus) {
            CREATIVE_TABS.register(modEventBus);
        }
    }

    class ModEventListener {
        /**
         * Must equal ModCommands.OBJECTIVE_NAME, since the command reads the score this listener
         * writes.
         */
        private static final String OBJECTIVE_NAME = "cws_kills";
        /**
         * Must equal ModCommands.REQUIRED_KILLS so the reported threshold matches the one that
         * grants the advancement.
         */
        private static final int REQUIRED_KILLS = 100;

        /**
         * The player's level is a server level here, whose scoreboard is the server-wide one, so
         * kills in any dimension share one objective.
         */
        private static Scoreboard getScoreboard(ServerPlayer player) {
            return player.level().getScoreboard();
        }

        /**
         * Creates the objective lazily on the first counted kill; the DUMMY criterion means only
         * code or commands change its scores.
         */
        private static Objective getOrCreateObjective(ServerPlayer player) {
            Scoreboard scoreboard = getScoreboard(player);
            Objective objective = scoreboard.getObjective(OBJECTIVE_NAME);
            if (objective == null) {
                objective = scoreboard.addObjective(
                        OBJECTIVE_NAME,
                        ObjectiveCriteria.DUMMY,
                        Component.literal("压缩木剑击杀"),
                        ObjectiveCriteria.RenderType.INTEGER,
                        false,
                        null
                );
            }
            return objective;
        }

        /**
         * The score entry is created at 0 when missing, so a first kill stores 1. When 99 becomes
         * 100 the advancement is granted, and every later kill calls grantAdvancement again, where
         * the isDone check makes it do nothing.
         */
        private static void addKillCount(ServerPlayer player) {
            Objective objective = getOrCreateObjective(player);
            int current = getScoreboard(player).getOrCreatePlayerScore(player, objective).get();
            int newCount = current + 1;
            getScoreboard(player).getOrCreatePlayerScore(player, objective).set(newCount);

            if (newCount >= REQUIRED_KILLS) {
                grantAdvancement(player);
            }
        }

        /**
         * Returns quietly if the advancement cws_mod:invincible_loneliness is not loaded; the kill
         * still stays counted. Awarding every remaining criterion completes it whatever criteria
         * its data file defines.
         */
        private static void grantAdvancement(ServerPlayer player) {
            MinecraftServer server = player.level().getServer();
            if (server == null) return;

            AdvancementHolder advancement = server.getAdvancements().get(
                    Identifier.fromNamespaceAndPath(MOD_ID, "invincible_loneliness")
            );
            if (advancement != null) {
                AdvancementProgress progress =
                        player.getAdvancements().getOrStartProgress(advancement);
                if (!progress.isDone()) {
                    for (String criterion : progress.getRemainingCriteria()) {
                        player.getAdvancements().award(advancement, criterion);
                    }
                }
            }
        }

        /**
         * Fires for every living entity's death. getEntity is the responsible entity, so the check
         * reads whatever the killer holds in the main hand when the death fires, not the item that
         * dealt the blow; the ServerPlayer test also limits counting to the server side.
         */
        @SubscribeEvent
        public static void onLivingDeath(LivingDeathEvent event) {
            if (event.getSource().getEntity() instanceof ServerPlayer player) {
                ItemStack weapon = player.getMainHandItem();
                if (weapon.getItem() == ModItems.SWORD.get()) {
                    addKillCount(player);
                }
            }
        }

        public static void initialize() {
            net.neoforged.neoforge.common.NeoForge.EVENT_BUS.register(ModEventListener.class);
        }
    }

    class ModCommands {
        private static final String OBJECTIVE_NAME = "cws_kills";
        private static final int REQUIRED_KILLS = 100;
        private static final Random RANDOM = new Random();

        /**
         * Returns 0 before anyone has a counted kill, because the objective does not exist yet;
         * once it exists, reading creates a 0 entry for this player.
         */
        private static int getKillCount(ServerPlayer player) {
            ServerScoreboard scoreboard = player.level().getScoreboard();
            Objective objective = scoreboard.getObjective(OBJECTIVE_NAME);
            if (objective == null) return 0;
            return scoreboard.getOrCreatePlayerScore(player, objective).get();
        }

        /**
         * getOrStartProgress creates an empty progress record if the player had none, which reads
         * as not done.
         */
        private static boolean hasAdvancement(ServerPlayer player) {
            MinecraftServer server = player.level().getServer();
            if (server == null) return false;

            AdvancementHolder advancement = server.getAdvancements().get(
                    Identifier.fromNamespaceAndPath(MOD_ID, "invincible_loneliness")
            );
            if (advancement == null) return false;

            return player.getAdvancements().getOrStartProgress(advancement).isDone();
        }

        /**
         * A player who got the advancement by other means is shown at the threshold: score 12 with
         * the advancement done reports 100/100 plus the done message. sendSuccess with false keeps
         * the reply out of the operator broadcast.
         */
        private static void sendMessage(CommandSourceStack source, ServerPlayer target) {
            int count = getKillCount(target);
            String name = target.getName().getString();

            if (hasAdvancement(target) && count < REQUIRED_KILLS) {
                count = REQUIRED_KILLS;
            }

            // The message supplier is a lambda, which needs an effectively final copy of the
            // adjusted count.
            final int finalCount = count;
            source.sendSuccess(() -> Component.translatable(
                    "command.cws_mod.kill_count",
                    name,
                    finalCount,
                    REQUIRED_KILLS
            ), false);

            if (finalCount >= REQUIRED_KILLS) {
                source.sendSuccess(() -> Component.translatable("command.cws_mod.done"), false);
            }
        }

        private static ServerPlayer parseTarget(CommandSourceStack source, String input) {
            ServerPlayer executor = source.getPlayer();
            if (executor == null) return null;

            MinecraftServer server = executor.level().getServer();
            if (server == null) return null;

            if (input == null || input.isEmpty() || input.equals("@s")) {
                return executor;
            }

            if (input.equals("@p")) {
                return server.getPlayerList().getPlayers().stream()
                        .filter(p -> p != executor)
                        .findFirst()
                        .orElse(executor);
            }

            if (input.equals("@r")) {
                var players = server.getPlayerList().getPlayers();
                if (players.isEmpty()) return executor;
                return players.get(RANDOM.nextInt(players.size()));
            }

            // "@a" is refused because the command reports on a single player; the failure is sent
            // here, so execute returns without a not-found message.
            if (input.equals("@a")) {
                source.sendFailure(Component.translatable("command.cws_mod.no_a"));
                return null;
            }

            // Anything else, including other selectors such as @e, is treated as an exact player
            // name, and yields null when no online player matches.
            return server.getPlayerList().getPlayerByName(input);
        }

        /**
         * Serves both the bare command and the form with a target, returning 1 on success and 0 on
         * failure. Without an argument getString throws, leaving targetInput null. The argument is
         * a greedy string, so "cwskills Steve extra" looks up the name "Steve extra" and fails.
         */
        private static int execute(CommandContext<CommandSourceStack> context) {
            CommandSourceStack source = context.getSource();
            ServerPlayer executor = source.getPlayer();
            if (executor == null) {
                source.sendFailure(Component.translatable("command.cws_mod.only_player"));
                return 0;
            }

            String targetInput = null;
            try {
                targetInput = StringArgumentType.getString(context, "target");
            } catch (Exception e) {
                // 无参数
            }

            ServerPlayer target = parseTarget(source, targetInput);
            // A null target for "@a" was refused in parseTarget; with other non-empty input the
            // lookup failed and is reported; a null target without input only happens when
            // parseTarget could not reach a server, and it falls back to the executor below.
            if (target == null && "@a".equals(targetInput)) return 0;
            if (target == null && targetInput != null && !targetInput.isEmpty()) {
                source.sendFailure(Component.translatable("command.cws_mod.not_found", targetInput));
                return 0;
            }
            if (target == null) {
                target = executor;
            }

            sendMessage(source, target);
            return 1;
        }

        /**
         * Called once per dispatcher build; both the literal and its target argument route to
         * execute.
         */
        @SubscribeEvent
        public static void onRegisterCommands(RegisterCommandsEvent event) {
            CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();

            dispatcher.register(
                    Commands.literal("cwskills")
                            .then(Commands.argument("target", StringArgumentType.greedyString())
                                    .executes(ModCommands::execute))
                            .executes(ModCommands::execute)
            );
        }

        public static void initialize() {
            // Needed so onRegisterCommands receives RegisterCommandsEvent on the game bus rather
            // than the mod bus.
            net.neoforged.neoforge.common.NeoForge.EVENT_BUS.register(ModCommands.class);
        }
    }
}
