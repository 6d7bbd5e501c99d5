/*
 * Implements /cwskills, which reports a player's kill count on the cws_kills scoreboard objective
 * against a goal of 100. The command is registered with an optional greedy string target. execute
 * resolves that target through parseTarget, which handles @s, @p and @r, refuses @a and otherwise
 * looks a player up by name. sendMessage then reads the score and the invincible_loneliness
 * advancement to build the reply. The objective is created by the kill listener in
 * ModEventListener, so until the first counted kill every count reads as zero.
 */
package com.galvivo.cwsmod;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import java.util.List;
import java.util.Random;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.ServerScoreboard;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.scores.Objective;

public class ModCommands {
    /**
     * Must match the objective name the kill listener writes to, or every count read here stays at
     * zero.
     */
    private static final String OBJECTIVE_NAME = "cws_kills";
    /**
     * Same threshold the listener uses to grant the advancement.
     */
    private static final int REQUIRED_KILLS = 100;
    private static final Random RANDOM = new Random();

    /**
     * Returns 0 when the objective has not been created yet, so players can query before anyone
     * has scored a kill.
     */
    private static int getKillCount(ServerPlayer player) {
        ServerScoreboard scoreboard = player.level().getScoreboard();
        Objective objective = scoreboard.getObjective(OBJECTIVE_NAME);
        if (objective == null) return 0;
        
        return scoreboard.getOrCreatePlayerScore(player, objective).get();
    }

    /**
     * False when there is no server or the advancement is not loaded, so a missing advancement
     * simply means the count is not raised in sendMessage.
     */
    private static boolean hasAdvancement(ServerPlayer player) {
        MinecraftServer server = player.level().getServer();
        if (server == null) return false;
        
        AdvancementHolder advancement = server.getAdvancements().get(Identifier.fromNamespaceAndPath(CompressedWoodenSword.MOD_ID, "invincible_loneliness"));
        if (advancement == null) return false;
        
        return player.getAdvancements().getOrStartProgress(advancement).isDone();
    }

    private static void sendMessage(CommandSourceStack source, ServerPlayer target) {
        // 获取击杀数
        final class MessageData {
            int count = getKillCount(target);
        }
        MessageData data = new MessageData();
        
        // 获取目标玩家名称
        String targetName = target.getName().getString();
        
        // 检查是否有成就
        if (hasAdvancement(target)) {
            // An earned advancement lifts the shown count to at least 100, e.g. a stored 37
            // displays as 100 and the done message follows, even if the score was reset.
            if (data.count < REQUIRED_KILLS) {
                data.count = REQUIRED_KILLS;
            }
        }
        
        // 显示进度
        source.sendSuccess(() -> Component.translatable("command.cws_mod.kill_count", 
            targetName, data.count, REQUIRED_KILLS), false);
        
        // 达成目标时显示完成提示
        if (data.count >= REQUIRED_KILLS) {
            source.sendSuccess(() -> Component.translatable("command.cws_mod.done"), false);
        }
    }

    private static ServerPlayer parseTarget(CommandSourceStack source, String targetArg) {
        ServerPlayer executor = source.getPlayer();
        if (executor == null) return null;
        
        MinecraftServer server = executor.level().getServer();
        if (server == null) return null;
        
        // 处理 @s（默认）
        if (targetArg == null || targetArg.isEmpty() || targetArg.equals("@s")) {
            return executor;
        }
        
        // 处理 @p（第一个其他玩家，没有则为自己）
        if (targetArg.equals("@p")) {
            // @p here is not the nearest player: it takes the first online player other than the
            // executor in player-list order, and falls back to the executor when no one else is
            // online.
            return server.getPlayerList().getPlayers().stream()
                .filter(p -> p != executor)
                .findFirst()
                .orElse(executor);
        }
        
        // 处理 @r（随机在线玩家）
        if (targetArg.equals("@r")) {
            List<ServerPlayer> players = server.getPlayerList().getPlayers();
            if (players.isEmpty()) return executor;

            // The executor can also be drawn; with three players online, nextInt(3) yields index
            // 0, 1 or 2.
            return players.get(RANDOM.nextInt(players.size()));
        }

        // 禁止 @a
        if (targetArg.equals("@a")) {
            source.sendFailure(Component.translatable("command.cws_mod.no_a"));
            return null;
        }
        
        // 按名字查找玩家
        return server.getPlayerList().getPlayerByName(targetArg);
    }

    /**
     * Shared by the bare and the argument forms; returns 1 after reporting a count and 0 on any
     * failure.
     */
    private static int execute(CommandContext<CommandSourceStack> context) {
        CommandSourceStack source = context.getSource();
        ServerPlayer executor = source.getPlayer();
        
        if (executor == null) {
            source.sendFailure(Component.translatable("command.cws_mod.only_player"));
            return 0;
        }
        
        String targetName = null;
        // In the bare /cwskills form the argument is absent and getString throws, leaving
        // targetName null so parseTarget picks the executor.
        try {
            targetName = StringArgumentType.getString(context, "target");
        } catch (Exception e) {
            // 没有提供参数，使用默认 @s
        }
        
        ServerPlayer target = parseTarget(source, targetName);
        
        // @a has already been refused in parseTarget; any other null target with a given name is
        // a failed lookup.
        if (target == null && "@a".equals(targetName)) return 0;
        if (target == null && targetName != null && !targetName.isEmpty()) {
            source.sendFailure(Component.translatable("command.cws_mod.not_found", targetName));
            return 0;
        }
        
        // Covers parseTarget returning null because there is no server while no name was given.
        if (target == null) {
            target = executor;
        }
        
        sendMessage(source, target);
        return 1;
    }

    public static void initialize() {
        // Registers /cwskills alone and /cwskills <target>; greedyString takes the rest of the
        // line, so the whole text reaches parseTarget unchanged.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            dispatcher.register(Commands.literal("cwskills")
                .then(Commands.argument("target", StringArgumentType.greedyString())
                    .executes(ModCommands::execute))
                .executes(ModCommands::execute)
            );
        });
    }
}
