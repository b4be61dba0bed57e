/*
 * Shows one of the player's private strains per page of a two-page book, with an editable name and
 * story, a palette picker, three specimen slots, a details button and page arrows. The id list is
 * fixed when the screen is built, and page indexes into it. Each init rebuilds every widget for
 * the current page. Before it does, init stores the typed name and story in drafts, keyed by
 * strain id, so turning pages or resizing keeps unsaved text. Palette choices wait in
 * paletteDrafts and are sent with the name and story only when Save is pressed. renderBookScreen
 * reveals lineage, parents and effects as the HEMP, SEED and BUD specimens are recorded, and draws
 * a cipher with a hint until then.
 */
package net.brimetro.client.gui;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.brimetro.client.VersionGui;
import net.brimetro.client.herbarium.ClientHerbariumData;
import net.brimetro.platform.Services;
import net.brimetro.version.PersonalEditor;
import net.brimetro.version.PersonalVisuals;
import net.brimetro.world.herbarium.SpecimenProgress;
import net.brimetro.world.strain.PersonalEditPayload;
import net.brimetro.world.strain.PersonalLedger;
import net.brimetro.world.strain.PersonalPalette;
import net.brimetro.world.strain.PersonalPresentation;
import net.brimetro.world.strain.PersonalStacks;
import net.brimetro.world.strain.PersonalStrain;
import net.brimetro.world.strain.StrainCatalog;
import net.brimetro.world.strain.StrainDefinition;
import net.brimetro.world.strain.StrainEffectEntry;
import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.MultiLineEditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.inventory.PageButton;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

/** Full field-guide view of a player's own private strain. */
public final class PersonalHerbariumScreen extends HerbariumBookScreen {
    /**
     * Strain ids in display order. page stays inside this list because the back and forward arrows
     * are hidden at either end.
     */
    private final List<String> ids;
    private int page;
    private EditBox name;
    private MultiLineEditBox story;
    private boolean author;
    private HerbariumButton save;
    private HerbariumButton palette;
    /**
     * Unsaved palette order per strain id. With no entry, the strain's own effectivePaletteOrder
     * is shown and sent.
     */
    private final Map<String, Integer> paletteDrafts = new HashMap<>();
    /**
     * Id of the strain whose widgets are currently built. It stays empty until an init finds an
     * entry, so the first init stores no draft.
     */
    private String editingId = "";
    /**
     * Unsaved [name, story] text per strain id, taken from the old widgets at the start of each
     * init so a rebuild does not lose typing.
     */
    private final Map<String, List<String>> drafts = new HashMap<>();
    /**
     * Ticks left to show the saved badge. Save sets it, tick counts it down, and a page turn
     * clears it.
     */
    private int savedConfirmTicks = 0;

    public PersonalHerbariumScreen(String selected) {
        super(Component.translatable("herbarium.brimetro.personal"));
        ids = PersonalPresentation.entries().stream().map(entry -> entry.strain().id()).toList();
        // indexOf gives -1 for an id that is not in the list, so the screen falls back to the
        // first page.
        page = Math.max(0, ids.indexOf(selected));
    }

    @Override
    protected String sectionStrain() {
        // Empty id when the player owns no personal strains.
        return ids.isEmpty() ? "" : ids.get(page);
    }

