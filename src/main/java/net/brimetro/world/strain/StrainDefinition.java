/*
 * Holds one strain's fixed data, set once in the constructor, alongside a catalog entry and item
 * and block suppliers that setters attach later. Getters resolve the suppliers only when called,
 * so registered objects are looked up at that moment. Translation keys for the name and
 * description are built from the id. The era number is derived from the era label, and the recipe
 * text from the parent list.
 */
package net.brimetro.world.strain;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.brimetro.world.block.StrainCropBlock;
import net.brimetro.world.consumption.SensoryProfile;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.item.Item;

public class StrainDefinition {

    /**
     * Stays null until setCatalogData is called, and getHistoricalParents checks for that case.
     */
    private CatalogData.Entry catalogData;

    public CatalogData.Entry getCatalogData() { return catalogData; }

    public void setCatalogData(CatalogData.Entry data) { this.catalogData = data; }

    public List<String> getHistoricalParents() {
        // Gathers the parents of every lineage entry and keeps the first occurrence of each, so a
        // catalog entry with lineages [A,B] and [B,C] yields [A,B,C]. Returns an empty list while
        // there is no catalog data.
        return catalogData == null ? List.of() : catalogData.lineage().stream().flatMap(l -> l.parents().stream()).distinct().toList();
    }

    private final String id;
    private final String enName;
    private final String esName;
    private final String era;
    private final String description;
    private final String lineageRecipe;
    private final List<String> parents;
    private final int color;
    private final List<StrainEffectEntry> effects;

    /**
     * Each form holds one supplier, and a second setProduct call for the same form replaces the
     * first.
     */
    private final Map<PersonalStacks.Form, Supplier<Item>> products = new EnumMap<>(PersonalStacks.Form.class);

    /**
     * The form must have been registered through setProduct first; otherwise the map returns null
     * and calling get on it throws NullPointerException.
     */
    public Item getProduct(PersonalStacks.Form form) { return products.get(form).get(); }

    public void setProduct(PersonalStacks.Form form, Supplier<Item> item) {
        products.put(form, item);
    }

    /**
     * These stay null until set, and each getter below resolves its supplier at the time of the
     * call.
     */
    private Supplier<StrainCropBlock> cropBlock;
    private Supplier<Item> seedsItem;
    private Supplier<Item> hempItem;
    private Supplier<Item> budItem;
    private Supplier<Item> jointItem;
    private Supplier<Item> brownieItem;

    public StrainDefinition(String id, String enName, String esName, String era,
                            String description, String lineageRecipe, List<String> parents, int color,
                            List<StrainEffectEntry> effects) {
        this.id = id;
        this.enName = enName;
        this.esName = esName;
        this.era = era;
        this.description = description;
        this.lineageRecipe = lineageRecipe;
        this.parents = parents;
        this.color = color;
        this.effects = effects;
    }

    public String getId() { return id; }
    public String getEnName() { return enName; }
    public String getEsName() { return esName; }
    /**
     * Always returns the English name; localized text comes from getDisplayNameComponent instead.
     */
    public String getDisplayName() {
        return enName;
    }

    public String getEra() { return era; }
    // Derives the era number from the digits in the era label; defaults to 1.
    public int getEraNumber() {
        if (era != null) {
            // The digits are checked in ascending order, so a label holding both "1" and "3"
            // yields 1. A null label, or one with none of the digits 1 to 4, falls through to 1.
            if (era.contains("1")) return 1;
            if (era.contains("2")) return 2;
            if (era.contains("3")) return 3;
            if (era.contains("4")) return 4;
        }
        return 1;
    }
    /**
     * An era number of 3, for example, gives the key "era_3".
     */
    public String getEraKey() { return "era_" + getEraNumber(); }

    public MutableComponent getDisplayNameComponent() {
        return Component.translatable("strain.brimetro." + id + ".name");
    }

    public MutableComponent getNameComponent() {
        return getDisplayNameComponent();
    }

    public MutableComponent getEraComponent() {
        return Component.translatable("era.brimetro." + getEraKey());
    }

    public MutableComponent getDescriptionComponent() {
        return Component.translatable("strain.brimetro." + id + ".description");
    }

    // Builds "N x Parent + M x Parent" from the parent list, grouping duplicates in order of appearance.
    public MutableComponent getRecipeComponent() {
        // A strain with no parents shows the wild-source text instead of a recipe.
        if (parents.isEmpty()) return Component.translatable("herbarium.brimetro.wild_source");
        LinkedHashMap<String, Integer> counts = new LinkedHashMap<>();
        // Parents [A, A, B] become {A=2, B=1}, with the insertion order kept by LinkedHashMap.
        for (String parent : parents) counts.merge(parent, 1, Integer::sum);
        MutableComponent result = Component.empty();
        counts.forEach((parent, count) -> {
            // The result has no siblings until the first entry is appended, so " + " only goes
            // between entries.
            if (!result.getSiblings().isEmpty()) result.append(" + ");
            // Each parent id is looked up in StrainCatalog to get its translated name, which is
            // passed with the count to the seed_count key.
            result.append(Component.translatable("herbarium.brimetro.seed_count", count, StrainCatalog.get(parent).getNameComponent()));
        });
        return result;
    }
    public String getDescription() { return description; }
    public String getLineageRecipe() { return lineageRecipe; }
    public List<String> getParents() { return parents; }
    public int getColor() { return color; }
    public int getPostFx() {
        return SensoryProfile.catalog(id);
    }
    public List<StrainEffectEntry> getEffects() { return effects; }

    /**
     * Returns null when no crop block has been set.
     */
    public StrainCropBlock getCropBlock() { return cropBlock != null ? cropBlock.get() : null; }
    public void setCropBlock(Supplier<StrainCropBlock> cropBlock) { this.cropBlock = cropBlock; }
    /**
     * Wraps a fixed block in a constant supplier so the getter behaves the same for both
     * overloads.
     */
    public void setCropBlock(StrainCropBlock cropBlock) { this.cropBlock = () -> cropBlock; }

    public Item getSeedsItem() { return seedsItem != null ? seedsItem.get() : null; }
    public void setSeedsItem(Supplier<Item> seedsItem) { this.seedsItem = seedsItem; }
    public void setSeedsItem(Item seedsItem) { this.seedsItem = () -> seedsItem; }

    public Item getHempItem() { return hempItem != null ? hempItem.get() : null; }
    public void setHempItem(Supplier<Item> hempItem) { this.hempItem = hempItem; }
    public void setHempItem(Item hempItem) { this.hempItem = () -> hempItem; }

    public Item getBudItem() { return budItem != null ? budItem.get() : null; }
    public void setBudItem(Supplier<Item> budItem) { this.budItem = budItem; }
    public void setBudItem(Item budItem) { this.budItem = () -> budItem; }

    /**
     * Unlike the other item getters, this has no null check, so setBrownieItem must be called
     * before it.
     */
    public Item getBrownieItem() { return brownieItem.get(); }
    public void setBrownieItem(Supplier<Item> item) { this.brownieItem = item; }

    public Item getJointItem() { return jointItem != null ? jointItem.get() : null; }
    public void setJointItem(Supplier<Item> jointItem) { this.jointItem = jointItem; }
    public void setJointItem(Item jointItem) { this.jointItem = () -> jointItem; }
}
