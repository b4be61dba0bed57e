/*
 * Runs the companion cycle unless the mob spawning game rule is explicitly off; a missing rule
 * value counts as on.
 */
package net.brimetro.world.entity.npc;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.gamerules.GameRules;

public final class ConnoisseurSpawner {

    public void tick(ServerLevel level) {
        Boolean mobSpawning = level.getGameRules().get(GameRules.SPAWN_MOBS);
        if (mobSpawning == null || mobSpawning) {
            CompanionService.tick(level);
        }
    }
}
