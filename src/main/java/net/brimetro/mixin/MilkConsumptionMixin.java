/*
 * Hooks the server-side consume-item trigger so that, once vanilla has finished with it, a player
 * who consumed a milk bucket is passed to HighService.vanillaMilk. Any other item leaves the
 * trigger unchanged.
 */
package net.brimetro.mixin;

import net.brimetro.world.consumption.HighService;
import net.minecraft.advancements.triggers.ConsumeItemTrigger;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Notifies {@link HighService} when the consume-item trigger fires for a milk bucket.
 */
@Mixin(ConsumeItemTrigger.class)
public abstract class MilkConsumptionMixin {

    /**
     * Injected at RETURN, so the vanilla trigger logic has already completed before the hook runs.
     */
    @Inject(method = "trigger", at = @At("RETURN"))
    private void brimetro$drinkMilk(final ServerPlayer player, final ItemStack item, final CallbackInfo ci) {
        // Matches on item type only, so the stack's count and components do not matter.
        if (item.is(Items.MILK_BUCKET)) {
            HighService.vanillaMilk(player);
        }
    }
}
