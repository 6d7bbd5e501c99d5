/*
 * Registers eight plain items and a sword through deferred registers and places them in a creative
 * tab after the combat tab. It counts kills made with the sword in hand on a scoreboard objective,
 * grants an advancement at 100 kills, and adds a cwskills command that reports any player's count.
 * The constructor attaches both deferred registers to the mod bus, so the item and tab suppliers
 * run later, when the registries fill, and RegistryObject.get() works only after that. The two
 * nested subscribers are wired to the game event bus by their annotations. ModCommands reads the
 * score and advancement through ModEventListener's helpers, so the objective name and advancement
 * id are defined once.
 */
package com.galvivo.cwsmod;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import java.util.List;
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
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.util.Unit;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ToolMaterial;
import net.minecraft.world.scores.Objective;
import net.minecraft.world.scores.Scoreboard;
import net.minecraft.world.scores.criteria.ObjectiveCriteria;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.eventbus.api.listener.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod(Forge.MOD_ID)
public class Forge {
    /**
     * Namespace of both deferred registers and the advancement id. The tab title key spells the
     * same value out literally, so the two must change together.
     */
    public static final String MOD_ID = "cws_mod";

    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * The loading context is handed to this constructor. Attaching the deferred registers to the
     * mod bus group here is what makes their entries exist at all, so this must happen before the
     * registry events fire.
     */
    public Forge(FMLJavaModLoadingContext context) {
        BusGroup modBusGroup = context.getModBusGroup();

        ModItems.ITEMS.register(modBusGroup);
        ModCreativeModeTab.CREATIVE_TABS.register(modBusGroup);

        LOGGER.info("Compressed Wooden Sword Loaded!");
    }

    class ModToolMaterial {
        /**
         * Arguments in ToolMaterial order: blocks it cannot harvest (the netherite set),
         * durability, mining speed, attack damage bonus, enchantability, and the tag of items that
         * repair it.
         */
        public static final ToolMaterial CWS_TOOL_MATERIAL = new ToolMaterial(
                BlockTags.INCORRECT_FOR_NETHERITE_TOOL,
                Integer.MAX_VALUE,
                9f,
                Float.MAX_VALUE,
                100,
                ItemTags.WOODEN_TOOL_MATERIALS
        );
    }

    class ModItems {
        public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(Registries.ITEM, MOD_ID);

        /**
         * Each supplier runs once when the register fires. The id must be on the properties before
         * the Item is constructed, and ITEMS.key builds it from the same name passed to register.
         */
        public static final RegistryObject<Item> STICK_1 = ITEMS.register("stick_1",
                () -> new Item(new Item.Properties().setId(ITEMS.key("stick_1"))));
        public static final RegistryObject<Item> STICK_2 = ITEMS.register("stick_2",
                () -> new Item(new Item.Properties().setId(ITEMS.key("stick_2"))));
        public static final RegistryObject<Item> STICK_3 = ITEMS.register("stick_3",
                () -> new Item(new Item.Properties().setId(ITEMS.key("stick_3"))));
        public static final RegistryObject<Item> STICK_4 = ITEMS.register("stick_4",
                () -> new Item(new Item.Properties().setId(ITEMS.key("stick_4"))));
        public static final RegistryObject<Item> STICK_5 = ITEMS.register("stick_5",
                () -> new Item(new Item.Properties().setId(ITEMS.key("stick_5"))));
        public static final RegistryObject<Item> STICK_6 = ITEMS.register("stick_6",
                () -> new Item(new Item.Properties().setId(ITEMS.key("stick_6"))));
        public static final RegistryObject<Item> STICK_7 = ITEMS.register("stick_7",
                () -> new Item(new Item.Properties().setId(ITEMS.key("stick_7"))));
        public static final RegistryObject<Item> STICK_8 = ITEMS.register("stick_8",
                () -> new Item(new Item.Properties().setId(ITEMS.key("stick_8"))));

        /**
         * sword() applies the material's stats with a base damage of 0 and the given third value.
         * UNBREAKABLE means the Integer.MAX_VALUE durability is never spent.
         */
        public static final RegistryObject<Item> SWORD = ITEMS.register("sword",
                () -> new Item(new Item.Properties().setId(ITEMS.key("sword"))
                        .sword(ModToolMaterial.CWS_TOOL_MATERIAL, 0f, 1e11f)
                        .component(DataComponents.UNBREAKABLE, Unit.INSTANCE))
        ); // 1e11=100,000,000,000
    }

    class ModCreativeModeTab {
        public static final DeferredRegister<CreativeModeTab> CREATIVE_TABS = DeferredRegister.create(Registries.CREATIVE_MODE_TAB, MOD_ID);

