/*
 * The herbarium book. Using it makes the server send the player's herbarium with the flag that
 * opens the screen on the client.
 */
package net.brimetro.world.item;

import net.brimetro.world.herbarium.HerbariumSavedData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

public class HerbariumItem extends Item {
    public HerbariumItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        if (level instanceof ServerLevel serverLevel && player instanceof ServerPlayer serverPlayer) {
            HerbariumSavedData.get(serverLevel).sync(serverPlayer, true);
        }
        return InteractionResult.SUCCESS;
    }
}
