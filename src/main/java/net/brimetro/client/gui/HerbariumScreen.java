/*
 * Shows a two-page herbarium book with one strain per page, listed in a fixed sorted order; the
 * page index is kept in a static field, so the book reopens where it was left. init places the
 * page-turn buttons and one clickable button per specimen kind, while renderBookScreen draws the
 * matching slot frames, craft recipe, effects and botany text at the same coordinates. Each
 * section is revealed only after the client's herbarium state records the right specimen;
 * otherwise a cipher block is drawn. Page turns update the index and rebuild all widgets, so the
 * buttons follow the new strain.
 */
package net.brimetro.client.gui;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import net.brimetro.Brimetro;
import net.brimetro.client.VersionGui;
import net.brimetro.client.herbarium.ClientHerbariumData;
import net.brimetro.world.herbarium.SpecimenProgress;
import net.brimetro.world.strain.Morphology;
import net.brimetro.world.strain.MorphologyCatalog;
import net.brimetro.world.strain.StrainCatalog;
import net.brimetro.world.strain.StrainDefinition;
import net.brimetro.world.strain.StrainEffectEntry;
import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.inventory.PageButton;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class HerbariumScreen extends HerbariumBookScreen {
    public static final Identifier BOOK_TEXTURE = Brimetro.id(
            "textures/gui/book_2.png");
    /**
     * Static and shared by every instance, so a newly built screen starts on the page most
     * recently viewed during this client session.
     */
    private static int lastOpenPage = 0;
    /**
     * A private copy of the catalog, so sorting it here does not reorder StrainCatalog's own list.
     */
    private final List<StrainDefinition> strains = new ArrayList<>(StrainCatalog.getAll());
    private int currentPage;
    private PageButton forwardButton;
    private PageButton backButton;

    public HerbariumScreen() {
        super(Component.translatable("item.brimetro.herbarium"));
        // Strains are sorted by era, then by English name ignoring case, then by id, so equal
        // names still get a stable page order.
        strains.sort(Comparator.comparingInt(StrainDefinition::getEraNumber)
                .thenComparing(StrainDefinition::getEnName, String.CASE_INSENSITIVE_ORDER)
                .thenComparing(StrainDefinition::getId));
        // Clamps the remembered page into range: with 4 strains and a remembered 10 it becomes 3,
        // and with no strains it becomes 0.
        currentPage = Math.min(Math.max(lastOpenPage, 0), Math.max(0, strains.size() - 1));
    }

    /**
     * Opens on the strain with the given id and remembers that page; if no id matches, the clamped
     * remembered page from the default constructor is kept.
     */
    public HerbariumScreen(String selected) {
        this();
        for (int i = 0; i < strains.size(); i++)
            if (strains.get(i).getId().equals(selected)) {
                currentPage = i;
                lastOpenPage = i;
                break;
            }
    }

    @Override
    protected void init() {
        // init runs again on every rebuildWidgets call, so every button below is rebuilt for the
        // current page.
        super.init();
        sections("specimens");
        int left = (width - BOOK_WIDTH) / 2;
        int top = (height - BOOK_HEIGHT) / 2;
        // Both page buttons sit 26 pixels above the book's bottom edge; the forward one is pulled
        // 24 pixels in from the right edge of the right page.
        backButton = addRenderableWidget(new PageButton(pageX(false), top + BOOK_HEIGHT - 26,
                false, b -> pageBack(), true));
        forwardButton = addRenderableWidget(new PageButton(pageX(true) + PAGE_WIDTH - 24,
                top + BOOK_HEIGHT - 26, true, b -> pageForward(), true));
        updateButtonVisibility();
        specimenAndCraftButtons();
    }

    /**
     * The row of specimen slots is placed below the wrapped bold title: 25 pixels for the header,
     * 10 per title line, then a 3-pixel gap, so a two-line title gives bookTop() + 48. Math.max
     * keeps one line's space even if splitting returns no lines.
     */
    private int slotRowY(StrainDefinition strain) {
        int titleLines = font.split(strain.getNameComponent().withStyle(ChatFormatting.BOLD),
                PAGE_WIDTH).size();
        return bookTop() + 25 + Math.max(1, titleLines) * 10 + 3;
    }

    private void specimenAndCraftButtons() {
        // With an empty catalog there is no page to index, so no buttons are made.
        if (strains.isEmpty()) return;
        StrainDefinition strain = strains.get(currentPage);
        String currentId = strain.getId();
        int y = slotRowY(strain);
        SpecimenProgress.Kind[] kinds = SpecimenProgress.Kind.values();
        // One 18x18 button per specimen kind, 33 pixels apart, matching the spacing of the slots
        // drawn in renderBookScreen.
        for (int i = 0; i < kinds.length; i++) {
            SpecimenProgress.Kind kind = kinds[i];
            // done and ready are read once here and captured by the lambda; they are refreshed
            // only when the widgets are rebuilt.
            boolean done = ClientHerbariumData.state().specimens().has(currentId, kind);
            boolean ready = HerbariumHistory.hasReadySpecimen(minecraft, currentId, kind);
            HerbariumButton button = bookButton(Component.empty(), pageX(false) + 19 + i * 33, y - 1, 18, 18,
                    () -> {
                        if (!done) {
                            HerbariumHistory.playPageTurn(minecraft);
                            minecraft.setScreenAndShow(new SpecimenSubmissionScreen(currentId, kind));
                        }
                    });
            // Recorded specimens get an inactive button, and the lambda also checks done, so a
            // click never opens a second submission.
            button.active = !done;
            var tip = Component.translatable("herbarium.brimetro.submit_" + kind.name().toLowerCase(Locale.ROOT));
            if (ready) {
                // When a matching specimen is ready to submit, a gold hint line is appended under
                // the submit text.
                tip = tip.copy().append("\n").append(Component.translatable("herbarium.brimetro.sample_ready_tooltip").withStyle(ChatFormatting.GOLD));
            }
            if (!done) {
                button.setTooltip(Tooltip.create(tip));
            }
        }
        // The craft buttons appear only after the seed specimen is recorded, which is the same
        // condition renderBookScreen uses to draw the recipe instead of a cipher.
        boolean hasSeed = ClientHerbariumData.state().specimens().has(currentId, SpecimenProgress.Kind.SEED);
        if (hasSeed) {
            // Starts below the slot row (20), the divider gap (4) and the craft header line (10),
            // matching craftY in renderBookScreen.
            int craftIconsY = y + 20 + 4 + 10;
            List<String> parents = strain.getParents();
            if (parents.isEmpty()) {
                int landraceIdx = StrainCatalog.LANDRACES.indexOf(currentId);
                // Strains without parents get a biome link only if they are in
                // StrainCatalog.LANDRACES; the index is passed to ResearchScreen as is.
                if (landraceIdx >= 0) {
                    HerbariumButton wildBtn = paperButton(Component.translatable("herbarium.brimetro.view_biomes"),
                            pageX(false), craftIconsY + 11, PAGE_WIDTH, 13, HerbariumButton.Style.ACTION, () -> {
                                // The current page is pushed onto the history before leaving, so
                                // going back can rebuild this screen on the same strain.
                                HerbariumHistory.push(() -> new HerbariumScreen(currentId));
                                HerbariumHistory.playPageTurn(minecraft);
                                minecraft.setScreenAndShow(new ResearchScreen(1, 8, landraceIdx));
                            });
                    wildBtn.setTooltip(Tooltip.create(Component.translatable("herbarium.brimetro.guide_wild")));
                }
            } else {
                int cols = 5;
                // Parent seeds go in a grid five wide, 20 pixels across and 19 down: parent index
                // 6 lands in column 1, row 1. Unknown parent ids are skipped but still use up
                // their grid cell, as in the drawing loop.
                for (int i = 0; i < parents.size(); i++) {
                    String pid = parents.get(i);
                    StrainDefinition parentDef = StrainCatalog.get(pid);
                    if (parentDef != null) {
                        int px = pageX(false) + (i % cols) * 20;
                        int py = craftIconsY + (i / cols) * 19;
                        HerbariumButton pBtn = bookButton(Component.empty(), px, py, 18, 18, () -> {
                            HerbariumHistory.push(() -> new HerbariumScreen(currentId));
                            HerbariumHistory.playPageTurn(minecraft);
                            // Clicking a parent opens the herbarium on that parent's page, which
                            // also makes it the remembered page.
                            minecraft.setScreenAndShow(new HerbariumScreen(pid));
                        });
                        pBtn.setTooltip(Tooltip.create(parentDef.getNameComponent().copy()
                                .withStyle(ChatFormatting.BOLD, ChatFormatting.GREEN)
                                .append("\n").append(Component.translatable("herbarium.brimetro.click_to_open")
                                        .withStyle(ChatFormatting.GRAY))));
                    }
                }
            }
        }
    }

    private void pageForward() {
        // Stops at the last page; the button is hidden there too, but this guard covers any other
        // caller.
        if (currentPage < strains.size() - 1) {
            currentPage++;
            lastOpenPage = currentPage;
            HerbariumHistory.playPageTurn(minecraft);
            // Rebuilding the widgets re-runs init, which refreshes the specimen and craft buttons
            // and the page-button visibility.
            rebuildWidgets();
        }
    }

    private void pageBack() {
        if (currentPage > 0) {
            currentPage--;
            lastOpenPage = currentPage;
            HerbariumHistory.playPageTurn(minecraft);
            rebuildWidgets();
        }
    }

    @Override
    public void onClose() {
        // Saves the page on close as well, so the next opening returns to it.
        lastOpenPage = currentPage;
        super.onClose();
    }

    /**
     * The forward button is hidden on the last page and the back button on the first; on a
     * single-page book both are hidden.
     */
    private void updateButtonVisibility() {
        if (forwardButton != null) VersionGui.setVisible(forwardButton, currentPage < strains.size() - 1);
        if (backButton != null) VersionGui.setVisible(backButton, currentPage > 0);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    protected String sectionStrain() {
        // An empty string stands for no strain when the catalog is empty.
        return strains.isEmpty() ? "" : strains.get(currentPage).getId();
    }

    private void drawSpecimenSlot(GuiGraphicsExtractor extractor, int slotX, int slotY, boolean done, boolean ready,
                                  Item item, boolean pulse, int mouseX, int mouseY) {
        // The 18x18 frame starts one pixel up and left of the 16x16 item, leaving a one-pixel
        // border around the inner fill.
        int frameX = slotX - 1, frameY = slotY - 1;
        // Green marks a recorded specimen, gold one that is ready to submit, alternating between
        // two shades with pulse, and brown anything else.
        int border = done ? 0xFF5A7D4C : ready ? (pulse ? 0xFFE8B93B : 0xFFB8831C) : 0xFFA8957C;
        int bg = done ? 0x263E6B34 : ready ? 0x30F7D559 : 0x227A654D;
        extractor.fill(frameX, frameY, frameX + 18, frameY + 18, border);
        extractor.fill(frameX + 1, frameY + 1, frameX + 17, frameY + 17, bg);
        if (done) {
            ItemStack stack = new ItemStack(item);
            extractor.fakeItem(stack, slotX, slotY);
            // The hover test includes both edges, so the item tooltip covers a 17-pixel square
            // starting at the slot corner.
            if (mouseX >= slotX && mouseX <= slotX + 16 && mouseY >= slotY && mouseY <= slotY + 16) {
                extractor.setTooltipForNextFrame(font, stack, mouseX, mouseY);
            }
        } else {
            extractor.text(font, ready ? "★" : "?", slotX + 5, slotY + 4, ready ? 0xFFB87800 : 0xFF887A68, false);
        }
    }

    @Override
    protected void renderBookScreen(GuiGraphicsExtractor extractor, int mouseX, int mouseY, float partialTicks) {
        super.renderBookScreen(extractor, mouseX, mouseY, partialTicks);
        // Returns after the base book is drawn, so an empty catalog still shows the book but no
        // page content.
        if (strains.isEmpty()) return;
        StrainDefinition strain = strains.get(currentPage);
        String strainId = strain.getId();
        boolean hasSeed = ClientHerbariumData.state().specimens().has(strainId, SpecimenProgress.Kind.SEED);
        boolean hasHemp = ClientHerbariumData.state().specimens().has(strainId, SpecimenProgress.Kind.HEMP);
        boolean hasSmoked = ClientHerbariumData.state().specimens().has(strainId, SpecimenProgress.Kind.BUD);
        // Dividing by 450 ms and testing the low bit flips pulse every 0.45 seconds: at 0.9 s the
        // quotient is 2, so pulse is false, and at 1.35 s it is 3, so pulse is true.
        boolean pulse = (System.nanoTime() / 450_000_000L & 1) == 1;
        int left = (width - BOOK_WIDTH) / 2;
        int top = (height - BOOK_HEIGHT) / 2;
        int leftPageX = left + 18;
        int rightPageX = pageX(true);
        // Номер страницы
        String pageStr = (currentPage + 1) + " / " + strains.size();
        // Centers the page number on the left page: a 30-pixel string starts (124 - 30) / 2 = 47
        // pixels in.
        int pageX = leftPageX + (PAGE_WIDTH - font.width(pageStr)) / 2;
        extractor.text(font, pageStr, pageX, top + BOOK_HEIGHT - 23, 0xFF57432C, false);
        // Эпоха + название (шапка левой страницы)
        extractor.text(font, strain.getEraComponent(), leftPageX, top + 14, 0xFF777777, false);
        Component titleComponent = strain.getNameComponent().withStyle(ChatFormatting.BOLD, ChatFormatting.DARK_GREEN);
        int titleY = top + 25;
        // Each wrapped title line is centered on its own and stepped 10 pixels, the same height
        // slotRowY counts.
        for (FormattedCharSequence line : font.split(titleComponent, PAGE_WIDTH)) {
            int lineX = leftPageX + (PAGE_WIDTH - font.width(line)) / 2;
            extractor.text(font, line, lineX, titleY, 0xFF1B5E20, false);
            titleY += 10;
        }
        int slotY = slotRowY(strain);
        // Ячейки образцов с иконкой/вопросиком
        drawSpecimenSlot(extractor, leftPageX + 20, slotY, hasSeed,
                HerbariumHistory.hasReadySpecimen(minecraft, strainId, SpecimenProgress.Kind.SEED), strain.getSeedsItem(), pulse, mouseX, mouseY);
        drawSpecimenSlot(extractor, leftPageX + 53, slotY, hasHemp,
                HerbariumHistory.hasReadySpecimen(minecraft, strainId, SpecimenProgress.Kind.HEMP), strain.getHempItem(), pulse, mouseX, mouseY);
        drawSpecimenSlot(extractor, leftPageX + 86, slotY, hasSmoked,
                HerbariumHistory.hasReadySpecimen(minecraft, strainId, SpecimenProgress.Kind.BUD), strain.getBudItem(), pulse, mouseX, mouseY);
        int div1Y = slotY + 20;
        extractor.fill(leftPageX + 2, div1Y, leftPageX + PAGE_WIDTH - 2, div1Y + 1, 0xFFC8B8A8);
        // Craft header
        int craftY = div1Y + 4;
        extractor.text(font, Component.translatable("herbarium.brimetro.craft").withStyle(ChatFormatting.BOLD),
                leftPageX, craftY, 0xFF2B2118, false);
        craftY += 10;
        if (hasSeed) {
            List<String> parents = strain.getParents();
            if (parents.isEmpty()) {
                var wildHandle = StrainCatalog.WILD_HEMP_ITEMS.get(strainId);
                if (wildHandle != null) {
                    extractor.fakeItem(new ItemStack(wildHandle.get()), leftPageX, craftY - 4);
                    extractor.text(font, Component.translatable("herbarium.brimetro.wild_short"),
                            leftPageX + 19, craftY, 0xFF1B5E20, false);
                } else {
                    extractor.text(font, Component.translatable("herbarium.brimetro.wild_source"),
                            leftPageX, craftY, 0xFF1B5E20, false);
                }
                // A wild source takes a fixed 25-pixel block, whether it is shown as an item icon
                // with a short label or as a text-only line.
                craftY += 25;
            } else {
                int cols = 5;
                for (int i = 0; i < parents.size(); i++) {
                    StrainDefinition pDef = StrainCatalog.get(parents.get(i));
                    if (pDef != null) {
                        int px = leftPageX + (i % cols) * 20;
                        int py = craftY + (i / cols) * 19;
                        extractor.fill(px, py, px + 18, py + 18, 0x265A7D4C);
                        extractor.fakeItem(new ItemStack(pDef.getSeedsItem()), px + 1, py + 1);
                    }
                }
                // The row count is rounded up: 7 parents give (7 + 4) / 5 = 2 rows, so craftY
                // moves down 39 pixels.
                int rows = (parents.size() + cols - 1) / cols;
                craftY += rows * 19 + 1;
            }
        } else {
            // Нет семени — шифр рецепта
            craftY = drawMeasuredCipher(extractor, leftPageX, craftY, top + 116, "cultivar",
                    Component.translatable("herbarium.brimetro.hint_seed"));
        }
        // The second divider is capped at top + 118, so a long recipe cannot push the effects
        // section further down.
        int div2Y = Math.min(top + 118, craftY + 2);
        extractor.fill(leftPageX + 2, div2Y, leftPageX + PAGE_WIDTH - 2, div2Y + 1, 0xFFC8B8A8);
        // Effects
        int effY = div2Y + 4;
        extractor.text(font, Component.translatable("herbarium.brimetro.effects").withStyle(ChatFormatting.BOLD),
                leftPageX, effY, 0xFF2B2118, false);
        effY += 10;
        // Effects appear only after the bud specimen is recorded; otherwise a cipher limited to
        // top + 168 is shown.
        if (hasSmoked) {
            FormattedText effBody = formatEffects(strain).withStyle(ChatFormatting.DARK_BLUE);
            for (FormattedCharSequence line : font.split(effBody, PAGE_WIDTH)) {
                // Lines stop before passing top + 168, so long effect lists are cut off rather
                // than drawn past the page.
                if (effY + 9 > top + 168) break; // Защита от вылета
                extractor.text(font, line, leftPageX, effY, 0xFF0D47A1, false);
                effY += 9;
            }
        } else {
            drawMeasuredCipher(extractor, leftPageX, effY, top + 168, "profile",
                    Component.translatable("herbarium.brimetro.hint_bud"));
        }
        // === ПРАВАЯ КОЛОНКА: botany + история ===
        Component histHeader = Component.translatable("herbarium.brimetro.history_botany")
                .withStyle(ChatFormatting.BOLD);
        // Math.max keeps a header wider than the page from starting left of the right page.
        int histX = rightPageX + Math.max(0, (PAGE_WIDTH - font.width(histHeader)) / 2);
        extractor.text(font, histHeader, histX, top + 14, 0xFF2B2118, false);
        extractor.fill(rightPageX + 2, top + 25, rightPageX + PAGE_WIDTH - 2, top + 26, 0xFFC8B8A8);
        // Анатомия
        int loreY = top + 30;
        if (hasHemp) {
            Morphology shape = MorphologyCatalog.forId(strainId);
            // The label wording depends on whether the catalog has a reference shape for this
            // strain; both forms take the shape's cell value as an argument.
            boolean source = MorphologyCatalog.hasReference(strainId);
            var label = Component.translatable(source
                    ? "herbarium.brimetro.shape_reference"
                    : "herbarium.brimetro.shape_approximation", shape.cell());
            int shapeStartY = loreY;
            for (FormattedCharSequence line : font.split(label, PAGE_WIDTH)) {
                extractor.text(font, line, rightPageX, loreY, 0xFF31502B, false);
                loreY += 10;
            }
            // The morphology tooltip shows while the mouse is over any line of the shape label,
            // from its first line down to just above the description gap.
            if (mouseX >= rightPageX && mouseX <= rightPageX + PAGE_WIDTH
                    && mouseY >= shapeStartY && mouseY < loreY) {
                extractor.setTooltipForNextFrame(font, font.split(Component.translatable(
                        "herbarium.brimetro.morphology_tooltip", shape.cell()), 170), mouseX, mouseY);
            }
            loreY += 2;
            FormattedText descText = strain.getDescriptionComponent().withStyle(ChatFormatting.BLACK);
            for (FormattedCharSequence line : font.split(descText, PAGE_WIDTH)) {
                // Returning here ends the whole render, which only cuts the description, as
                // nothing is drawn after it.
                if (loreY + 9 > top + 168) return; // Защита от вылета
                extractor.text(font, line, rightPageX, loreY, 0xFF222222, false);
                loreY += 10;
            }
        } else {
            drawMeasuredCipher(extractor, rightPageX, loreY + 4, top + 168, "chronicles",
                    Component.translatable("herbarium.brimetro.harvest_to_reveal"));
        }
    }

    /**
     * Joins effect names with commas and adds a level only above amplifier 0, so amplifier 1 shows
     * as "Name 2"; no effects gives the translated no_effects text instead.
     */
    private MutableComponent formatEffects(StrainDefinition strain) {
        if (strain.getEffects().isEmpty()) {
            return Component.translatable("herbarium.brimetro.no_effects");
        }
        MutableComponent result = Component.empty();
        for (int i = 0; i < strain.getEffects().size(); i++) {
            if (i > 0) result.append(", ");
            StrainEffectEntry e = strain.getEffects().get(i);
            result.append(e.effect().value().getDisplayName());
            int amp = e.amplifier();
            if (amp > 0) result.append(" " + (amp + 1));
        }
        return result;
    }
}
