/*
 * Registers the /brimetro command tree: tutorial for any player, and level and reset for holders of
 * the gamemaster permission. level sets one companion variant straight to a rank, rewrites its
 * CompanionProgress and updates that companion's connoisseur entity wherever it is loaded. reset
 * removes the player's connoisseurs, revokes their brimetro advancement criteria and clears their
 * herbarium state. Successful branches act on the player running the command and then resync that
 * player's herbarium data.
 */
package net.brimetro.world.entity.npc;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import java.util.ArrayList;

import net.brimetro.Brimetro;
import net.brimetro.version.VersionRuntime;
import net.brimetro.world.herbarium.HerbariumSavedData;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public final class BrimetroCommands {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        LiteralArgumentBuilder<CommandSourceStack> brimetro =
                Commands.literal("brimetro");
        brimetro.then(Commands.literal("tutorial").executes(context -> {
            ServerPlayer player = context.getSource().getPlayerOrException();
            HerbariumSavedData.get(player.level()).sync(player, true, -2);
            return 1;
        }));
        LiteralArgumentBuilder<CommandSourceStack> level = Commands.literal("level").requires(VersionRuntime.gamemasterPermission());
        // Only indices 1 to 3 become subcommands (customer, dude, bro); index 0 keeps array
        // positions equal to rank numbers.
        String[] ranks = {"customer", "customer", "dude", "bro"};
        for (int variant = 0; variant < 6; variant++) {
            // Loop variables are copied into effectively final locals so the command lambdas can
            // capture them.
            int companion = variant;
            String name = ConnoisseurVariants.ALL.get(variant).id();
            LiteralArgumentBuilder<CommandSourceStack> variantBranch = Commands.literal(name);
            for (int rankIndex = 1; rankIndex < 4; rankIndex++) {
                int targetRank = rankIndex;
                String rankName = ranks[rankIndex];
                variantBranch.then(Commands.literal(rankName).executes(context -> {
                    ServerPlayer player = context.getSource().getPlayerOrException();
                    ServerLevel serverLevel = player.level();
                    CompanionProgress progress = CompanionService.progress(serverLevel, player.getUUID(), companion);
                    // Promotion to bro is always allowed; a lower rank is refused while a return
                    // or an unpaid reward is pending.
                    if (targetRank == 3 || (progress.returnAt <= 0L && progress.reward <= 0)) {
                        progress.rank = targetRank;
                        // A bro gets 9999 progress; lower ranks start at 0.
                        progress.progress = targetRank == 3 ? 9_999 : 0;
                        progress.workUntil = 0L;
                        progress.restUntil = 0L;
                        progress.interact(serverLevel.getServer().overworld().getGameTime());
                        // A new bro with no home takes the player's position as its home; a
                        // connoisseur found below overrides this.
                        if (targetRank == 3 && progress.homeDimension.isEmpty()) {
                            progress.homeX = player.blockPosition().getX();
                            progress.homeY = player.blockPosition().getY();
                            progress.homeZ = player.blockPosition().getZ();
                            progress.homeDimension = serverLevel.dimension().identifier().toString();
                        }
                        // Dropping below bro wipes trip state and the home. nextVisit is cleared
                        // only when no connoisseur is out, so tick schedules a fresh visit.
                        if (targetRank != 3) {
                            progress.returnAt = 0L;
                            progress.reward = 0;
                            progress.expected = 0;
                            progress.returning = false;
                            progress.homeDimension = "";
                            if (progress.active.isEmpty()) progress.nextVisit = 0L;
                        }
                        // Finds the connoisseur this record points at in any dimension. A bro's
                        // home moves to that connoisseur, and the connoisseur's offers are cleared,
                        // its despawn delay is set to 48000 ticks and its companion data is resent.
                        for (ServerLevel dimensionLevel : serverLevel.getServer().getAllLevels())
                            for (Entity entity : dimensionLevel.getAllEntities())
                                if (entity instanceof ConnoisseurEntity connoisseur
                                        && player.getUUID().equals(connoisseur.getCompanionOwner())
                                        && connoisseur.getVariant() == companion
                                        && progress.active.equals(connoisseur.getUUID().toString())) {
                                    if (targetRank == 3) {
                                        progress.homeX = connoisseur.blockPosition().getX();
                                        progress.homeY = connoisseur.blockPosition().getY();
                                        progress.homeZ = connoisseur.blockPosition().getZ();
                                        progress.homeDimension = dimensionLevel.dimension().identifier().toString();
                                    }
                                    connoisseur.getOffers().clear();
                                    connoisseur.setDespawnDelay(48_000);
                                    connoisseur.syncCompanion();
                                }
                        CompanionService.dirty(serverLevel);
                    } else {
                        context.getSource().sendFailure(Component.translatable("command.brimetro.pending"));
                        return 0;
                    }
                    HerbariumSavedData.get(serverLevel).sync(player, false);
                    context.getSource().sendSuccess(
                            () -> Component.translatable(
                                    "command.brimetro.level", name, rankName, targetRank == 3 ? 100 : 0
                            ),
                            false
                    );
                    return 1;
                }));
            }
            level.then(variantBranch);
        }
        brimetro.then(level);
        LiteralArgumentBuilder<CommandSourceStack> reset = Commands.literal("reset").requires(VersionRuntime.gamemasterPermission());
        // Both scopes run the same full reset.
        for (String scope : new String[]{"herbarium", "connoisseurs"}) {
            reset.then(Commands.literal(scope).executes(context -> {
                reset(context.getSource().getPlayerOrException());
                context.getSource().sendSuccess(() -> Component.translatable("command.brimetro.reset"), false);
                return 1;
            }));
        }
        dispatcher.register(brimetro.then(reset));
    }

    /**
     * Removes, in every dimension, each connoisseur owned by the player plus any without an owner.
     * Then revokes brimetro advancement criteria and resets and resends the player's herbarium
     * state.
     */
    public static void reset(ServerPlayer player) {
        for (ServerLevel level : player.level().getServer().getAllLevels()) {
            // Connoisseurs are collected first and discarded after the scan, so the entity
            // iteration isn't changed while it runs.
            ArrayList<ConnoisseurEntity> doomed = new ArrayList<>();
            for (Entity entity : level.getAllEntities())
                if (entity instanceof ConnoisseurEntity connoisseur
                        && (connoisseur.getCompanionOwner() == null || player.getUUID().equals(connoisseur.getCompanionOwner()))) {
                    doomed.add(connoisseur);
                }
            for (ConnoisseurEntity connoisseur : doomed) {
                // Ends any open trade and drops carried work cargo before removal.
                connoisseur.setTradingPlayer(null);
                connoisseur.dropWorkCargo(level);
                connoisseur.discard();
            }
        }
        for (AdvancementHolder advancement :
                player.level().getServer().getAdvancements().getAllAdvancements()) {
            // Only advancements in the brimetro namespace are touched.
            if (!advancement.id().getNamespace().equals(Brimetro.MOD_ID)) continue;
            // Completed criteria are copied first, because revoking changes the progress being
            // iterated.
            ArrayList<String> completed = new ArrayList<>();
            player.getAdvancements().getOrStartProgress(advancement).getCompletedCriteria().forEach(completed::add);
            for (String criterion : completed) player.getAdvancements().revoke(advancement, criterion);
        }
        HerbariumSavedData data = HerbariumSavedData.get(player.level());
        data.resetPlayer(player.getUUID());
        data.sync(player, false);
    }
}
