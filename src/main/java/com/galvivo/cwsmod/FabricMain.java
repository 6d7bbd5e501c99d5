/*
 * Registers eight stick items, an unbreakable sword and a creative tab, counts kills made while
 * holding the sword, and reports that count through a chat command. The static field initializers
 * register the items when the class loads. onInitialize then registers the tab, a death listener
 * and the command. A sword kill reaches addKillCount, which stores the total in a dummy scoreboard
 * objective and grants an advancement once it reaches 100. The command resolves a target through
 * parseTarget, and sendMessage reads the same objective and advancement, so both paths share one
 * scoreboard entry per player.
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
import net.minecraft.util.Unit;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.scores.Objective;
import net.minecraft.world.scores.Scoreboard;
import net.minecraft.world.scores.criteria.ObjectiveCriteria;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FabricMain implements ModInitializer {
	public static final String MOD_ID = "cws_mod";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	/**
	 * Each item is registered at the moment its field is initialized, in declaration order, so all
	 * nine exist before the tab further down is built.
	 */
	public static final Item STICK_1 = registerItem("stick_1", Item::new, new Item.Properties());
	public static final Item STICK_2 = registerItem("stick_2", Item::new, new Item.Properties());
	public static final Item STICK_3 = registerItem("stick_3", Item::new, new Item.Properties());
	public static final Item STICK_4 = registerItem("stick_4", Item::new, new Item.Properties());
	public static final Item STICK_5 = registerItem("stick_5", Item::new, new Item.Properties());
	public static final Item STICK_6 = registerItem("stick_6", Item::new, new Item.Properties());
	public static final Item STICK_7 = registerItem("stick_7", Item::new, new Item.Properties());
	public static final Item STICK_8 = registerItem("stick_8", Item::new, new Item.Properties());
	/**
	 * Built with pickaxe tool properties from the shared material and the given damage and speed
	 * arguments, plus the unbreakable component so the stack never takes durability damage.
	 */
	public static final Item SWORD = registerItem("sword", Item::new, new Item.Properties().pickaxe(ModToolMaterial.CWS_TOOL_MATERIAL, 0.0F, 1e10F)
			.component(
					DataComponents.UNBREAKABLE,
					Unit.INSTANCE
			));

	/**
	 * Builds the registry key from the mod namespace and the given name, stores it on the
	 * properties, runs the factory, then registers and returns the item; for "sword" the id
	 * becomes cws_mod:sword.
	 */
	public static <T extends Item> T registerItem(String name, Function<Item.Properties, T> itemFactory, Item.Properties settings) {
		ResourceKey<Item> itemKey = ResourceKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath(MOD_ID, name));

		// The id is set before the factory runs because the item is constructed from these
		// properties and takes its key from them.
		T item = itemFactory.apply(settings.setId(itemKey));

		Registry.register(BuiltInRegistries.ITEM, itemKey, item);

		return item;
	}

	/**
	 * Has no body; the registrations are done by the static field initializers, which have run
	 * before onInitialize, an instance method, can call this.
	 */
	public static void initializeItems() {}

	/**
	 * Key in the creative-tab registry, with id cws_mod:creative_tab, under which the tab is
	 * entered by initializeCreativeModeTab.
	 */
	public static final ResourceKey<CreativeModeTab> CREATIVE_TAB_KEY = ResourceKey.create(
			BuiltInRegistries.CREATIVE_MODE_TAB.key(),
			Identifier.fromNamespaceAndPath(MOD_ID, "creative_tab")
	);

	/**
	 * Built when the class loads but only added to the registry later; the icon and item-list
	 * lambdas run when the game asks for them and list the eight sticks, then the sword.
	 */
	public static final CreativeModeTab CWS_CREATIVE_TAB = FabricCreativeModeTab.builder()
			.icon(() -> new ItemStack(FabricMain.SWORD))
			.title(Component.translatable("itemGroup.cws_mod"))
			.displayItems((params, output) -> {
				output.accept(STICK_1);
				output.accept(STICK_2);
				output.accept(STICK_3);
				output.accept(STICK_4);
				output.accept(STICK_5);
				output.accept(STICK_6);
				output.accept(STICK_7);
				output.accept(STICK_8);
				output.accept(SWORD);
			})
			.build();

	public static void initializeCreativeModeTab() {
		Registry.register(BuiltInRegistries.CREATIVE_MODE_TAB, CREATIVE_TAB_KEY, CWS_CREATIVE_TAB);
	}

	/**
	 * Name of the scoreboard objective holding each player's sword kills; REQUIRED_KILLS is the
	 * total at which the advancement is granted and the command reports completion.
	 */
	private static final String OBJECTIVE_NAME = "cws_kills";
	private static final int REQUIRED_KILLS = 100;

	private static Scoreboard getScoreboard(ServerPlayer player) {
		// Every score read and write in this class goes through this scoreboard, which
		// getKillCount uses as a ServerScoreboard.
		return player.level().getScoreboard();
	}

	/**
	 * Looks the objective up by name and creates it on first use. With DUMMY criteria the game
	 * never changes the score by itself, so only addKillCount moves it.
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

	private static void addKillCount(ServerPlayer player, int amount) {
		Objective objective = getOrCreateObjective(player);
		// Reads the current score, creating a zero entry if the player has none, then writes back
		// current plus amount. With 99 stored and amount 1, the new value of 100 reaches the
		// threshold.
		int current = getScoreboard(player).getOrCreatePlayerScore(player, objective).get();
		int newCount = current + amount;

		getScoreboard(player).getOrCreatePlayerScore(player, objective).set(newCount);

		// The check runs on every kill from 100 upward, not only when the count crosses 100;
		// grantAdvancement does nothing once the advancement is done.
		if (newCount >= REQUIRED_KILLS) {
			grantAdvancement(player);
		}
	}

	/**
	 * Completes the invincible_loneliness advancement by awarding each criterion that is still
	 * missing. It does nothing if there is no server, if the advancement is not loaded, or if it
	 * is already done.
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
				for (String criterion : progress.getRemainingCriteria()) {
					player.getAdvancements().award(advancement, criterion);
				}
			}
		}
	}

	public static void initializeEventListener() {
		// Runs after any living entity dies. getEntity gives the entity credited with the damage,
		// so a projectile's shooter counts, and the main hand is checked at the moment of death.
		ServerLivingEntityEvents.AFTER_DEATH.register((entity, damageSource) -> {
			Entity attacker = damageSource.getEntity();

			// 检查攻击者是否为玩家
			if (attacker instanceof ServerPlayer player) {
				// 检查玩家手持的物品是否为压缩·木剑
				ItemStack weapon = player.getMainHandItem();
				if (weapon.getItem() == FabricMain.SWORD) {
					addKillCount(player, 1);
				}
			}
		});
	}

	// 命令系统实现
	private static final Random RANDOM = new Random();

	/**
	 * Unlike getOrCreateObjective, this never creates the objective, so it returns 0 until the
	 * first sword kill has created it.
	 */
	private static int getKillCount(ServerPlayer player) {
		ServerScoreboard scoreboard = player.level().getScoreboard();
		Objective objective = scoreboard.getObjective(OBJECTIVE_NAME);
		if (objective == null) return 0;
		return scoreboard.getOrCreatePlayerScore(player, objective).get();
	}

	/**
	 * True only when the server exists, the advancement is loaded and the player's progress on it
	 * is done; getOrStartProgress starts tracking if there was none.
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

	private static void sendMessage(CommandSourceStack source, ServerPlayer target) {
		// The count is held in a field of an anonymous object because the message lambda can only
		// capture effectively final locals, and the count may be raised after it is read. For
		// example, a player with 37 kills who already holds the advancement is shown 100 and gets
		// the done line.
		final var ref = new Object() { int count = getKillCount(target); };
		final String name = target.getName().getString();

		// 已获得成就时至少显示所需击杀数
		if (hasAdvancement(target) && ref.count < REQUIRED_KILLS) {
			ref.count = REQUIRED_KILLS;
		}

		// Passing false sends the line only to the command source instead of also broadcasting it
		// to operators.
		source.sendSuccess(
				() -> Component.translatable("command.cws_mod.kill_count", name, ref.count, REQUIRED_KILLS),
				false
		);

		if (ref.count >= REQUIRED_KILLS) {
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
			// Takes the first player in list order other than the executor, not the nearest one,
			// and falls back to the executor when nobody else is online.
			return server.getPlayerList().getPlayers().stream()
					.filter(p -> p != executor)
					.findFirst()
					.orElse(executor);
		}

		if (input.equals("@r")) {
			List<ServerPlayer> players = server.getPlayerList().getPlayers();
			if (players.isEmpty()) return executor;
			// The executor is in this list, so it can be the one picked.
			return players.get(RANDOM.nextInt(players.size()));
		}

		// The failure message is sent here, and execute then returns without not_found.
		if (input.equals("@a")) {
			source.sendFailure(Component.translatable("command.cws_mod.no_a"));
			return null;
		}

		return server.getPlayerList().getPlayerByName(input);
	}

	/**
	 * Handles both command forms. Only players may run it; an unmatched name ends with a failure
	 * and 0, otherwise the target's count is sent and 1 is returned.
	 */
	private static int execute(CommandContext<CommandSourceStack> context) {
		CommandSourceStack source = context.getSource();
		ServerPlayer executor = source.getPlayer();

		if (executor == null) {
			source.sendFailure(Component.translatable("command.cws_mod.only_player"));
			return 0;
		}

		String targetInput = null;
		// The bare form has no target argument, so getString throws and targetInput stays null,
		// which parseTarget treats as the executor.
		try {
			targetInput = StringArgumentType.getString(context, "target");
		} catch (Exception ignored) {}

		ServerPlayer target = parseTarget(source, targetInput);
		if (target == null && "@a".equals(targetInput)) return 0;
		if (target == null && targetInput != null && !targetInput.isEmpty()) {
			source.sendFailure(Component.translatable("command.cws_mod.not_found", targetInput));
			return 0;
		}

		// Reached with null only when the input was null or empty but parseTarget could not reach
		// the server, so the executor is used directly.
		if (target == null) {
			target = executor;
		}

		sendMessage(source, target);
		return 1;
	}

	/**
	 * The greedy string takes the rest of the line as one target, so a name containing spaces
	 * reaches parseTarget whole; the bare literal runs the same handler with no argument.
	 */
	public static void initializeCommands() {
		CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) ->
				dispatcher.register(Commands.literal("cwskills")
						.then(Commands.argument("target", StringArgumentType.greedyString())
								.executes(FabricMain::execute))
						.executes(FabricMain::execute))
		);
	}

	@Override
	public void onInitialize() {
		FabricMain.initializeItems();
		FabricMain.initializeCreativeModeTab();
		FabricMain.initializeEventListener();
		FabricMain.initializeCommands();
		LOGGER.info("Compressed Wooden Sword Loaded!");
	}
}
