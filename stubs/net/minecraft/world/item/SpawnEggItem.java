/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.context.UseOnContext;

/** Spawns its entity type on the clicked face. */
public class SpawnEggItem extends Item {
    public SpawnEggItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        if (!(context.getLevel() instanceof ServerLevel level) || spawns == null) return InteractionResult.SUCCESS;
        // A spawn always goes beside the clicked face. The game instead spawns inside a clicked
        // block that has no collision shape, and a clicked spawner takes the egg's entity type.
        BlockPos pos = context.getClickedPos().relative(context.getClickedFace());
        Entity entity = spawns.create(level, EntitySpawnReason.SPAWN_ITEM_USE);
        entity.snapTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, 0.0F, 0.0F);
        if (entity instanceof Mob mob) mob.finalizeSpawn(level, level.getCurrentDifficultyAt(pos), EntitySpawnReason.SPAWN_ITEM_USE, null);
        if (level.addFreshEntity(entity)) context.getItemInHand().consume(1, context.getPlayer());
        return InteractionResult.SUCCESS;
    }
}
