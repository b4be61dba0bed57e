/*
 * Lays out a personal strain's full recipe as one list of wrapped lines: inherited shape, one seed
 * per parent, and effects with level and base duration. The lines are shown 26 per spread, 13 on
 * each page. Each part shows only once its HEMP, SEED or BUD specimen is recorded, and a hint line
 * stands in until then. init rebuilds the lines and page arrows on each call. Closing returns to
 * the field guide on the same strain.
 */
package net.brimetro.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.brimetro.client.VersionGui;
import net.brimetro.client.herbarium.ClientHerbariumData;
import net.brimetro.world.herbarium.SpecimenProgress;
import net.brimetro.world.strain.Morphology;
import net.brimetro.world.strain.MorphologyCatalog;
import net.brimetro.world.strain.PersonalLedger;
import net.brimetro.world.strain.PersonalPresentation;
import net.brimetro.world.strain.PersonalStacks;
import net.brimetro.world.strain.StrainCatalog;
import net.brimetro.world.strain.StrainDefinition;
import net.brimetro.world.strain.StrainEffectEntry;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.PageButton;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

/** Full personal cultivation recipe, separated from the main field guide. */
public final class PersonalRecipeScreen extends HerbariumBookScreen {
    private final String id;
    /**
     * Lines already wrapped to the page width. init clears and refills them.
     */
    private final List<FormattedCharSequence> lines = new ArrayList<>();
    /**
     * Spread index. It survives rebuilds and is clamped in init.
     */
    private int page;

    public PersonalRecipeScreen(String id) {
        super(Component.translatable("herbarium.brimetro.details"));
        this.id = id;
    }

    private void add(Component text) {
        lines.addAll(font.split(text, 104));
    }

    @Override
    protected void init() {
        sections("personal");
        lines.clear();
        PersonalLedger.Entry entry = PersonalPresentation.get(id);
        // With no entry, lines stay empty and no page arrows are added.
        if (entry == null) return;
        SpecimenProgress samples = ClientHerbariumData.state().specimens();
        if (samples.has(id, SpecimenProgress.Kind.HEMP)) {
            Morphology shape = MorphologyCatalog.personal(entry.strain());
            add(Component.translatable("herbarium.brimetro.shape_inherited", shape.cell()));
            add(Component.empty());
        }
        add(Component.translatable("herbarium.brimetro.craft"));
        if (samples.has(id, SpecimenProgress.Kind.SEED)) {
            for (String parent : entry.strain().parents()) {
                StrainDefinition known = StrainCatalog.get(parent);
                // Lists each parent as one seed of that strain.
                add(Component.translatable("herbarium.brimetro.seed_count", 1,
                        known == null ? PersonalPresentation.strainName(parent) : known.getNameComponent()));
            }
        } else {
            add(Component.translatable("herbarium.brimetro.undiscovered_craft"));
        }
        add(Component.empty());
        add(Component.translatable("herbarium.brimetro.effects"));
        if (samples.has(id, SpecimenProgress.Kind.BUD)) {
            for (StrainEffectEntry effect : PersonalStacks.effects(entry.strain())) {
                add(effect.effect().value().getDisplayName().copy()
                        .append(" " + (effect.amplifier() + 1) + " (" + effect.baseSeconds() + "s)"));
            }
        } else {
            add(Component.translatable("herbarium.brimetro.smoke_to_record"));
        }
        // Ceiling division by 26 with at least one spread: 27 lines give (27 + 25) / 26 = 2, and 0
        // lines give 1.
        int pages = Math.max(1, (lines.size() + 25) / 26);
        // Pulls page back if a rebuild produced fewer spreads than before.
        page = Math.min(page, pages - 1);
        PageButton previous = addRenderableWidget(new PageButton(bookLeft() + 14, bookTop() + 154, false,
                b -> { page--; rebuildWidgets(); }, true));
        VersionGui.setVisible(previous, page > 0);
        PageButton next = addRenderableWidget(new PageButton(bookLeft() + 238, bookTop() + 154, true,
                b -> { page++; rebuildWidgets(); }, true));
        VersionGui.setVisible(next, page + 1 < pages);
    }

    @Override
    protected void renderBookScreen(GuiGraphicsExtractor graphics, int x, int y, float delta) {
        super.renderBookScreen(graphics, x, y, delta);
        for (int i = 0; i < 26; i++) {
            int index = page * 26 + i;
            if (index >= lines.size()) break;
            // Rows 0 to 12 go on the left page and rows 13 to 25 on the right, 10 px apart.
            graphics.text(font, lines.get(index), pageX(i >= 13), bookTop() + 20 + (i % 13) * 10, 0xFF273D27, false);
        }
    }

    @Override
    public void onClose() {
        // Closing reopens the field guide on this strain instead of leaving the book.
        minecraft.setScreenAndShow(new PersonalHerbariumScreen(id));
    }

    @Override public boolean isPauseScreen() { return false; }
}
