/*
 * A water chamber that stores its loaded strain id in custom data under the same key as
 * PackedBowlItem. Only an empty chamber takes a mini bud from the other hand: a resolved strain,
 * with any personal data copied, or a generic product stored as "suspicious". With no usable bud,
 * the server shows a hint and the use passes. A loaded chamber goes to InhalationItem's use.
 * There, getEffects resolves effects as a pipe does, but converts them with
 * toBongConcentratedInstance. The radius, sound and remainder are overridden to suit a reusable
 * chamber.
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
import net.minecraft.sounds.SoundEvent;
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

public class WaterChamberItem extends InhalationItem {
    /**
     * Same key string as PackedBowlItem.STRAIN_KEY, so both classes read and write the same
     * custom-data entry.
     */
    public static final String STRAIN_KEY = "LoadedStrain";

    public WaterChamberItem(Properties properties) {
        super(properties);
    }

    /**
     * Merges into the existing custom data and overwrites any earlier id.
     */
    public static void loadStrain(ItemStack stack, String strainId) {
        CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> tag.putString(STRAIN_KEY, strainId));
    }

    /**
     * Null means unloaded: there is no custom data, no id, or an empty id.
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
        InteractionHand otherHand = hand == InteractionHand.MAIN_HAND ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND;
        ItemStack otherStack = user.getItemInHand(otherHand);

        // Loading happens only when the chamber is empty, so a loaded chamber never uses up a bud.
        String currentStrain = getLoadedStrainId(stack);
        if (currentStrain == null) {
            // Gives null unless the other stack is a mini bud whose cultivar resolves to a strain
            // definition.
            StrainDefinition strain = CropProductItem.isForm(otherStack, PersonalStacks.Form.MINI_BUD)
                    ? CropProductItem.cultivar(otherStack)
                    : null;
            if (strain != null) {
                loadStrain(stack, strain.getId());
                PersonalStrain personal = PersonalStacks.read(otherStack);
                if (personal != null) {
                    PersonalStacks.write(stack, personal);
                }
                // Damage is reset to zero so that each new load starts with its full uses.
                stack.setDamageValue(0);
                if (!user.getAbilities().instabuild) {
                    otherStack.shrink(1);
                }

                level.playSound(null, user.getX(), user.getY(), user.getZ(),
                        BrimetroSounds.SMOKING, SoundSource.PLAYERS, 0.8f, 1.2f);
                if (!level.isClientSide()) {
                    VersionRuntime.actionbar(user, Component.translatable("message.brimetro.bong_loaded", strain.getNameComponent())
                            .withStyle(ChatFormatting.GREEN, ChatFormatting.BOLD));
                }
                return InteractionResult.SUCCESS;
            }

            // Generic mini-bud products load as "suspicious" and copy no personal data.
            if (otherStack.is(BrimetroItems.genericProduct(PersonalStacks.Form.MINI_BUD))) {
                loadStrain(stack, "suspicious");
                stack.setDamageValue(0);
                if (!user.getAbilities().instabuild) {
                    otherStack.shrink(1);
                }

                level.playSound(null, user.getX(), user.getY(), user.getZ(),
                        BrimetroSounds.SMOKING, SoundSource.PLAYERS, 0.8f, 1.2f);
                if (!level.isClientSide()) {
                    VersionRuntime.actionbar(user, Component.translatable("message.brimetro.bong_loaded_suspicious")
                            .withStyle(ChatFormatting.DARK_GREEN, ChatFormatting.BOLD));
                }
                return InteractionResult.SUCCESS;
            }

            // An empty chamber with no usable bud shows a hint and returns PASS. It never reaches
            // inhalation, unlike PackedBowlItem.
            if (!level.isClientSide()) {
                VersionRuntime.actionbar(user, Component.translatable("message.brimetro.bong_empty_hint")
                        .withStyle(ChatFormatting.RED));
            }
            return InteractionResult.PASS;
        }

        // Normal inhalation
        return super.use(level, user, hand);
    }

    @Override
    protected Stream<MobEffectInstance> getEffects(ItemStack stack, LivingEntity user) {
        // Priority order: the personal payload, then the catalog strain for the stored id, then
        // one random effect.
        PersonalStrain personal = PersonalStacks.readPayload(stack);
        if (personal != null) {
            return PersonalStacks.effects(personal).stream().map(StrainEffectEntry::toBongConcentratedInstance);
        }
        String strainId = getLoadedStrainId(stack);
        if (strainId != null) {
            StrainDefinition strain = StrainCatalog.get(strainId);
            if (strain != null) {
                return strain.getEffects().stream()
                        .map(StrainEffectEntry::toBongConcentratedInstance);
            }
        }
        // Used when there is no payload and no resolvable id. A null random entry gives an empty
        // stream.
        StrainEffectEntry randomEntry = StrainCatalog.getRandomEffect(user.level().getRandom());
        return randomEntry == null ? Stream.empty() : Stream.of(randomEntry.toBongConcentratedInstance());
    }

    @Override
    protected double effectRadius(ItemStack stack, LivingEntity user) {
        return 3.0D;
    }

    @Override
    protected SoundEvent useSound() {
        // Replaces the base use sound with the BONG sound.
        return BrimetroSounds.BONG;
    }

    @Override
    protected Item remainderItem() {
        // The remainder is this same item, whereas PackedBowlItem gives OLD_PIPE.
        return this;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display,
            Consumer<Component> textConsumer, TooltipFlag tooltipFlag) {
        super.appendHoverText(stack, context, display, textConsumer, tooltipFlag);
        // The stored id and the payload are passed to TooltipStyle.forBong as they are, so either
        // may be null.
        for (Component line : TooltipStyle.forBong(stack, getLoadedStrainId(stack), PersonalStacks.readPayload(stack))) {
            textConsumer.accept(line);
        }
    }
}
