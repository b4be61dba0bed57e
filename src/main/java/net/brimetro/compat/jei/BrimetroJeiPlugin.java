/*
 * Feeds JEI one custom recipe type whose entries are built in code rather than read from recipe
 * data. registerRecipes collects WorkshopEntry records for the generic product chains, repeats the
 * same five chains for each catalogued strain, and adds pipe packing, bong packing and a landrace
 * breeding entry, then registers them all under WORKSHOP_TYPE. WorkshopCategory shows each entry
 * as one or two input slots, an output slot and a translated note. setRecipe and draw must agree
 * on slot coordinates, because draw paints the frames the slots sit inside. Optional items held in
 * nullable static handles get a catalyst or info page only when their handle is non-null.
 */
package net.brimetro.compat.jei;

import java.util.ArrayList;
import java.util.List;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.recipe.types.IRecipeType;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;

import net.brimetro.Brimetro;
import net.brimetro.index.BrimetroItems;
import net.brimetro.platform.RegistryHandle;
import net.brimetro.world.collection.CollectionRegistry;
import net.brimetro.world.strain.PersonalRegistry;
import net.brimetro.world.strain.PersonalStacks;
import net.brimetro.world.strain.StrainCatalog;
import net.brimetro.world.strain.StrainDefinition;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * JEI integration.
 *
 * Shows the processing chains as a "Workshop" category, registers its catalysts,
 * and adds item info pages for several items.
 */
@JeiPlugin
public final class BrimetroJeiPlugin implements IModPlugin {

    /**
     * Returned by getPluginUid, which JEI uses to tell this plugin apart from others.
     */
    public static final Identifier PLUGIN_ID = Brimetro.id("jei_plugin");
    /**
     * The same type ties together the recipes added in registerRecipes, the catalysts and the
     * category's getRecipeType, so all three must use this instance.
     */
    public static final IRecipeType<WorkshopEntry> WORKSHOP_TYPE =
            IRecipeType.create(Brimetro.MOD_ID, "workshop", WorkshopEntry.class);

    /** A shapeless-ish workshop step: any one of each ingredient slot -> output. */
    public record WorkshopEntry(
            List<ItemStack> primary,
            List<ItemStack> secondary,
            ItemStack output,
            String noteKey
    ) {
    }

    @Override
    public Identifier getPluginUid() {
        return PLUGIN_ID;
    }

    @Override
    public void registerCategories(IRecipeCategoryRegistration registration) {
        registration.addRecipeCategories(new WorkshopCategory(registration.getJeiHelpers().getGuiHelper()));
    }

    @Override
    public void registerRecipeCatalysts(IRecipeCatalystRegistration registration) {
        // The grinder, old pipe and bong are always listed as stations for every workshop entry.
        registration.addCraftingStation(WORKSHOP_TYPE, new ItemStack(BrimetroItems.GRINDER.get()));
        registration.addCraftingStation(WORKSHOP_TYPE, new ItemStack(BrimetroItems.OLD_PIPE.get()));
        registration.addCraftingStation(WORKSHOP_TYPE, new ItemStack(BrimetroItems.BONG.get()));
        // HERBARIUM may be null, and calling get() on it would throw a NullPointerException, so it
        // is added only when present.
        if (StrainCatalog.HERBARIUM != null) {
            registration.addCraftingStation(WORKSHOP_TYPE, new ItemStack(StrainCatalog.HERBARIUM.get()));
        }
    }

