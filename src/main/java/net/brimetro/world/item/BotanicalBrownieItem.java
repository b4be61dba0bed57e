/*
 * Edible brownie whose strain comes from a fixed id given at construction or from a Strain string
 * in the stack's custom data. The resolved id drives the display name, the tooltip and the effects
 * applied when eating finishes. On the server, a known strain applies its own effect list. A
 * missing id falls back to one random catalog effect. An id absent from the catalog is logged, and
 * then no effect is applied.
 */
package net.brimetro.world.item;

import java.util.List;
import java.util.function.Consumer;

import net.brimetro.Brimetro;
import net.brimetro.client.TooltipStyle;
import net.brimetro.world.consumption.HighService;
import net.brimetro.world.strain.StrainCatalog;
import net.brimetro.world.strain.StrainDefinition;
import net.brimetro.world.strain.StrainEffectEntry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;

public final class BotanicalBrownieItem extends Item {
    public static final String STRAIN_KEY = "Strain";

    /**
     * Null for brownies that read their strain from stack data. When set, it overrides any Strain
     * tag on the stack.
     */
    private final String fixedStrain;

    public BotanicalBrownieItem(Properties properties) {
        this(properties, null);
    }

    public BotanicalBrownieItem(Properties properties, String fixedStrain) {
        super(properties);
        this.fixedStrain = fixedStrain;
    }

    /**
     * Replaces any earlier Strain value in custom data. Fixed-strain brownies still report their
     * fixed id, because getStrainId checks that first.
     */
    public static void setStrain(ItemStack brownie, String strainId) {
        CustomData.update(DataComponents.CUSTOM_DATA, brownie, tag -> tag.putString(STRAIN_KEY, strainId));
    }

    /**
     * Returns null when there is neither a fixed id nor a Strain key. A present key yields its
     * string, with the empty string as the read fallback.
     */
    public static String getStrainId(ItemStack brownie) {
        if (brownie.getItem() instanceof BotanicalBrownieItem item && item.fixedStrain != null) return item.fixedStrain;
        CustomData data = brownie.get(DataComponents.CUSTOM_DATA);
        if (data == null) return null;
        CompoundTag tag = data.copyTag();
        return tag.contains(STRAIN_KEY) ? tag.getStringOr(STRAIN_KEY, "") : null;
    }

    @Override
    public Component getName(ItemStack stack) {
        String id = getStrainId(stack);
        // A missing id or one unknown to the catalog falls back to the item's default name.
        StrainDefinition strain = id != null ? StrainCatalog.get(id) : null;
        if (strain != null) {
            return Component.translatable("item.brimetro.weed_brownie_strain", strain.getNameComponent());
        }
        return super.getName(stack);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display,
                                Consumer<Component> tooltipAdder, TooltipFlag flag) {
        super.appendHoverText(stack, context, display, tooltipAdder, flag);
        String id = getStrainId(stack);
        StrainDefinition strain = id != null ? StrainCatalog.get(id) : null;
        // Unknown means an id was found but the catalog has no such strain. A brownie with no id
        // at all is not unknown.
        boolean unknown = id != null && strain == null;

        for (Component line : TooltipStyle.forBrownie(strain, unknown)) {
            tooltipAdder.accept(line);
        }
    }

    @Override
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
        // The id is read before super runs, since finishing the use may shrink the stack and leave
        // no data to read.
        String strainId = getStrainId(stack);
        ItemStack result = super.finishUsingItem(stack, level, entity);
        // Effects are applied only on the server, and the client just gets the result stack.
        if (level.isClientSide()) return result;

        StrainDefinition strain = strainId != null ? StrainCatalog.get(strainId) : null;
        if (strainId != null && strain == null) {
            Brimetro.LOGGER.warn("Unknown legacy brownie strain: {}", strainId);
            return result;
        }
        // Example: a brownie with no id gets one random effect. If the catalog returns none, an
        // empty list is still passed to HighService.
        StrainEffectEntry fallback = strain == null ? StrainCatalog.getRandomEffect(level.getRandom()) : null;
        List<StrainEffectEntry> effects = strain != null
                ? strain.getEffects()
                : fallback != null ? List.of(fallback) : List.of();
        HighService.brownie(entity, strain, effects);
        return result;
    }
}