    @Override
    protected void init() {
        // name and story still hold the previous page's widgets here, so their text is kept under
        // the previous editingId. Both are null on the first call.
        if (!editingId.isEmpty() && name != null && story != null) {
            drafts.put(editingId, List.of(name.getValue(), story.getValue()));
        }
        sections("personal");
        if (ids.isEmpty()) return;
        PersonalLedger.Entry entry = PersonalPresentation.get(ids.get(page));
        // With no ledger entry, the page gets no edit fields, slots or navigation.
        if (entry == null) return;
        editingId = entry.strain().id();
        List<String> draft = drafts.getOrDefault(editingId, List.of(entry.name(), entry.story()));
        // Compares the stored creator string with the local player's UUID string. Only the creator
        // gets editable fields and the palette and Save buttons.
        author = minecraft.player != null && entry.creator().equals(minecraft.player.getUUID().toString());
        name = addRenderableWidget(new EditBox(font, pageX(false), bookTop() + 26, PAGE_WIDTH, 18,
                Component.translatable("herbarium.brimetro.personal_name")));
        name.setMaxLength(48);
        name.setValue(draft.get(0));
        name.setEditable(author);
        name.setHint(Component.translatable("strain.brimetro.personal.name"));
        // Non-authors get a 120 px story box, because the palette preview, swatches and buttons
        // that sit below it for authors are not drawn.
        story = addRenderableWidget(PersonalEditor.history(font, pageX(true), bookTop() + 30, PAGE_WIDTH, author ? 82 : 120));
        story.setCharacterLimit(2048);
        story.setValue(draft.get(1));
        // The story stays hidden until a HEMP specimen is recorded. renderBookScreen applies this
        // again every frame.
        VersionGui.setVisible(story, ClientHerbariumData.state().specimens()
                .has(entry.strain().id(), SpecimenProgress.Kind.HEMP));
        if (!author) story.active = false;
        // Cleared so a non-author page keeps no buttons from an earlier page. renderBookScreen
        // draws the palette preview only when palette is non-null.
        save = null;
        palette = null;
        if (author) {
            // Cycles the palette order through 0 to 8 and wraps around: 8 becomes (8 + 1) % 9 = 0,
            // shown as "1". The entry is looked up again through editingId when clicked.
            palette = bookButton(paletteLabel(entry), pageX(true), bookTop() + 148, PAGE_WIDTH, 15, () -> {
                PersonalLedger.Entry current = PersonalPresentation.get(editingId);
                if (current == null) return;
                int next = (selectedPalette(current) + 1) % 9;
                paletteDrafts.put(editingId, next);
                Component label = paletteLabel(current);
                palette.setMessage(label);
                palette.setTooltip(Tooltip.create(label));
            });
            save = bookButton(Component.translatable("herbarium.brimetro.save"), pageX(true) + 66,
                    bookTop() + 165, 58, 16, () -> {
                // Sends -1 as the palette when it was never cycled for this strain on this screen.
                Services.NETWORK.sendToServer(new PersonalEditPayload(ids.get(page), name.getValue(),
                        story.getValue(), paletteDrafts.getOrDefault(editingId, -1)));
                name.setFocused(false);
                story.setFocused(false);
                savedConfirmTicks = 50; // ~2.5 s of confirmation
                HerbariumHistory.playSealChime(minecraft);
            });
        }
        // Interactive specimen slots; an empty slot opens the submission screen for that kind.
        SpecimenProgress.Kind[] kinds = SpecimenProgress.Kind.values();
        // The first three specimen kinds become three 18 px slots, 33 px apart. They sit at the
        // same positions as the frames drawn in renderBookScreen, so the button lies over its
        // frame.
        for (int i = 0; i < 3; i++) {
            SpecimenProgress.Kind kind = kinds[i];
            boolean done = ClientHerbariumData.state().specimens().has(editingId, kind);
            boolean ready = HerbariumHistory.hasReadySpecimen(minecraft, editingId, kind);
            // done and ready are read when the widget is built. The button's active state and
            // tooltip change only on the next init, while the frame drawing is recomputed every
            // frame.
            HerbariumButton button = bookButton(Component.empty(), pageX(false) + 20 + i * 33,
                    bookTop() + 49, 18, 18, () -> {
                if (!done) {
                    HerbariumHistory.playPageTurn(minecraft);
                    minecraft.setScreenAndShow(new SpecimenSubmissionScreen(ids.get(page), kind));
                }
            });
            button.active = !done;
            Component tip = Component.translatable("herbarium.brimetro.submit_" + kind.name().toLowerCase(Locale.ROOT));
            if (ready) tip = tip.copy().append("\n").append(
                    Component.translatable("herbarium.brimetro.sample_ready_tooltip").withStyle(ChatFormatting.GOLD));
            if (!done) button.setTooltip(Tooltip.create(tip)); // a discovered slot has no job left to explain
        }
        bookButton(Component.translatable("herbarium.brimetro.details"), pageX(false) + 35,
                bookTop() + 168, 54, 16, () -> {
            HerbariumHistory.playPageTurn(minecraft);
            minecraft.setScreenAndShow(new PersonalRecipeScreen(ids.get(page)));
        });
        PageButton back = addRenderableWidget(new PageButton(pageX(false), bookTop() + 168, false, b -> turn(-1), true));
        VersionGui.setVisible(back, page > 0);
        // The forward arrow sits 24 px from the right edge of the 124 px left page.
        PageButton forward = addRenderableWidget(new PageButton(pageX(false) + PAGE_WIDTH - 24, bookTop() + 168, true,
                b -> turn(1), true));
        VersionGui.setVisible(forward, page + 1 < ids.size());
    }