    @Override
    public void registerRecipes(IRecipeRegistration registration) {
        List<WorkshopEntry> entries = new ArrayList<>();
        ItemStack grinder = new ItemStack(BrimetroItems.GRINDER.get());
        ItemStack milkBucket = new ItemStack(Items.MILK_BUCKET);
        // A stack of four bottles pairs with the four bottled milk produced by each milk_bottle
        // entry.
        ItemStack bottles = new ItemStack(Items.GLASS_BOTTLE, 4);

        // Mini buds of every strain, used as fillers for pipes and bongs.
        List<ItemStack> allMiniBuds = new ArrayList<>();
        // Starts with the generic mini bud, then adds one per strain, so N strains give N+1 stacks
        // that all share the one secondary slot of the pipe and bong entries.
        allMiniBuds.add(new ItemStack(BrimetroItems.genericProduct(PersonalStacks.Form.MINI_BUD)));
        for (StrainDefinition strain : StrainCatalog.getAll()) {
            allMiniBuds.add(new ItemStack(strain.getProduct(PersonalStacks.Form.MINI_BUD)));
        }

        // ----- Generic product chains -----
        entries.add(new WorkshopEntry(List.of(new ItemStack(BrimetroItems.WEED.get())),
                List.of(), new ItemStack(BrimetroItems.genericProduct(PersonalStacks.Form.MINI_BUD), 5),
                "jei.brimetro.break_bud"));
        // One generic mini bud plus the grinder shows two ground items. The grinder sits in the
        // secondary slot even though it is also a catalyst.
        entries.add(new WorkshopEntry(
                List.of(new ItemStack(BrimetroItems.genericProduct(PersonalStacks.Form.MINI_BUD))),
                List.of(grinder), new ItemStack(BrimetroItems.genericProduct(PersonalStacks.Form.GROUND), 2),
                "jei.brimetro.grind"));
        // This entry and the brownie entry below have identical inputs. Only the output and the
        // note key tell them apart.
        entries.add(new WorkshopEntry(List.of(new ItemStack(BrimetroItems.WEED.get())),
                List.of(milkBucket), new ItemStack(BrimetroItems.genericProduct(PersonalStacks.Form.MILK_MIX)),
                "jei.brimetro.milk_mix"));
        // The input here is the MILK form, not the MILK_MIX produced by the previous entry.
        entries.add(new WorkshopEntry(
                List.of(new ItemStack(BrimetroItems.genericProduct(PersonalStacks.Form.MILK))),
                List.of(bottles), new ItemStack(BrimetroItems.genericProduct(PersonalStacks.Form.BOTTLED_MILK), 4),
                "jei.brimetro.milk_bottle"));
        entries.add(new WorkshopEntry(List.of(new ItemStack(BrimetroItems.WEED.get())),
                List.of(milkBucket), new ItemStack(BrimetroItems.WEED_BROWNIE.get(), 3),
                "jei.brimetro.brownie_grid"));

        // ----- The same chains for every strain -----
        for (StrainDefinition strain : StrainCatalog.getAll()) {
            // Each strain adds five entries that mirror the generic ones. N strains therefore
            // yield 5 + 5N entries before the pipe, bong and landrace entries.
            ItemStack dryBud = new ItemStack(strain.getBudItem());
            ItemStack miniBud = new ItemStack(strain.getProduct(PersonalStacks.Form.MINI_BUD));

            // An empty secondary list makes both setRecipe and draw show a single input slot.
            entries.add(new WorkshopEntry(List.of(dryBud), List.of(),
                    new ItemStack(strain.getProduct(PersonalStacks.Form.MINI_BUD), 5),
                    "jei.brimetro.break_bud"));
            entries.add(new WorkshopEntry(List.of(miniBud), List.of(grinder),
                    new ItemStack(strain.getProduct(PersonalStacks.Form.GROUND), 2),
                    "jei.brimetro.grind"));
            entries.add(new WorkshopEntry(List.of(dryBud), List.of(milkBucket),
                    new ItemStack(strain.getProduct(PersonalStacks.Form.MILK_MIX)),
                    "jei.brimetro.milk_mix"));
            entries.add(new WorkshopEntry(
                    List.of(new ItemStack(strain.getProduct(PersonalStacks.Form.MILK))), List.of(bottles),
                    new ItemStack(strain.getProduct(PersonalStacks.Form.BOTTLED_MILK), 4),
                    "jei.brimetro.milk_bottle"));
            entries.add(new WorkshopEntry(List.of(dryBud), List.of(milkBucket),
                    new ItemStack(strain.getBrownieItem(), 3),
                    "jei.brimetro.brownie_grid"));
        }

        // ----- Stuffing a pipe with any mini bud -----
        entries.add(new WorkshopEntry(List.of(new ItemStack(BrimetroItems.OLD_PIPE.get())), allMiniBuds,
                new ItemStack(BrimetroItems.STUFFED_PIPE.get()), "jei.brimetro.pack_pipe"));

        // ----- Packing each dyed bong with any mini bud -----
        for (RegistryHandle<Item> bongHandle : BrimetroItems.DYED_BONGS.values()) {
            // Each dyed bong gets its own entry with the full mini bud list, so three dyed bongs
            // give three entries.
            ItemStack bong = new ItemStack(bongHandle.get());
            // The packed bong is shown as the same item as its input. copy() gives the output its
            // own stack object.
            entries.add(new WorkshopEntry(List.of(bong), allMiniBuds, bong.copy(),
                    "jei.brimetro.pack_bong"));
        }

        // ----- Landraces: two landrace seeds -> personal seeds -----
        List<ItemStack> wildSeeds = new ArrayList<>();
        // LANDRACES holds strain ids. Any id that StrainCatalog.get does not resolve is skipped,
        // so the list can be shorter than LANDRACES.
        for (String id : StrainCatalog.LANDRACES) {
            StrainDefinition def = StrainCatalog.get(id);
            if (def != null) {
                wildSeeds.add(new ItemStack(def.getSeedsItem()));
            }
        }
        // Breeding needs two seeds, so fewer than two resolved landraces adds no entry. The
        // secondary slot uses the reversed list, so seeds A, B, C appear as C, B, A there.
        if (wildSeeds.size() >= 2) {
            entries.add(new WorkshopEntry(wildSeeds, wildSeeds.reversed(),
                    new ItemStack(PersonalRegistry.item(PersonalStacks.Form.SEEDS)),
                    "jei.brimetro.personal_breed"));
        }

        // All collected entries are registered in one call, after every list has been built.
        registration.addRecipes(WORKSHOP_TYPE, entries);

        // ----- Item info pages -----
        if (StrainCatalog.HERBARIUM != null) {
            // Each info page is guarded like the HERBARIUM catalyst, since these handles may be
            // null.
            registration.addIngredientInfo(StrainCatalog.HERBARIUM.get(),
                    Component.translatable("jei.brimetro.info.herbarium"));
        }
        if (StrainCatalog.UV_LAMP_ITEM != null) {
            registration.addIngredientInfo(StrainCatalog.UV_LAMP_ITEM.get(),
                    Component.translatable("jei.brimetro.info.uv_lamp"));
        }
        if (CollectionRegistry.JAR_ITEM != null) {
            registration.addIngredientInfo(CollectionRegistry.JAR_ITEM.get(),
                    Component.translatable("jei.brimetro.info.bud_jar"));
        }
        // The grinder handle is used without a null check throughout this plugin.
        registration.addIngredientInfo(BrimetroItems.GRINDER.get(),
                Component.translatable("jei.brimetro.info.grinder"));
        // Every wild hemp item gets its own page, but all of them share one translation key.
        for (RegistryHandle<Item> wild : StrainCatalog.WILD_HEMP_ITEMS.values()) {
            registration.addIngredientInfo(wild.get(),
                    Component.translatable("jei.brimetro.info.wild"));
        }
    }

