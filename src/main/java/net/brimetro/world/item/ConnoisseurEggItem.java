/*
 * Spawn egg for one connoisseur variant: the connoisseur it spawns is bound to the player who
 * uses it, with the egg's variant, and brings his guard dog.
 */
package net.brimetro.world.item;

import net.brimetro.index.BrimetroEntities;
import net.brimetro.world.entity.npc.ConnoisseurEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;

public class ConnoisseurEggItem extends Item {
    /**
     * The variant handed to bind for every connoisseur this egg spawns; it is fixed when the item
     * is built.
     */
    private final int variant;

    public ConnoisseurEggItem(Properties properties, int variant) {
        super(properties);
        this.variant = variant;
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        // Spawns only on the server with a server player; otherwise, including a null player, it
        // reports success without spawning anything.
        if (!(context.getLevel() instanceof ServerLevel level) || !(context.getPlayer() instanceof ServerPlayer player)) return InteractionResult.SUCCESS;
        // The block next to the clicked face, so clicking the top of a block spawns on it.
        BlockPos pos = context.getClickedPos().relative(context.getClickedFace());
        ConnoisseurEntity connoisseur = BrimetroEntities.CONNOISSEUR.get().create(level, EntitySpawnReason.SPAWN_ITEM_USE);
        // Nothing is used up when the type makes no entity.
        if (connoisseur == null) return InteractionResult.FAIL;
        // Centred on the block, facing back at the player: the player's yaw plus 180.
        connoisseur.snapTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, player.getYRot() + 180.0F, 0.0F);
        // Owner and variant are set before finalizeSpawn runs and before the entity joins the
        // level.
        connoisseur.bind(player, variant);
        connoisseur.finalizeSpawn(level, level.getCurrentDifficultyAt(pos), EntitySpawnReason.SPAWN_ITEM_USE, null);
        // The guard dog spawns and the egg is used only if the level accepted the connoisseur.
        if (level.addFreshEntity(connoisseur)) {
            connoisseur.spawnGuardDog(level);
            context.getItemInHand().consume(1, player);
        }
        return InteractionResult.SUCCESS;
    }
}