    @Override
    public void tick() {
        super.tick();
        if (savedConfirmTicks > 0) savedConfirmTicks--;
    }

    /**
     * The unsaved draft wins over the order stored on the entry.
     */
    private int selectedPalette(PersonalLedger.Entry entry) {
        return paletteDrafts.getOrDefault(entry.strain().id(), entry.effectivePaletteOrder());
    }

    private Component paletteLabel(PersonalLedger.Entry entry) {
        // Shows the order 1-based, so order 0 reads as palette 1.
        return Component.translatable("herbarium.brimetro.personal_palette", selectedPalette(entry) + 1);
    }

    /**
     * No bounds check here; the hidden arrows keep page in range. rebuildWidgets runs init, which
     * stores the current text as a draft before editingId changes.
     */
    private void turn(int delta) {
        page += delta;
        savedConfirmTicks = 0;
        HerbariumHistory.playPageTurn(minecraft);
        rebuildWidgets();
    }

    /**
     * Wraps to 124 px and draws 9 px lines, stopping before any line would pass bottom. Example:
     * from +83 with bottom +114, lines go at 83, 92 and 101; the next would end at 119, so three
     * lines show.
     */
    private void wrapped(GuiGraphicsExtractor graphics, Component text, int x, int y, int bottom) {
        for (FormattedCharSequence line : font.split(text, PAGE_WIDTH)) {
            if (y + 9 > bottom) break;
            graphics.text(font, line, x, y, 0xFF273D27, false);
            y += 9;
        }
    }

    /**
     * Tints a one-item preview with the chosen palette's crop color. Seeds use palette slot 5,
     * hemp slot 7 and bud slot 10; & 0xFFFFFF drops the alpha byte, leaving RGB.
     */
    private ItemStack previewWithPalette(PersonalStrain data, PersonalStacks.Form form, int paletteOrder) {
        ItemStack stack = PersonalStacks.create(data, form, 1);
        int index = form == PersonalStacks.Form.SEEDS ? 5 : form == PersonalStacks.Form.HEMP ? 7 : 10;
        PersonalVisuals.color(stack, PersonalPalette.crop(data, index, paletteOrder) & 0xFFFFFF);
        return stack;
    }

