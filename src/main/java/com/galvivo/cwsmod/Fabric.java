/*
 * Registers eight plain items and a sword, lists them in a custom creative tab, counts kills made
 * while holding the sword on a scoreboard objective, and grants an advancement once that count
 * reaches 100. onInitialize runs each nested holder in turn, and the item fields register
 * themselves while their class initializes. The death listener writes the score and the command
 * reads it back under the same objective name. Both also look up the advancement under the same
 * id, and nothing else is shared between them.
 */
package com.galvivo.cwsmod;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import java.util.List;
import java.util.Random;
import java.util.function.Function;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.creativetab.v1.FabricCreativeModeTab;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.ServerScoreboard;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Unit;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ToolMaterial;
import net.minecraft.world.scores.Objective;
import net.minecraft.world.scores.Scoreboard;
import net.minecraft.world.scores.criteria.ObjectiveCriteria;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Fabric implements ModInitializer {
	/**
	 * Namespace for every registry id and the advancement lookup, and the suffix of the tab title
	 * key, so data files must use the same namespace.
	 */
	public static final String MOD_ID = "cws_mod";

	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	@Override
	public void onInitialize() {
		// The body of ModItems.initialize is empty, but calling it forces the class's static
		// initializers to run, which registers every item before the tab or listeners read those
		// fields.
		ModItems.initialize();
		ModCreativeModeTab.initialize();
		ModEventListener.initialize();
		ModCommands.initialize();

		LOGGER.info("Compressed Wooden Sword Loaded!");
	}

	class ModToolMaterial {
		/**
		 * Arguments in ToolMaterial order: blocks it cannot harvest (the netherite set),
		 * durability, mining speed, attack damage bonus, enchantability and repair items.
		 */
		public static final ToolMaterial CWS_TOOL_MATERIAL = new ToolMaterial(
				BlockTags.INCORRECT_FOR_NETHERITE_TOOL,
				Integer.MAX_VALUE,
				5f,
				Float.MAX_VALUE,
				22,
				null
		);
	}

	class ModItems {
		public static final Item STICK_1 = register("stick_1", Item::new, new Item.Properties());
		public static final Item STICK_2 = register("stick_2", Item::new, new Item.Properties());
		public static final Item STICK_3 = register("stick_3", Item::new, new Item.Properties());
		public static final Item STICK_4 = register("stick_4", Item::new, new Item.Properties());
		public static final Item STICK_5 = register("stick_5", Item::new, new Item.Properties());
		public static final Item STICK_6 = register("stick_6", Item::new, new Item.Properties());
		public static final Item STICK_7 = register("stick_7", Item::new, new Item.Properties());
		public static final Item STICK_8 = register("stick_8", Item::new, new Item.Properties());

		/**
		 * sword() applies the material's stats with a base damage of 0 and the given third value,
		 * and UNBREAKABLE means the Integer.MAX_VALUE durability is never spent.
		 */
		public static final Item SWORD = register("sword", Item::new, // 1e10=10,000,000,000
				new Item.Properties().sword(ModToolMaterial.CWS_TOOL_MATERIAL, 0f, 1e10f)
						.component(DataComponents.UNBREAKABLE, Unit.INSTANCE));

		/**
		 * Sets the key on the properties before the factory runs, because constructing the item
		 * needs its id already present. It then registers the same instance and returns it, so
		 * each static field holds the registered object.
		 */
		public static <T extends Item> T register(String name, Function<Item.Properties, T> itemFactory, Item.Properties settings) {
			ResourceKey<Item> itemKey = ResourceKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath(MOD_ID, name));

			// Create the item instance
			T item = itemFactory.apply(settings.setId(itemKey));

			// Register the item.
			Registry.register(BuiltInRegistries.ITEM, itemKey, item);

			return item;
		}

		/**
		 * The call exists only to trigger class initialization.
		 */
		public static void initialize() {}
	}

	class ModCreativeModeTab {
		public static final ResourceKey<CreativeModeTab> CREATIVE_TAB_KEY = ResourceKey.create(
				BuiltInRegistries.CREATIVE_MODE_TAB.key(), Identifier.fromNamespaceAndPath(MOD_ID, "creative_tab"));

		/**
		 * Built during class initialization, but the icon and display lambdas run only when the
		 * tab is shown, after the items are registered. Sticks appear in numeric order, followed
		 * by the sword.
		 */
		public static final CreativeModeTab CWS_CREATIVE_TAB = FabricCreativeModeTab.builder()
				.icon(() -> new ItemStack(ModItems.SWORD))
				.title(Component.translatable("itemGroup." + MOD_ID))
				.displayItems((params, output) -> {
					output.accept(ModItems.STICK_1);
					output.accept(ModItems.STICK_2);
					output.accept(ModItems.STICK_3);
					output.accept(ModItems.STICK_4);
					output.accept(ModItems.STICK_5);
					output.accept(ModItems.STICK_6);
					output.accept(ModItems.STICK_7);
					output.accept(ModItems.STICK_8);

					output.accept(ModItems.SWORD);
				})
				.build();

		/**
		 * Until this runs, the built tab is not known to the game.
		 */
		public static void initialize() {
			// Register the group.
			Registry.register(BuiltInRegistries.CREATIVE_MODE_TAB, CREATIVE_TAB_KEY, CWS_CREATIVE_TAB);
		}
	}

	class ModEventListener {
		/**
		 * Must equal ModCommands.OBJECTIVE_NAME, or kills would be written to one objective and
		 * read from another.
		 */
		private static final String OBJECTIVE_NAME = "cws_kills";

		private static Scoreboard getScoreboard(ServerPlayer player) {
			return player.level().getScoreboard();
		}

		/**
		 * Creates the objective on first use as a dummy, which only changes through code such as
		 * addKillCount. Its display name is a literal, not a translation key. The last two
		 * arguments turn off display auto-update and keep the default number format.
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
		 * Example: a score of 99 plus 1 gives 100, which grants the advancement. Every later kill
		 * calls grantAdvancement again, where the isDone check makes it a no-op.
		 */
		private static void addKillCount(ServerPlayer player, int count) {
			Objective objective = getOrCreateObjective(player);
			int currentCount = getScoreboard(player).getOrCreatePlayerScore(player, objective).get();
			int newCount = currentCount + count;
			getScoreboard(player).getOrCreatePlayerScore(player, objective).set(newCount);

			// 检查是否达到100次击杀，授予成就
			if (newCount >= 100) {
				grantAdvancement(player);
			}
		}

		/**
		 * Does nothing without a server or when no advancement with this id is loaded. Awarding
		 * every remaining criterion completes it however many criteria its data defines.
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

		/**
		 * getEntity is the entity credited with the kill, such as the shooter of a projectile. A
		 * kill counts whenever that player holds the sword in the main hand as the death fires.
		 */
		public static void initialize() {
			ServerLivingEntityEvents.AFTER_DEATH.register((LivingEntity entity, DamageSource damageSource) -> {
				Entity killer = damageSource.getEntity();
				if (killer instanceof ServerPlayer player) {
					ItemStack weapon = player.getMainHandItem();
					if (weapon.getItem() == ModItems.SWORD) {
						addKillCount(player, 1);
					}
				}
			});
		}
	}

	class ModCommands {
		private static final String OBJECTIVE_NAME = "cws_kills";
		/**
		 * Threshold for clamping and the done message; must match the 100 in addKillCount.
		 */
		private static final int REQUIRED_KILLS = 100;
		private static final Random RANDOM = new Random();

		/**
		 * Returns 0 before the first recorded kill without creating the objective. Once the
		 * objective exists, reading creates a zero score for a player who has none.
		 */
		private static int getKillCount(ServerPlayer player) {
			ServerScoreboard scoreboard = player.level().getScoreboard();
			Objective objective = scoreboard.getObjective(OBJECTIVE_NAME);
			if (objective == null) return 0;
			return scoreboard.getOrCreatePlayerScore(player, objective).get();
		}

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
		 * Example: a player who has the advancement but whose score is 3 is shown as 100 and also
		 * gets the done line. finalCount is the effectively final copy the lambda needs, and false
		 * keeps the feedback from being broadcast to operators.
		 */
		private static void sendMessage(CommandSourceStack source, ServerPlayer target) {
			int count = getKillCount(target);
			String name = target.getName().getString();

			if (hasAdvancement(target) && count < REQUIRED_KILLS) count = REQUIRED_KILLS;

			int finalCount = count;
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
		}

		/**
		 * Resolves only a few selector tokens by hand; any other string is a name lookup, which
		 * yields null when no online player has it. Returns null silently when the source is not a
		 * player or has no server.
		 */
		private static ServerPlayer parseTarget(CommandSourceStack source, String targetStr) {
			ServerPlayer self = source.getPlayer();
			if (self == null) return null;

			MinecraftServer server = self.level().getServer();
			if (server == null) return null;

			if (targetStr == null || targetStr.isEmpty() || targetStr.equals("@s")) {
				return self;
			}

			// Picks the first other player in list order, not the nearest.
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
				// The index is uniform over [0, size), so the caller can be picked too; with 3
				// players nextInt(3) gives 0, 1 or 2.
				return players.get(RANDOM.nextInt(players.size()));
			}

			// execute recognises this null by the raw string and returns without a second message.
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
		 * Shared by the bare command and the argument form. Console sources get the only_player
		 * failure and result 0.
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
			// getString throws when the argument is absent, as on the bare path, so targetStr
			// stays null and parseTarget treats it as @s.
			try {
				targetStr = StringArgumentType.getString(context, "target");
			} catch (Exception ignored) {
				// 没有提供target参数
			}

			ServerPlayer target = parseTarget(source, targetStr);

			// @a 已在 parseTarget 中报告
			if (target == null && "@a".equals(targetStr)) return 0;

			// Any non-empty string that resolved to nobody, such as an offline player's name, is
			// reported as not found.
			if (target == null && targetStr != null && !targetStr.isEmpty()) {
				source.sendFailure(Component.translatable(
						"command.cws_mod.not_found",
						targetStr
				));
				return 0;
			}

			// For a null or empty argument, parseTarget returns null only when the player has no
			// server, so this falls back to the caller.
			if (target == null) target = self;

			sendMessage(source, target);

			// Brigadier takes this as the command's result; 1 marks success.
			return 1;
		}

		/**
		 * The callback runs whenever commands are registered. The greedy argument lets names with
		 * spaces reach parseTarget whole.
		 */
		public static void initialize() {
			CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
				dispatcher.register(
						Commands.literal("cwskills")
								.executes(ModCommands::execute)
								.then(Commands.argument("target", StringArgumentType.greedyString())
										.executes(ModCommands::execute))
				);
			});
		}
	}
}
