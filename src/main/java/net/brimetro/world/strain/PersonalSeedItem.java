/*
 * Seed item that places the personal crop block and takes its name from the strain on the stack.
 * Placement fails for a stack with no strain data. Crafting by a server player registers the
 * stack's strain through PersonalService. The tooltip adds seed lines built from the strain
 * definition.
 */
package net.brimetro.world.strain;

import java.util.function.Consumer;

import net.brimetro.client.TooltipStyle;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;

public final class PersonalSeedItem extends BlockItem {
    public PersonalSeedItem(Block block, Item.Properties properties) {
        super(block, properties);
    }

    @Override public Component getName(ItemStack stack) { return PersonalPresentation.name(stack, PersonalStacks.Form.SEEDS); }
    @Override public InteractionResult place(BlockPlaceContext context) {
        // Returning FAIL before super.place keeps a seed without strain data from putting a crop
        // block down.
        return PersonalStacks.read(context.getItemInHand()) == null
                ? InteractionResult.FAIL
                : super.place(context);
    }

    @Override
    public void onCraftedBy(ItemStack stack, Player player) {
        super.onCraftedBy(stack, player);
        // Only a ServerPlayer triggers registration, so the call does nothing for other player
        // instances.
        if (player instanceof ServerPlayer serverPlayer)
            PersonalService.register(stack, serverPlayer);
    }

    @Override
    public void appendHoverText(
            ItemStack stack,
            Item.TooltipContext context,
            TooltipDisplay display,
            Consumer<Component> tooltipAdder,
            TooltipFlag flag
    ) {
        super.appendHoverText(stack, context, display, tooltipAdder, flag);
        PersonalStrain personal = PersonalStacks.read(stack);
        // The definition is null when the stack has no strain, and forSeed receives it as it is.
        StrainDefinition def = personal != null ? PersonalStacks.definition(personal) : null;
        for (Component line : TooltipStyle.forSeed(def)) tooltipAdder.accept(line);
    }
}
