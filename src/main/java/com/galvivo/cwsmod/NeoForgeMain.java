/*
 * Registers eight stick items, an unbreakable sword and a creative tab under the NeoForge loader,
 * counts sword kills in a scoreboard objective, grants an advancement at 100 kills, and answers a
 * chat command. Items and the tab are queued in deferred registers and are only created once the
 * constructor hands those registers to the mod event bus. The instance then subscribes to the game
 * event bus: onLivingDeath feeds addKillCount, and onRegisterCommands wires executeCommand, which
 * resolves a target with parseTarget and replies through sendMessage.
 */
package com.galvivo.cwsmod;

import com.mojang.brigadier.CommandDispatcher;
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
import net.minecraft.util.Unit;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.scores.Objective;
import net.minecraft.world.scores.Scoreboard;
import net.minecraft.world.scores.criteria.ObjectiveCriteria;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod (NeoForgeMain.MOD_ID)
public class NeoForgeMain {
	public static final String MOD_ID = "cws_mod";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	private static final String OBJECTIVE_NAME = "cws_kills";
	private static final int REQUIRED_KILLS = 100;
	private static final Random RANDOM = new Random();
	// Deferred registers collect entries now and add them to the game registries only after the
	// constructor registers them on the mod event bus; the DeferredItem holders resolve through
	// get() only after that.
	public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(MOD_ID);
	public static final DeferredRegister<CreativeModeTab> CREATIVE_TABS = DeferredRegister.create(
			Registries.CREATIVE_MODE_TAB, MOD_ID);

	public static final DeferredItem<Item> STICK_1 = ITEMS.registerItem("stick_1", Item::new);
	public static final DeferredItem<Item> STICK_2 = ITEMS.registerItem("stick_2", Item::new);
	public static final DeferredItem<Item> STICK_3 = ITEMS.registerItem("stick_3", Item::new);
	public static final DeferredItem<Item> STICK_4 = ITEMS.registerItem("stick_4", Item::new);
	public static final DeferredItem<Item> STICK_5 = ITEMS.registerItem("stick_5", Item::new);
	public static final DeferredItem<Item> STICK_6 = ITEMS.registerItem("stick_6", Item::new);
	public static final DeferredItem<Item> STICK_7 = ITEMS.registerItem("stick_7", Item::new);
	public static final DeferredItem<Item> STICK_8 = ITEMS.registerItem("stick_8", Item::new);
	// Uses sword tool properties from the shared material with the given damage and speed
	// arguments, plus the unbreakable component.
	public static final DeferredItem<Item> SWORD = ITEMS.registerItem("sword",
			properties -> new Item(properties
					.sword(ModToolMaterial.CWS_TOOL_MATERIAL, 0.0f, 1e11f)
					.component(DataComponents.UNBREAKABLE, Unit.INSTANCE))
	);

	// Placed after the combat tab; its icon and item list call get() only when the game asks for
	// them, after the items are registered.
	public static final DeferredHolder<CreativeModeTab, CreativeModeTab> CWS_TAB =
			CREATIVE_TABS.register("cws_tab", () -> CreativeModeTab.builder()
					.title(Component.translatable("itemGroup.cws_mod"))
					.withTabsBefore(CreativeModeTabs.COMBAT)
					.icon(() -> new ItemStack(SWORD.get()))
					.displayItems((parameters, output) -> {
						output.accept(STICK_1.get());
						output.accept(STICK_2.get());
						output.accept(STICK_3.get());
						output.accept(STICK_4.get());
						output.accept(STICK_5.get());
						output.accept(STICK_6.get());
						output.accept(STICK_7.get());
						output.accept(STICK_8.get());
						output.accept(SWORD.get());
					})
					.build());

	// NeoForge passes the mod event bus to this constructor. Without the two register calls no
	// items or tab would be created, and registering this instance on the game bus is what lets
	// the two @SubscribeEvent methods receive events.
	public NeoForgeMain(IEventBus modEventBus) {
		ITEMS.register(modEventBus);
		CREATIVE_TABS.register(modEventBus);
		NeoForge.EVENT_BUS.register(this);
		LOGGER.info("Compressed Wooden Sword Loaded!");
	}

	@SubscribeEvent
	public void onLivingDeath(LivingDeathEvent event) {
		// getEntity gives the entity credited with the damage, so a projectile's shooter counts;
		// the ServerPlayer check limits counting to server-side players.
		Entity attacker = event.getSource().getEntity();

		if (attacker instanceof ServerPlayer player) {
			ItemStack weapon = player.getMainHandItem();
			if (weapon.getItem() == SWORD.get()) {
				addKillCount(player);
			}
		}
	}