    /** The "Workshop" category: simple two-slot-in, one-out tiles with a note line. */
    private static final class WorkshopCategory implements IRecipeCategory<WorkshopEntry> {
        /**
         * Built once from a grinder stack and reused as the category's tab icon.
         */
        private final IDrawable icon;

        WorkshopCategory(IGuiHelper guiHelper) {
            this.icon = guiHelper.createDrawableItemStack(new ItemStack(BrimetroItems.GRINDER.get()));
        }

        @Override public IRecipeType<WorkshopEntry> getRecipeType() { return WORKSHOP_TYPE; }
        @Override public Component getTitle() { return Component.translatable("jei.brimetro.category.workshop"); }
        /**
         * The draw code depends on this width: notes are centred against 148 and wrapped at 144,
         * leaving 2px on each side.
         */
        @Override public int getWidth() { return 148; }
        /**
         * The 54px height fits the slot row, which ends at y=26, and note lines starting at y=32
         * and y=42. A third line would start at y=52.
         */
        @Override public int getHeight() { return 54; }
        @Override public IDrawable getIcon() { return icon; }

        @Override
        public void setRecipe(IRecipeLayoutBuilder builder, WorkshopEntry recipe, IFocusGroup focuses) {
            // Slot origins sit 1px inside the 18px frames drawn in draw.
            builder.addSlot(RecipeIngredientRole.INPUT, 10, 9).addItemStacks(recipe.primary());
            // The second slot is added only when there are secondary items. draw checks the same
            // condition, so the frame and "+" appear only with that slot.
            if (!recipe.secondary().isEmpty()) {
                builder.addSlot(RecipeIngredientRole.INPUT, 44, 9).addItemStacks(recipe.secondary());
            }
            // The output slot at x=118 lines up with the frame drawn at x=117.
            builder.addSlot(RecipeIngredientRole.OUTPUT, 118, 9).addItemStack(recipe.output());
        }

        @Override
        public void draw(WorkshopEntry recipe, IRecipeSlotsView slotsView, GuiGraphicsExtractor g,
                         double mouseX, double mouseY) {
            // The font is fetched from the client instance on each draw call and is used for both
            // measuring and drawing.
            Font font = Minecraft.getInstance().font;
            drawSlotFrame(g, 9, 8);
            if (!recipe.secondary().isEmpty()) {
                g.text(font, "+", 32, 13, 0xFF5A4834, false);
                drawSlotFrame(g, 43, 8);
            }
            // The arrow is always drawn, between the input area and the output frame.
            g.text(font, "→", 84, 13, 0xFF416138, false);
            drawSlotFrame(g, 117, 8);

            // Wrapped, centred note line.
            Component note = Component.translatable(recipe.noteKey());
            // Notes start just below the slot row. Each wrapped line moves down 10px, so lines sit
            // at y=32, 42 and so on.
            int y = 32;
            for (FormattedCharSequence line : font.split(note, 144)) {
                // Centres each line within the full width. A 100px line gets lx = (148 - 100) / 2
                // = 24, and integer division rounds odd leftovers down.
                int lx = (148 - font.width(line)) / 2;
                g.text(font, line, lx, y, 0xFF3A3126, false);
                y += 10;
            }
        }

        /** Border and background for an 18px slot cell. */
        private static void drawSlotFrame(GuiGraphicsExtractor g, int x, int y) {
            // The outer grey fill covers the whole 18px cell.
            g.fill(x, y, x + 18, y + 18, 0xFF8B8B8B);
            // The lighter fill, inset by 1px, leaves a 1px border and a 16px inner area. A slot
            // added at (10, 9) sits in that inner area of a frame drawn at (9, 8).
            g.fill(x + 1, y + 1, x + 17, y + 17, 0xFFC6C6C6);
        }
    }
}
