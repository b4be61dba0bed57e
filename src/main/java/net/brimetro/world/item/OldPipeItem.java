/*
 * Turns an empty pipe into a loaded one when it is used while a mini bud is held in the other
 * hand. A bud that resolves to a strain definition yields a stuffed pipe tagged with that strain's
 * id, and any personal strain data on the bud is copied across. A generic mini-bud product yields
 * a stuffed pipe tagged "suspicious". In both cases the new stack replaces the pipe in the using
 * hand and one bud is used up. With neither kind of bud, the server shows a hint and the use
 * passes.
 */
package net.brimetro.world.item;

import java.util.function.Consumer;

import net.brimetro.client.TooltipStyle;
import net.brimetro.index.BrimetroItems;
import net.brimetro.index.BrimetroSounds;
import net.brimetro.version.VersionRuntime;
import net.brimetro.world.strain.PersonalStacks;
import net.brimetro.world.strain.PersonalStrain;
import net.brimetro.world.strain.StrainDefinition;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;

public class OldPipeItem extends Item {
    public OldPipeItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult use(Level level, Player user, InteractionHand hand) {
        // The bud is looked for in whichever hand is not holding the pipe, so either hand can hold
        // the pipe.
        InteractionHand otherHand = hand == InteractionHand.MAIN_HAND ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND;
        ItemStack otherStack = user.getItemInHand(otherHand);
        // Gives null when the other stack is not in mini-bud form or its cultivar does not
        // resolve; either way the code moves on to the generic-product check below.
        StrainDefinition strain = CropProductItem.isForm(otherStack, PersonalStacks.Form.MINI_BUD)
                ? CropProductItem.cultivar(otherStack)
                : null;
        if (strain != null) {
            // A fresh stuffed-pipe stack is built here. The empty pipe is not changed; it is
            // swapped out by setItemInHand at the end of this branch.
            ItemStack packedPipe = new ItemStack(BrimetroItems.STUFFED_PIPE);
            PackedBowlItem.loadStrain(packedPipe, strain.getId());
            // Copies personal strain data so that PackedBowlItem.getEffects can later prefer it
            // over the catalog entry for the stored id.
            PersonalStrain personal = PersonalStacks.read(otherStack);
            if (personal != null) {
                PersonalStacks.write(packedPipe, personal);
            }
            // Players with instabuild keep their bud, so in that mode a single bud can fill any
            // number of pipes.
            if (!user.getAbilities().instabuild) {
                otherStack.shrink(1);
            }
            // Passing a null player makes the sound play for everyone nearby, including the user.
            // The call runs on both sides.
            level.playSound(null, user.getX(), user.getY(), user.getZ(),
                    BrimetroSounds.SMOKING, SoundSource.PLAYERS, 0.8f, 1.2f);
            // The action-bar message is sent only on the server side, so it is not shown twice.
            if (!level.isClientSide()) {
                VersionRuntime.actionbar(user, Component.translatable("message.brimetro.pipe_loaded", strain.getNameComponent())
                        .withStyle(ChatFormatting.GREEN, ChatFormatting.BOLD));
            }
            // Replaces the whole stack in the using hand with the single stuffed pipe.
            user.setItemInHand(hand, packedPipe);
            return InteractionResult.SUCCESS;
        }
        // Fallback for a generic mini-bud product with no resolvable strain. The "suspicious" id
        // it stores is the one PackedBowlItem.getName checks for.
        if (otherStack.is(BrimetroItems.genericProduct(PersonalStacks.Form.MINI_BUD))) {
            ItemStack packedPipe = new ItemStack(BrimetroItems.STUFFED_PIPE);
            PackedBowlItem.loadStrain(packedPipe, "suspicious");
            if (!user.getAbilities().instabuild) {
                otherStack.shrink(1);
            }
            level.playSound(null, user.getX(), user.getY(), user.getZ(),
                    BrimetroSounds.SMOKING, SoundSource.PLAYERS, 0.8f, 1.2f);
            if (!level.isClientSide()) {
                VersionRuntime.actionbar(user, Component.translatable("message.brimetro.pipe_loaded_suspicious")
                        .withStyle(ChatFormatting.DARK_GREEN, ChatFormatting.BOLD));
            }
            user.setItemInHand(hand, packedPipe);
            return InteractionResult.SUCCESS;
        }
        // Reached when the other hand holds no usable bud. Returning PASS leaves the interaction
        // unhandled.
        if (!level.isClientSide()) {
            VersionRuntime.actionbar(user, Component.translatable("message.brimetro.pipe_empty_hint")
                    .withStyle(ChatFormatting.RED));
        }
        return InteractionResult.PASS;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display,
                                Consumer<Component> textConsumer, TooltipFlag tooltipFlag) {
        super.appendHoverText(stack, context, display, textConsumer, tooltipFlag);
        // The empty-pipe tooltip lines are appended after any lines added by the base class.
        for (Component line : TooltipStyle.forEmptyPipe()) {
            textConsumer.accept(line);
        }
    }
}
