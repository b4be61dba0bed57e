/*
 * Converts between item stacks and PersonalStrain records, storing the strain as a JSON string
 * under "personal_strain" in the stack's custom data. write and create store it, while read and
 * readPayload parse and check it back, returning null on any failure. findFromBud, definition and
 * parent adapt either a personal stack or a catalog item into the StrainDefinition and
 * PersonalStrain.Parent shapes. This lets crossing and consumption treat both kinds alike.
 */
package net.brimetro.world.strain;

import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import java.util.List;

import net.brimetro.Brimetro;
import net.brimetro.version.PersonalVisuals;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

/** Reads and writes personal strain data on stacks and adapts it to strain definitions. */
public final class PersonalStacks {
    /**
     * The item shapes a personal strain can take; PersonalRegistry.item maps each one to its item.
     */
    public enum Form {
        SEEDS, HEMP, BUD, JOINT, BROWNIE,
        WET_BUD, MINI_BUD, GROUND, MILK_MIX, MILK, BOTTLED_MILK
    }
    private PersonalStacks() {}

    public static PersonalStrain read(ItemStack stack) {
        // Only non-empty stacks of personal items are parsed; readPayload itself does no item
        // check.
        if (!stack.isEmpty() && PersonalRegistry.isPersonal(stack.getItem())) return readPayload(stack);
        return null;
    }

    public static PersonalStrain readPayload(ItemStack stack) {
        CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        if (data == null) return null;
        String json = data.copyTag().getStringOr("personal_strain", "");
        // A missing tag reads as an empty string. Empty payloads and payloads over 8192 characters
        // are rejected before parsing.
        if (json.isEmpty() || json.length() > 8192) return null;
        try {
            PersonalStrain strain = PersonalStrain.CODEC.parse(
                    JsonOps.INSTANCE, JsonParser.parseString(json)).getOrThrow();
            // Every effect must name a registered mob effect. This spares effects() from failing
            // on orElseThrow later.
            for (PersonalStrain.Effect effect : strain.effects()) {
                if (!BuiltInRegistries.MOB_EFFECT.containsKey(Identifier.parse(effect.id()))) {
                    throw new IllegalArgumentException("Unknown inherited effect " + effect.id());
                }
            }
            return strain;
        } catch (RuntimeException error) {
            Brimetro.LOGGER.warn("Invalid personal strain stack: {}", error.getMessage());
            return null;
        }
    }

    public static ItemStack create(PersonalStrain strain, Form form, int count) {
        ItemStack stack = new ItemStack(PersonalRegistry.item(form), count);
        // Data is written before tinting, and the tint uses the strain's stored 24-bit color.
        write(stack, strain);
        PersonalVisuals.color(stack, strain.color());
        return stack;
    }

    public static void write(ItemStack stack, PersonalStrain strain) {
        // getOrThrow turns an encode error into an exception, so a stack is never left with a
        // partial payload.
        String json = PersonalStrain.CODEC.encodeStart(JsonOps.INSTANCE, strain)
                .getOrThrow().toString();
        CustomData.update(DataComponents.CUSTOM_DATA, stack,
                tag -> tag.putString("personal_strain", json));
    }

    /** Resolves the strain definition of a personal or catalog bud. */
    public static StrainDefinition findFromBud(ItemStack stack) {
        // Personal buds resolve through their stored strain, and any other item through the
        // catalog.
        if (PersonalRegistry.isForm(stack, Form.BUD)) {
            PersonalStrain data = read(stack);
            return data == null ? null : definition(data);
        }
        return StrainCatalog.findFromBud(stack.getItem());
    }

    public static StrainDefinition definition(PersonalStrain data) {
        // Builds an anonymous definition with fixed placeholder text. Name, post effect and era
        // lookups are overridden to come from the personal strain, and the seed, hemp and bud
        // items are bound to the personal forms.
        StrainDefinition definition = new StrainDefinition(
                data.id(), "Suspicious Strain", "Cepa sospechosa", "5", "", "",
                data.parents(), data.color(), effects(data)) {
            @Override
            public MutableComponent getDisplayNameComponent() {
                return PersonalPresentation.strainName(data.id()).copy();
            }
            @Override
            public int getPostFx() {
                return data.postFx();
            }
            @Override
            public MutableComponent getEraComponent() {
                return Component.translatable("herbarium.brimetro.personal");
            }
        };
        definition.setSeedsItem(() -> PersonalRegistry.item(Form.SEEDS));
        definition.setHempItem(() -> PersonalRegistry.item(Form.HEMP));
        definition.setBudItem(() -> PersonalRegistry.item(Form.BUD));
        return definition;
    }

    /** Builds a cross parent from either a personal or a catalog seed stack. */
    public static PersonalStrain.Parent parent(ItemStack stack) {
        // Personal seeds take their morphology from MorphologyCatalog.personal and their stored
        // postFx.
        if (PersonalRegistry.isForm(stack, Form.SEEDS)) {
            PersonalStrain data = read(stack);
            return data == null ? null : new PersonalStrain.Parent(
                    data.id(), data.color(), data.effects(),
                    MorphologyCatalog.personal(data), data.postFx());
        }
        // Catalog seeds convert their effects to registry key strings. The three-argument Parent
        // constructor then fills morphology and postFx from the catalogs, and an unknown seed id
        // gives null.
        String id = StrainCatalog.getStrainIdFromSeed(stack.getItem());
        StrainDefinition strain = StrainCatalog.get(id);
        if (strain == null) return null;
        List<PersonalStrain.Effect> effects = strain.getEffects().stream().map(e ->
                new PersonalStrain.Effect(BuiltInRegistries.MOB_EFFECT
                        .getKey(e.effect().value()).toString(), e.baseSeconds(), e.amplifier()))
                .toList();
        return new PersonalStrain.Parent(id, strain.getColor(), effects);
    }

    /**
     * Null gives an empty list; an unregistered effect id throws from orElseThrow.
     */
    public static List<StrainEffectEntry> effects(PersonalStrain data) {
        if (data == null) return List.of();
        return data.effects().stream().map(e -> new StrainEffectEntry(
                BuiltInRegistries.MOB_EFFECT.get(Identifier.parse(e.id())).orElseThrow(),
                e.seconds(), e.amplifier())).toList();
    }
}