	@SubscribeEvent
	public void onRegisterCommands(RegisterCommandsEvent event) {
		// Registers cwskills with an optional greedy target argument; both forms run
		// executeCommand, and the bare form leaves the argument absent.
		CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();

		dispatcher.register(Commands.literal("cwskills")
				.then(Commands.argument("target", StringArgumentType.greedyString())
						.executes(this::executeCommand))
				.executes(this::executeCommand));
	}

	// Only a player may run the command. It returns 1 after sending the count and 0 after any
	// failure.
	private int executeCommand(CommandContext<CommandSourceStack> context) {
		CommandSourceStack source = context.getSource();
		ServerPlayer executor = source.getPlayer();

		if (executor == null) {
			source.sendFailure(Component.translatable("command.cws_mod.only_player"));
			return 0;
		}

		String targetInput = null;
		try {
			// In the bare form the argument does not exist, so getString throws and targetInput
			// stays null, which parseTarget maps to the executor.
			targetInput = StringArgumentType.getString(context, "target");
		} catch (Exception ignored) {
		}

		ServerPlayer target = parseTarget(source, targetInput);
		if (target == null && "@a".equals(targetInput)) return 0;
		// Any other null with non-empty input means no online player has that exact name.
		if (target == null && targetInput != null && !targetInput.isEmpty()) {
			source.sendFailure(Component.translatable("command.cws_mod.not_found", targetInput));
			return 0;
		}

		// Reached with null only when the input was empty or absent but parseTarget could not
		// reach the server.
		if (target == null) {
			target = executor;
		}

		sendMessage(source, target);
		return 1;
	}

	// Maps the argument to one player. Empty input or @s gives the executor, @r a random online
	// player that may be the executor, @a a failure and null, and any other text an exact
	// online-name lookup that gives null when no one matches.
	private ServerPlayer parseTarget(CommandSourceStack source, String input) {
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
			return players.get(RANDOM.nextInt(players.size()));
		}

		// The failure is sent here, and executeCommand then returns without not_found.
		if (input.equals("@a")) {
			source.sendFailure(Component.translatable("command.cws_mod.no_a"));
			return null;
		}

		return server.getPlayerList().getPlayerByName(input);
	}

	private void sendMessage(CommandSourceStack source, ServerPlayer target) {
		// The count is held in a field of an anonymous object because the message lambda can only
		// capture effectively final locals, and the count may be raised below. For example, 12
		// kills with the advancement already done is shown as 100.
		final var ref = new Object() {
			int count = getKillCount(target);
		};
		final String name = target.getName().getString();

		// 已获得成就时至少显示所需击杀数
		if (hasAdvancement(target) && ref.count < REQUIRED_KILLS) {
			ref.count = REQUIRED_KILLS;
		}

		source.sendSuccess(
				() -> Component.translatable("command.cws_mod.kill_count", name, ref.count, REQUIRED_KILLS),
				false
		);

		// The done line appears from 100 upward, including counts raised to 100 by the advancement
		// check.
		if (ref.count >= REQUIRED_KILLS) {
			source.sendSuccess(() -> Component.translatable("command.cws_mod.done"), false);
		}
	}

	// ==================== Scoreboard 和成就逻辑 ====================

	private static Scoreboard getScoreboard(ServerPlayer player) {
		return player.level().getScoreboard();
	}

	// Finds the objective by name or creates it on first use. With DUMMY criteria the game never
	// changes the score by itself, so only addKillCount moves it.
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

	// Creates the objective and a zero score entry if either is missing, so running the command
	// alone can add the objective to the scoreboard.
	private static int getKillCount(ServerPlayer player) {
		Objective objective = getOrCreateObjective(player);
		return getScoreboard(player).getOrCreatePlayerScore(player, objective).get();
	}

	private static void addKillCount(ServerPlayer player) {
		Objective objective = getOrCreateObjective(player);
		// Reads the score, creating a zero entry if needed, and writes back one more. For example,
		// 99 becomes 100, which meets the threshold.
		int current = getScoreboard(player).getOrCreatePlayerScore(player, objective).get();
		int newCount = current + 1;

		getScoreboard(player).getOrCreatePlayerScore(player, objective).set(newCount);

		// Called on every kill at or past 100; grantAdvancement does nothing once the advancement
		// is done.
		if (newCount >= REQUIRED_KILLS) {
			grantAdvancement(player);
		}
	}

	// True only when the server exists, the advancement is loaded and the player's progress on it
	// is done; getOrStartProgress starts tracking if there was none.
	private static boolean hasAdvancement(ServerPlayer player) {
		MinecraftServer server = player.level().getServer();
		if (server == null) return false;

		AdvancementHolder advancement = server.getAdvancements().get(
				Identifier.fromNamespaceAndPath(MOD_ID, "invincible_loneliness")
		);

		if (advancement == null) return false;
		return player.getAdvancements().getOrStartProgress(advancement).isDone();
	}

	// Completes invincible_loneliness by awarding each remaining criterion. It does nothing
	// without a server, without the loaded advancement, or once the advancement is done.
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
}
