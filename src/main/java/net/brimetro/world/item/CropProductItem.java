/*
 * Item for a processed crop product of one form, optionally tied to a catalog cultivar, with
 * static helpers that turn a product stack into another form. A stack's cultivar comes from its
 * personal strain data when present, otherwise from the item's own cultivar, and that result
 * drives the name and tooltip. convert keeps the personal strain across forms first, then the
 * catalog cultivar. Otherwise it yields a generic product, except that a personal item without
 * readable data gives an empty stack. create picks the class and stack size for each form.
 */
package net.brimetro.world.item;

import java.util.Locale;
import java.util.function.Consumer;

import net.brimetro.client.TooltipStyle;
import net.brimetro.index.BrimetroItems;
import net.brimetro.world.strain.PersonalRegistry;
import net.brimetro.world.strain.PersonalStacks;
import net.brimetro.world.strain.PersonalStrain;
import net.brimetro.world.strain.StrainDefinition;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;

public class CropProductItem extends Item {
    private final PersonalStacks.Form form;
    private final StrainDefinition cultivar;

    public CropProductItem(Properties properties, PersonalStacks.Form form, StrainDefinition cultivar) {
        super(properties);
        this.form = form;
        this.cultivar = cultivar;
    }

    /**
     * Both milk forms become CultivarMilkItem: bottled milk stacks to 16 and plain milk to 1. Milk
     * mix stays a plain product limited to 1, and other forms keep the given properties.
     */
    public static Item create(Properties properties, PersonalStacks.Form form, StrainDefinition cultivar) {
        return switch (form) {
            case BOTTLED_MILK -> new CultivarMilkItem(properties.stacksTo(16), form, cultivar);
            case MILK -> new CultivarMilkItem(properties.stacksTo(1), form, cultivar);
            case MILK_MIX -> new CropProductItem(properties.stacksTo(1), form, cultivar);
            default -> new CropProductItem(properties, form, cultivar);
        };
    }

    /**
     * A strain bud maps straight to its strain's product. A dry bud goes through convert so
     * personal data is kept, and anything else yields an empty stack.
     */
    public static ItemStack fromDryBud(ItemStack stack, PersonalStacks.Form form, int count) {
        if (stack.getItem() instanceof StrainBudItem bud) {
            return new ItemStack(bud.getStrain().getProduct(form), count);
        }
        if (stack.getItem() instanceof DryBudItem) return convert(stack, form, count);
        return ItemStack.EMPTY;
    }

    public static boolean isForm(ItemStack stack, PersonalStacks.Form form) {
        // Only CropProductItem and its subclasses can match, so items of other types never count
        // as any form.
        return stack.getItem() instanceof CropProductItem item && item.form == form;
    }

    public static StrainDefinition cultivar(ItemStack stack) {
        if (!(stack.getItem() instanceof CropProductItem item)) return null;
        PersonalStrain personal = PersonalStacks.read(stack);
        // Personal data on the stack wins, and the item's own cultivar is used only when there is
        // none.
        return personal != null ? PersonalStacks.definition(personal) : item.cultivar;
    }

    public static ItemStack convert(ItemStack source, PersonalStacks.Form form, int count) {
        PersonalStrain personal = PersonalStacks.read(source);
        if (personal != null) return PersonalStacks.create(personal, form, count);
        StrainDefinition cultivar = cultivar(source);
        if (cultivar != null) return new ItemStack(cultivar.getProduct(form), count);
        // Reached with no personal data and no cultivar. A personal item in that state returns
        // empty rather than a generic product.
        if (PersonalRegistry.isPersonal(source.getItem())) return ItemStack.EMPTY;
        return new ItemStack(BrimetroItems.genericProduct(form), count);
    }

    @Override
    public Component getName(ItemStack stack) {
        StrainDefinition cultivar = cultivar(stack);
        // Example: for form MILK_MIX the key is product.brimetro.milk_mix, with the cultivar's
        // name as the argument.
        return cultivar == null
                ? super.getName(stack)
                : Component.translatable("product.brimetro." + form.name().toLowerCase(Locale.ROOT), cultivar.getNameComponent());
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display,
                                Consumer<Component> tooltipAdder, TooltipFlag flag) {
        super.appendHoverText(stack, context, display, tooltipAdder, flag);
        for (Component line : TooltipStyle.forProduct(form, cultivar(stack))) {
            tooltipAdder.accept(line);
        }
    }
}