        /**
         * The whole tab is built inside a supplier, so the .get() calls on the item objects run
         * only after items are registered. The icon and display lambdas run later still, when the
         * tab is shown, listing the sticks in order and then the sword.
         */
        public static final RegistryObject<CreativeModeTab> CWS_TAB =
                CREATIVE_TABS.register("cws_tab", () -> CreativeModeTab.builder()
                        .title(Component.translatable("itemGroup.cws_mod"))
                        .withTabsBefore(CreativeModeTabs.COMBAT)
                        .icon(() -> new ItemStack(ModItems.SWORD.get()))
                        .displayItems((pParameters, pOutput) -> {
                            pOutput.accept(ModItems.STICK_1.get());
                            pOutput.accept(ModItems.STICK_2.get());
                            pOutput.accept(ModItems.STICK_3.get());
                            pOutput.accept(ModItems.STICK_4.get());
                            pOutput.accept(ModItems.STICK_5.get());
                            pOutput.accept(ModItems.STICK_6.get());
                            pOutput.accept(ModItems.STICK_7.get());
                            pOutput.accept(ModItems.STICK_8.get());

                            pOutput.accept(ModItems.SWORD.get());
                        })
                        .build());
    }

    /**
     * The FORGE bus is the game event bus, so onLivingDeath receives living-entity deaths. The
     * static methods of this nested class are the handlers.
     */
    @Mod.EventBusSubscriber(modid = MOD_ID, bus = Mod.EventBusSubscriber.Bus.FORGE)
    class ModEventListener {
        /**
         * Also read by ModCommands through getKillCount, so both sides use one objective.
         */
        private static final String OBJECTIVE_NAME = "cws_kills";
        /**
         * Kill count at which addKillCount grants the advancement.
         */
        private static final int REQUIRED_KILLS = 100;

        private static Scoreboard getScoreboard(ServerPlayer player) {
            return player.level().getScoreboard();
        }

        /**
         * Creates the objective on first use as a dummy, which changes only through addKillCount.
         * The display name is a literal, not a translation key. The last two arguments turn off
         * display auto-update and keep the default number format.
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
         * Creates the objective and a zero score for the player when either is missing, so running
         * the command alone can add entries to the scoreboard.
         */
        private static int getKillCount(ServerPlayer player) {
            Objective objective = getOrCreateObjective(player);
            return getScoreboard(player).getOrCreatePlayerScore(player, objective).get();
        }

        /**
         * Example: a score of 99 becomes 100, meets REQUIRED_KILLS, and grantAdvancement runs.
         * Every later kill calls it again, and the isDone check there makes that a no-op.
         */
        private static void addKillCount(ServerPlayer player) {
            Objective objective = getOrCreateObjective(player);
            int currentCount = getScoreboard(player).getOrCreatePlayerScore(player, objective).get();
            getScoreboard(player).getOrCreatePlayerScore(player, objective).set(currentCount + 1);

            // 检查是否达到100次击杀，授予成就
            if (currentCount + 1 >= REQUIRED_KILLS) {
                grantAdvancement(player);
            }
        }

        /**
         * False without a server, when the advancement is not loaded, or when it is unfinished.
         * getOrStartProgress creates an empty progress record if the player has none.
         */
        private static boolean hasAdvancement(ServerPlayer player) {
            MinecraftServer server = player.level().getServer();
            if (server == null) return false;
            AdvancementHolder advancement = server.getAdvancements().get(
                Identifier.fromNamespaceAndPath(MOD_ID, "invincible_loneliness")
            );
            return advancement != null && player.getAdvancements().getOrStartProgress(advancement).isDone();
        }

        /**
         * Does nothing without a server or when no advancement with this id is loaded. Awarding
         * every remaining criterion completes it, however many criteria its data defines.
         */
        private static void grantAdvancement(ServerPlayer player) {
            MinecraftServer server = player.level().getServer();
            if (server == null) return;

            AdvancementHolder advancement = server.getAdvancements().get(
                Identifier.fromNamespaceAndPath(MOD_ID, "invincible_loneliness")
            );

            if (advancement != null) {
                AdvancementProgress progress = player.getAdvancements().getOrStartProgress(advancement);
                if (!progress.isDone()) {
                    // 授予所有条件
                    for (String criterion : progress.getRemainingCriteria()) {
                        player.getAdvancements().award(advancement, criterion);
                    }
                }
            }
        }

        @SubscribeEvent
        public static void onLivingDeath(LivingDeathEvent event) {
            // getEntity is the entity credited with the kill, which need not be what dealt the
            // blow, such as the shooter of a projectile.
            DamageSource source = event.getSource();
            Entity killer = source.getEntity();

            if (killer instanceof ServerPlayer player) {
                // 检查玩家手中是否拿着压缩木剑
                ItemStack weapon = player.getMainHandItem();
                // Compares against the registered instance, so it must run after registration.
                // Only the main hand counts, as held when the event fires.
                if (weapon.getItem() == ModItems.SWORD.get()) {
                    addKillCount(player);
                }
            }
        }
    }