    @Override
    protected void renderBookScreen(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        super.renderBookScreen(graphics, mouseX, mouseY, delta);
        graphics.text(font, title, pageX(false), bookTop() + 14, 0xFF57432C, false);
        if (ids.isEmpty()) {
            wrapped(graphics, Component.translatable("herbarium.brimetro.personal_empty"),
                    pageX(true), bookTop() + 30, bookTop() + 150);
            return;
        }
        PersonalLedger.Entry entry = PersonalPresentation.get(ids.get(page));
        if (entry == null) return;
        PersonalStrain data = entry.strain();
        SpecimenProgress samples = ClientHerbariumData.state().specimens();
        // Toggles every 0.45 s on wall-clock time, independent of frame rate.
        boolean pulse = (System.nanoTime() / 450_000_000L & 1L) == 1L;
        // Checked every frame so the story appears while the screen is open once client specimen
        // data reports HEMP.
        VersionGui.setVisible(story, samples.has(data.id(), SpecimenProgress.Kind.HEMP));
        if (palette != null) {
            int selected = selectedPalette(entry);
            int x = pageX(true), swatchY = bookTop() + 135;
            graphics.fakeItem(previewWithPalette(data, PersonalStacks.Form.SEEDS, selected), x + 30, bookTop() + 116);
            graphics.fakeItem(previewWithPalette(data, PersonalStacks.Form.HEMP, selected), x + 54, bookTop() + 116);
            graphics.fakeItem(previewWithPalette(data, PersonalStacks.Form.BUD, selected), x + 78, bookTop() + 116);
            // Seven swatches from palette slots 5 to 11, each 15 px wide at a 16 px pitch. The
            // last one spans x + 102 to x + 117, inside the 124 px page.
            for (int part = 0; part < 7; part++) {
                int left = x + 6 + part * 16;
                graphics.fill(left, swatchY, left + 15, swatchY + 9, PersonalPalette.crop(data, 5 + part, selected));
            }
        }
        if (savedConfirmTicks > 0) graphics.text(font, Component.translatable("herbarium.brimetro.saved_badge"),
                pageX(true), bookTop() + 169, 0xFF1B5E20, false);
        // While the story is hidden, a lineage cipher fills its area.
        if (!VersionGui.isVisible(story)) drawMeasuredCipher(graphics, pageX(true), bookTop() + 32,
                bookTop() + 116, "lineage", Component.translatable("herbarium.brimetro.harvest_to_reveal"));

        graphics.text(font, Component.translatable("herbarium.brimetro.history_botany"), pageX(true), bookTop() + 14, 0xFF57432C, false);
        // Three sample slots: undiscovered shows "?", ready pulses with a star, discovered
        // shows the strain's own item in a solid frame.
        for (int i = 0; i < 3; i++) {
            SpecimenProgress.Kind kind = SpecimenProgress.Kind.values()[i];
            boolean done = samples.has(data.id(), kind);
            boolean ready = HerbariumHistory.hasReadySpecimen(minecraft, data.id(), kind);
            int sx = pageX(false) + 20 + i * 33, sy = bookTop() + 49;
            graphics.fill(sx, sy, sx + 18, sy + 18,
                    done ? 0xFF5A7D4C : ready ? (pulse ? 0xFFE8B93B : 0xFFB8831C) : 0xFFA8957C);
            graphics.fill(sx + 1, sy + 1, sx + 17, sy + 17,
                    done ? 0x263E6B34 : ready ? 0x30F7D559 : 0x227A654D);
            if (done) {
                // Uses the i-th item form for the i-th specimen kind, so both enums' first three
                // values must stay in matching order.
                graphics.fakeItem(PersonalStacks.create(data, PersonalStacks.Form.values()[i], 1), sx + 1, sy + 1);
            } else {
                graphics.text(font, ready ? "★" : "?", sx + 6, sy + 5,
                        ready ? 0xFFB87800 : 0xFF887A68, false);
            }
        }
        graphics.text(font, Component.translatable("herbarium.brimetro.craft"), pageX(false), bookTop() + 72, 0xFF57432C, false);
        if (samples.has(data.id(), SpecimenProgress.Kind.SEED)) {
            MutableComponent parents = Component.empty();
            for (String parentId : data.parents()) {
                // The first parent has no siblings yet, so separators appear only between names,
                // as in "A + B".
                if (!parents.getSiblings().isEmpty()) parents.append(" + ");
                StrainDefinition known = StrainCatalog.get(parentId);
                // Parents missing from the shared catalog are named through PersonalPresentation
                // instead.
                parents.append(known == null ? PersonalPresentation.strainName(parentId) : known.getNameComponent());
            }
            wrapped(graphics, parents, pageX(false), bookTop() + 83, bookTop() + 114);
        } else {
            drawMeasuredCipher(graphics, pageX(false), bookTop() + 83, bookTop() + 114, "parents",
                    Component.translatable("herbarium.brimetro.hint_seed"));
        }
        graphics.text(font, Component.translatable("herbarium.brimetro.effects"), pageX(false), bookTop() + 115, 0xFF57432C, false);
        if (samples.has(data.id(), SpecimenProgress.Kind.BUD)) {
            MutableComponent effects = Component.empty();
            for (StrainEffectEntry effect : PersonalStacks.effects(data)) {
                if (!effects.getSiblings().isEmpty()) effects.append(", ");
                effects.append(effect.effect().value().getDisplayName());
                // Amplifier 0 adds no number; amplifier 1 is shown as " 2".
                if (effect.amplifier() > 0) effects.append(" " + (effect.amplifier() + 1));
            }
            wrapped(graphics, effects, pageX(false), bookTop() + 126, bookTop() + 165);
        } else {
            drawMeasuredCipher(graphics, pageX(false), bookTop() + 126, bookTop() + 165, "effects",
                    Component.translatable("herbarium.brimetro.hint_bud"));
        }
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double amountX, double amountY) {
        // Scrolling over a visible story scrolls its text instead of going to the book screen's
        // handler.
        if (story != null && VersionGui.isVisible(story)
                && mouseX >= story.getX() && mouseX < story.getX() + story.getWidth()
                && mouseY >= story.getY() && mouseY < story.getY() + story.getHeight()) {
            return story.mouseScrolled(mouseX, mouseY, amountX, amountY);
        }
        return super.mouseScrolled(mouseX, mouseY, amountX, amountY);
    }

    @Override public boolean isPauseScreen() { return false; }
}
