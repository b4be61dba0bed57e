/*
 * A stuffed pipe that keeps its loaded strain id as a string in the stack's custom data.
 * OldPipeItem fills it through loadStrain. If that id is present, use hands control to the
 * InhalationItem base. If not, a mini bud from the other hand reloads the same stack in place and
 * resets its damage. During inhalation, getEffects picks effects in order: the personal payload,
 * then the catalog strain for the stored id, then one random effect. The display name and the
 * tooltip also depend on the stored id.
 */
package net.brimetro.world.item;

import java.util.function.Consumer;
import java.util.stream.Stream;

import net.brimetro.client.TooltipStyle;
import net.brimetro.index.BrimetroItems;
import net.brimetro.index.BrimetroSounds;
import net.brimetro.version.VersionRuntime;
import net.brimetro.world.strain.PersonalStacks;
import net.brimetro.world.strain.PersonalStrain;
import net.brimetro.world.strain.StrainCatalog;
import net.brimetro.world.strain.StrainDefinition;
import net.brimetro.world.strain.StrainEffectEntry;
import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;

public class PackedBowlItem extends InhalationItem {
    /**
     * Custom-data key under which the loaded strain id is stored.
     */
    public static final String STRAIN_KEY = "LoadedStrain";

    public PackedBowlItem(Properties properties) {
        super(properties);
    }

    /**
     * Writes into the existing custom-data tag, so any other keys survive and a previously loaded
     * id is overwritten.
     */
    public static void loadStrain(ItemStack stack, String strainId) {
        CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> tag.putString(STRAIN_KEY, strainId));
    }

    /**
     * Returns null when the stack has no custom data, has no id under the key, or has an empty id.
     * An empty id therefore counts as unloaded.
     */
    public static String getLoadedStrainId(ItemStack stack) {
        CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        if (data == null) {
            return null;
        }
        String id = data.copyTag().getStringOr(STRAIN_KEY, "");
        return id.isEmpty() ? null : id;
    }

    @Override
    public InteractionResult use(Level level, Player user, InteractionHand hand) {
        ItemStack stack = user.getItemInHand(hand);

        String loadedStrain = getLoadedStrainId(stack);
        // A loaded pipe goes straight to the base use, so a bud in the other hand is left alone.
        if (loadedStrain != null) {
            return super.use(level, user, hand);
        }

        InteractionHand otherHand = hand == InteractionHand.MAIN_HAND ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND;
        ItemStack otherStack = user.getItemInHand(otherHand);

        StrainDefinition strain = CropProductItem.isForm(otherStack, PersonalStacks.Form.MINI_BUD)
                ? CropProductItem.cultivar(otherStack)
                : null;
        // Reloads this same stack in place, unlike OldPipeItem, which builds a new stack.
        if (strain != null) {
            loadStrain(stack, strain.getId());
            PersonalStrain personal = PersonalStacks.read(otherStack);
            if (personal != null) {
                PersonalStacks.write(stack, personal);
            }
            // Resetting damage to zero restores the full number of uses for the new load.
            stack.setDamageValue(0);
            if (!user.getAbilities().instabuild) {
                otherStack.shrink(1);
            }

            level.playSound(null, user.getX(), user.getY(), user.getZ(),
                    BrimetroSounds.SMOKING, SoundSource.PLAYERS, 0.8f, 1.2f);
            if (!level.isClientSide()) {
                VersionRuntime.actionbar(user, Component.translatable("message.brimetro.pipe_loaded", strain.getNameComponent())
                        .withStyle(ChatFormatting.GREEN, ChatFormatting.BOLD));
            }
            return InteractionResult.SUCCESS;
        }

        // A generic mini-bud product loads the "suspicious" id. No personal data is copied in this
        // branch.
        if (otherStack.is(BrimetroItems.genericProduct(PersonalStacks.Form.MINI_BUD))) {
            loadStrain(stack, "suspicious");
            stack.setDamageValue(0);
            if (!user.getAbilities().instabuild) {
                otherStack.shrink(1);
            }

            level.playSound(null, user.getX(), user.getY(), user.getZ(),
                    BrimetroSounds.SMOKING, SoundSource.PLAYERS, 0.8f, 1.2f);
            if (!level.isClientSide()) {
                VersionRuntime.actionbar(user, Component.translatable("message.brimetro.pipe_loaded_suspicious")
                        .withStyle(ChatFormatting.DARK_GREEN, ChatFormatting.BOLD));
            }
            return InteractionResult.SUCCESS;
        }

        // Without any bud, an unloaded pipe still defers to the base use. No hint is shown, unlike
        // OldPipeItem.
        return super.use(level, user, hand);
    }

    @Override
    protected Stream<MobEffectInstance> getEffects(ItemStack stack, LivingEntity user) {
        // A personal payload wins over the stored strain id. Each of its entries is converted with
        // toPipeBongInstance.
        PersonalStrain personal = PersonalStacks.readPayload(stack);
        if (personal != null) {
            return PersonalStacks.effects(personal).stream().map(StrainEffectEntry::toPipeBongInstance);
        }
        // A missing id, or one the catalog cannot resolve, falls through to the random-effect path
        // below.
        String strainId = getLoadedStrainId(stack);
        if (strainId != null) {
            StrainDefinition strain = StrainCatalog.get(strainId);
            if (strain != null) {
                return strain.getEffects().stream()
                        .map(StrainEffectEntry::toPipeBongInstance);
            }
        }
        StrainEffectEntry randomEntry = StrainCatalog.getRandomEffect(user.level().getRandom());
        // If the catalog returns no random entry, there are no effects at all.
        return randomEntry == null ? Stream.empty() : Stream.of(randomEntry.toPipeBongInstance());
    }

    @Override
    protected double effectRadius(ItemStack stack, LivingEntity user) {
        // The radius is zero, while StrainJointItem and WaterChamberItem both use 3 blocks.
        return 0;
    }

    @Override
    protected Item remainderItem() {
        // The base class is given OLD_PIPE as the remainder item, rather than this stuffed pipe.
        return BrimetroItems.OLD_PIPE.get();
    }

    @Override
    public Component getName(ItemStack stack) {
        // Only the exact id "suspicious" gets its own name. Any other id, or no id, keeps the
        // default name.
        String strainId = getLoadedStrainId(stack);
        if ("suspicious".equals(strainId)) {
            return Component.translatable("item.brimetro.stuffed_pipe_suspicious");
        }
        return super.getName(stack);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display,
            Consumer<Component> textConsumer, TooltipFlag tooltipFlag) {
        super.appendHoverText(stack, context, display, textConsumer, tooltipFlag);
        // The stored id and the payload may each be null; both are passed as they are to
        // TooltipStyle.forPackedPipe.
        for (Component line : TooltipStyle.forPackedPipe(
                stack, getLoadedStrainId(stack), PersonalStacks.readPayload(stack))) {
            textConsumer.accept(line);
        }
    }
}