    /**
     * Placed on the game bus so onRegisterCommands receives each command registration.
     */
    @Mod.EventBusSubscriber(modid = MOD_ID, bus = Mod.EventBusSubscriber.Bus.FORGE)
    class ModCommands {
        /**
         * Must match ModEventListener.REQUIRED_KILLS; it drives the clamping and the done message.
         */
        private static final int REQUIRED_KILLS = 100;
        private static final Random RANDOM = new Random();

        /**
         * Resolves only a few selector tokens by hand; any other string is a name lookup that
         * gives null when no online player has it. Returns null with no message when the source is
         * not a player or has no server.
         */
        private static ServerPlayer parseTarget(CommandSourceStack source, String targetStr) {
            ServerPlayer self = source.getPlayer();
            if (self == null) return null;

            MinecraftServer server = self.level().getServer();
            if (server == null) return null;

            if (targetStr == null || targetStr.isEmpty() || targetStr.equals("@s")) {
                return self;
            }

            // Picks the first other player in list order, not the nearest, and the caller when
            // alone.
            if (targetStr.equals("@p")) {
                // 取第一个其他玩家，没有则取自己
                return server.getPlayerList().getPlayers().stream()
                        .filter(p -> p != self)
                        .findFirst()
                        .orElse(self);
            }

            if (targetStr.equals("@r")) {
                // 随机玩家
                List<ServerPlayer> players = server.getPlayerList().getPlayers();
                if (players.isEmpty()) return self;
                // The index is uniform over [0, size), so the caller can be chosen too; with 2
                // players nextInt(2) gives 0 or 1.
                return players.get(RANDOM.nextInt(players.size()));
            }

            // execute spots this null by the raw string and stops without sending a second
            // failure.
            if (targetStr.equals("@a")) {
                // 全体玩家 - 返回null表示需要特殊处理
                source.sendFailure(Component.translatable(
                        "command.cws_mod.no_a"
                ));
                return null;
            }

            // 按名字查找
            return server.getPlayerList().getPlayerByName(targetStr);
        }

        /**
         * Serves both the bare command and the argument form, and only player sources get past the
         * first check.
         */
        private static int execute(CommandContext<CommandSourceStack> context) {
            CommandSourceStack source = context.getSource();
            ServerPlayer self = source.getPlayer();

            if (self == null) {
                source.sendFailure(Component.translatable(
                        "command.cws_mod.only_player"
                ));
                return 0;
            }

            String targetStr = null;
            try {
                // getString throws when the argument is absent, as on the bare path, leaving
                // targetStr null, which parseTarget treats as @s.
                targetStr = StringArgumentType.getString(context, "target");
            } catch (Exception ignored) {
                // 没有提供target参数
            }

            ServerPlayer target = parseTarget(source, targetStr);

            // @a 已在 parseTarget 中报告
            if (target == null && "@a".equals(targetStr)) return 0;

            // A non-empty name that resolved to nobody, such as an offline player's, is reported
            // back with the text typed.
            if (target == null && targetStr != null && !targetStr.isEmpty()) {
                source.sendFailure(Component.translatable(
                        "command.cws_mod.not_found",
                        targetStr
                ));
                return 0;
            }

            // For a null or empty argument, parseTarget returns null only when the player has no
            // server, so the caller is reported instead.
            if (target == null) target = self;

            // This read goes through getOrCreateObjective, so it can create the objective and the
            // target's score.
            int count = ModEventListener.getKillCount(target);
            String name = target.getName().getString();

            // Example: a player who has the advancement but whose score is 5 is shown as 100 and
            // also gets the done line.
            if (ModEventListener.hasAdvancement(target) && count < REQUIRED_KILLS) count = REQUIRED_KILLS;

            int finalCount = count;
            // finalCount is the effectively final copy the lambda needs. false keeps the feedback
            // from being broadcast to operators.
            source.sendSuccess(() -> Component.translatable(
                    "command.cws_mod.kill_count",
                    name,
                    finalCount,
                    REQUIRED_KILLS
            ), false);

            if (count >= REQUIRED_KILLS) {
                source.sendSuccess(() -> Component.translatable(
                        "command.cws_mod.done"
                ), false);
            }

            // Brigadier takes this as the command's result; 1 marks success.
            return 1;
        }

        /**
         * Runs whenever the server rebuilds its command tree. The greedy argument passes names
         * with spaces to parseTarget whole.
         */
        @SubscribeEvent
        public static void onRegisterCommands(RegisterCommandsEvent event) {
            event.getDispatcher().register(
                    Commands.literal("cwskills")
                            .executes(ModCommands::execute)
                            .then(Commands.argument("target", StringArgumentType.greedyString())
                                    .executes(ModCommands::execute))
            );
        }
    }
}
