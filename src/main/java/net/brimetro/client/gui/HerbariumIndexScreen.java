/*
 * Builds the herbarium index screen: the left page holds a search box, era filter buttons, a
 * ready-only toggle and collection stats, and the right page lists matching strains, six per page,
 * with specimen pips. Query, era, ready toggle and page live in static fields, so they survive
 * closing the screen and coming back to a new instance. Each init recomputes the filtered list
 * from a sorted copy of the catalog and then builds widgets from it; filter and page actions call
 * rebuildWidgets, which runs init again. Rendering reads the same filtered list and page to draw
 * icons, names and pips at the row positions the row buttons use.
 */
package net.brimetro.client.gui;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import net.brimetro.client.VersionGui;
import net.brimetro.client.herbarium.ClientHerbariumData;
import net.brimetro.world.herbarium.SpecimenProgress;
import net.brimetro.world.strain.PersonalPresentation;
import net.brimetro.world.strain.StrainCatalog;
import net.brimetro.world.strain.StrainDefinition;
import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.inventory.PageButton;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

/**
 * Book spread index of the whole herbarium: search field, era filters
 * and stats on the left page, the matching strains on the right page,
 * with a highlight for strains that have ready specimens.
 */
public final class HerbariumIndexScreen extends HerbariumBookScreen {

    /**
     * Rows per right page; buildRightPageRows and renderBookScreen both use it with a 22-pixel row
     * pitch, so the buttons and the drawn rows stay aligned.
     */
    private static final int PAGE_SIZE = 6;

    /**
     * Static, so a screen recreated through HerbariumHistory's HerbariumIndexScreen::new factory
     * comes back with the same filters and page.
     */
    private static String savedQuery = "";
    private static int savedEra = 0; // 0 = all
    private static boolean savedOnlyReady = false;
    private static int savedPage = 0;

    private final List<StrainDefinition> allStrains;
    private List<StrainDefinition> filtered = List.of();
    private EditBox searchBox;
    /**
     * Starts from the saved page; recomputeFiltered clamps it if the new result list is shorter.
     */
    private int page = savedPage;
    private boolean suppressSearchCallback;

    public HerbariumIndexScreen() {
        super(Component.translatable("herbarium.brimetro.tab_index"));
        // Sorted by era number, then English name ignoring case, then id as a final tiebreak, so
        // rows keep a fixed order even when two names are equal.
        this.allStrains = new ArrayList<>(StrainCatalog.getAll());
        this.allStrains.sort(Comparator
            .comparingInt(StrainDefinition::getEraNumber)
            .thenComparing(StrainDefinition::getEnName, String.CASE_INSENSITIVE_ORDER)
            .thenComparing(StrainDefinition::getId));
    }

    /**
     * Applies three filters in turn: era (skipped when savedEra is 0), ready-only, and a substring
     * match of the trimmed, lower-cased query against the localized name, the English name or the
     * raw id. A query that is blank after trimming matches every strain.
     */
    private void recomputeFiltered() {
        String q = savedQuery.trim().toLowerCase(Locale.ROOT);
        ArrayList<StrainDefinition> out = new ArrayList<>();
        for (StrainDefinition s : this.allStrains) {
            if (savedEra != 0 && s.getEraNumber() != savedEra) continue;
            if (savedOnlyReady && !HerbariumHistory.hasAnyReadySpecimen(this.minecraft, s.getId())) continue;
            if (!q.isEmpty()) {
                String localName = s.getNameComponent().getString().toLowerCase(Locale.ROOT);
                String enName = s.getEnName().toLowerCase(Locale.ROOT);
                if (!localName.contains(q) && !enName.contains(q) && !s.getId().contains(q)) continue;
            }
            out.add(s);
        }
        this.filtered = out;
        // Last valid page index, e.g. 13 results give (13 - 1) / 6 = 2, so pages 0 to 2; 0 results
        // give 0.
        int maxPage = Math.max(0, (this.filtered.size() - 1) / PAGE_SIZE);
        if (this.page > maxPage) this.page = maxPage;
        savedPage = this.page;
    }

    @Override
    protected void init() {
        super.init();
        // Must run before the row buttons are built, because buildRightPageRows reads filtered and
        // page.
        recomputeFiltered();
        sections("index");

        int lx = pageX(false);
        int rx = pageX(true);
        int top = bookTop();

        // The flag is raised while the new box is created and filled with the saved query, so that
        // setup counts as no user edit.
        this.suppressSearchCallback = true;
        this.searchBox = this.addRenderableWidget(new EditBox(this.font, lx + 3, top + 31, 118, 12,
            Component.translatable("herbarium.brimetro.search")));
        this.searchBox.setMaxLength(32);
        this.searchBox.setBordered(false);
        this.searchBox.setTextColor(0xFF273D27);
        this.searchBox.setValue(savedQuery);
        this.suppressSearchCallback = false;
        this.searchBox.setResponder(val -> {
            // Responder fires from setValue as well (initial fill, and
            // every rebuild). Only genuine typing is allowed to reset
            // the page and trigger a rebuild.
            if (this.suppressSearchCallback) return;
            savedQuery = val;
            this.page = 0;
            savedPage = 0;
            // Typing uses rebuildRowWidgets rather than rebuildWidgets so the freshly created
            // search box gets focus and caret back.
            rebuildRowWidgets();
        });

        // Era 0 is the "all" filter; 1 to 4 compare against getEraNumber.
        int[] eras = {0, 1, 2, 3, 4};
        int ex = lx;
        for (int e : eras) {
            // "All" is 32 wide and each era 21 wide, with a 2-pixel gap, so buttons start at
            // offsets 0, 34, 57, 80 and 103 and the last ends at 124, the page width.
            int w = e == 0 ? 32 : 21;
            Component label = e == 0
                ? Component.translatable("herbarium.brimetro.filter_all")
                : Component.literal(Integer.toString(e));
            HerbariumButton btn = paperButton(label, ex, top + 48, w, 14, HerbariumButton.Style.ACTION, () -> {
                savedEra = e;
                this.page = 0;
                savedPage = 0;
                // rebuildWidgets runs init again, which recomputes filtered and marks the newly
                // chosen era as selected.
                rebuildWidgets();
            }).selected(savedEra == e);
            btn.setTooltip(Tooltip.create(e == 0
                ? Component.translatable("herbarium.brimetro.filter_all_tooltip")
                : Component.translatable("herbarium.brimetro.era", e)));
            ex += w + 2;
        }

        HerbariumButton readyBtn = paperButton(
            Component.translatable("herbarium.brimetro.filter_ready"), lx, top + 66, PAGE_WIDTH, 14,
            HerbariumButton.Style.ACTION, () -> {
                savedOnlyReady = !savedOnlyReady;
                this.page = 0;
                savedPage = 0;
                rebuildWidgets();
            }).selected(savedOnlyReady);
        readyBtn.setTooltip(Tooltip.create(Component.translatable("herbarium.brimetro.filter_ready_tooltip")));

        HerbariumButton wildBtn = paperButton(
            Component.translatable("herbarium.brimetro.jump_wild"), lx, top + 144, PAGE_WIDTH, 15,
            HerbariumButton.Style.ACTION, () -> {
                // Pushes a factory so going back recreates this index; the static fields restore
                // its filters and page.
                HerbariumHistory.push(HerbariumIndexScreen::new);
                HerbariumHistory.playPageTurn(this.minecraft);
                this.minecraft.setScreenAndShow(new ResearchScreen(1, 8, 0));
            });
        wildBtn.setTooltip(Tooltip.create(Component.translatable("herbarium.brimetro.guide_wild")));

        buildRightPageRows(rx, top);
    }

    /**
     * Rebuilds all widgets, then re-seats keyboard focus and caret on the
     * search box if it had focus before.
     */
    private void rebuildRowWidgets() {
        // State is read before the rebuild because rebuildWidgets replaces searchBox with a new
        // EditBox filled from savedQuery.
        String draft = this.searchBox != null ? this.searchBox.getValue() : savedQuery;
        int cursor = this.searchBox != null ? this.searchBox.getCursorPosition() : draft.length();
        boolean focused = this.searchBox != null && this.searchBox.isFocused();
        rebuildWidgets();
        if (this.searchBox != null && focused) {
            this.setFocused(this.searchBox);
            this.searchBox.setFocused(true);
            // The caret is clamped to the new box's text length in case the value differs from
            // what was typed.
            this.searchBox.setCursorPosition(Math.min(cursor, this.searchBox.getValue().length()));
        }
    }

    private void buildRightPageRows(int rx, int top) {
        int start = this.page * PAGE_SIZE;
        int end = Math.min(this.filtered.size(), start + PAGE_SIZE);
        for (int i = start; i < end; i++) {
            StrainDefinition strain = this.filtered.get(i);
            // Row position within the page, e.g. page 1 and i = 7 gives start 6 and rowY = top +
            // 52.
            int rowY = top + 30 + (i - start) * 22;
            HerbariumButton btn = bookButton(Component.empty(), rx, rowY, PAGE_WIDTH, 19, () -> {
                HerbariumHistory.push(HerbariumIndexScreen::new);
                HerbariumHistory.playPageTurn(this.minecraft);
                this.minecraft.setScreenAndShow(new HerbariumScreen(strain.getId()));
            });
            boolean s = ClientHerbariumData.state().specimens().has(strain.getId(), SpecimenProgress.Kind.SEED);
            boolean h = ClientHerbariumData.state().specimens().has(strain.getId(), SpecimenProgress.Kind.HEMP);
            boolean b = ClientHerbariumData.state().specimens().has(strain.getId(), SpecimenProgress.Kind.BUD);
            // Counts collected specimen kinds, 0 to 3; the tooltip turns green only at 3.
            int done = (s ? 1 : 0) + (h ? 1 : 0) + (b ? 1 : 0);
            btn.setTooltip(Tooltip.create(strain.getNameComponent().copy().withStyle(ChatFormatting.BOLD)
                .append("\n").append(strain.getEraComponent().copy().withStyle(ChatFormatting.GRAY))
                .append(" · ")
                .append(Component.translatable("herbarium.brimetro.specimens_count", done, 3)
                    .withStyle(done == 3 ? ChatFormatting.GREEN : ChatFormatting.GOLD))));
        }

        // Ceiling division with a minimum of one page: 13 results give (13 + 5) / 6 = 3, and 0
        // results still give 1 so the label reads "1 / 1".
        int totalPages = Math.max(1, (this.filtered.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        PageButton prev = this.addRenderableWidget(new PageButton(rx, top + 168, false, button -> {
            // No bound check here; the button is only shown when page > 0, and init clamps the
            // page again on rebuild.
            this.page--;
            savedPage = this.page;
            rebuildWidgets();
        }, true));
        VersionGui.setVisible(prev, this.page > 0);
        PageButton next = this.addRenderableWidget(new PageButton(rx + 100, top + 168, true, button -> {
            this.page++;
            savedPage = this.page;
            rebuildWidgets();
        }, true));
        // Next shows only while a later page exists, e.g. page 1 of 3 gives 2 < 3.
        VersionGui.setVisible(next, this.page + 1 < totalPages);
    }

    @Override
    protected void renderBookScreen(GuiGraphicsExtractor g, int mouseX, int mouseY, float delta) {
        super.renderBookScreen(g, mouseX, mouseY, delta);
        int lx = pageX(false);
        int rx = pageX(true);
        int top = bookTop();

        // Left page: title, search field, era filters, stats.
        Component header = Component.translatable("herbarium.brimetro.index_title").withStyle(ChatFormatting.BOLD);
        g.text(this.font, header, lx, top + 14, 0xFF1B5E20, false);
        g.fill(lx, top + 25, lx + PAGE_WIDTH, top + 26, 0xFFC8B8A8);

        // Search field background: dark frame with a pale inner strip.
        g.fill(lx, top + 28, lx + PAGE_WIDTH, top + 43, 0xFF8B7355);
        g.fill(lx + 1, top + 29, lx + 123, top + 42, 0xFFF7EBD0);
        // The placeholder shows only when the box is empty and unfocused, so it disappears once
        // the player clicks in to type.
        if (this.searchBox != null && this.searchBox.getValue().isEmpty() && !this.searchBox.isFocused()) {
            g.text(this.font, Component.translatable("herbarium.brimetro.search_placeholder"), lx + 4, top + 32, 0xFF917E66, false);
        }

        // Stats are counted over allStrains, not the filtered list, so they do not change with the
        // search or filters.
        SpecimenProgress specs = ClientHerbariumData.state().specimens();
        int complete = 0, seeds = 0, buds = 0;
        for (StrainDefinition s : this.allStrains) {
            boolean hs = specs.has(s.getId(), SpecimenProgress.Kind.SEED);
            boolean hh = specs.has(s.getId(), SpecimenProgress.Kind.HEMP);
            boolean hb = specs.has(s.getId(), SpecimenProgress.Kind.BUD);
            if (hs) seeds++;
            if (hb) buds++;
            // Hemp is only counted toward complete strains; seed and bud totals are shown on their
            // own.
            if (hs && hh && hb) complete++;
        }
        g.fill(lx, top + 86, lx + PAGE_WIDTH, top + 87, 0xFFC8B8A8);
        g.text(this.font, Component.translatable("herbarium.brimetro.stats_complete", complete, this.allStrains.size()), lx, top + 93, 0xFF273D27, false);
        g.text(this.font, Component.translatable("herbarium.brimetro.stats_specimens", seeds, buds), lx, top + 106, 0xFF57432C, false);
        g.text(this.font, Component.translatable("herbarium.brimetro.stats_personal", PersonalPresentation.entries().size()), lx, top + 119, 0xFF57432C, false);

        // Right page: results.
        Component rHeader = Component.translatable("herbarium.brimetro.results_count", this.filtered.size())
            .withStyle(ChatFormatting.BOLD);
        g.text(this.font, rHeader, rx, top + 14, 0xFF416138, false);
        g.fill(rx, top + 25, rx + PAGE_WIDTH, top + 26, 0xFFC8B8A8);

        if (this.filtered.isEmpty()) {
            int y = top + 40;
            for (FormattedCharSequence line : this.font.split(Component.translatable("herbarium.brimetro.no_matches"), PAGE_WIDTH)) {
                g.text(this.font, line, rx, y, 0xFF6B5640, false);
                y += 10;
            }
        } else {
            int start = this.page * PAGE_SIZE;
            int end = Math.min(this.filtered.size(), start + PAGE_SIZE);
            // nanoTime divided by 450 ms gives a counter that rises every 0.45 s; its low bit
            // flips, so pulse alternates on each step and every blinking element shares one phase.
            boolean pulse = (System.nanoTime() / 450_000_000L & 1L) == 1L;
            for (int i = start; i < end; i++) {
                StrainDefinition strain = this.filtered.get(i);
                int rowY = top + 30 + (i - start) * 22;
                boolean s = specs.has(strain.getId(), SpecimenProgress.Kind.SEED);
                boolean h = specs.has(strain.getId(), SpecimenProgress.Kind.HEMP);
                boolean b = specs.has(strain.getId(), SpecimenProgress.Kind.BUD);
                // Drives the margin mark; the pips below check readiness per specimen kind.
                boolean ready = HerbariumHistory.hasAnyReadySpecimen(this.minecraft, strain.getId());

                // Shows the bud item once a bud specimen is held, otherwise the seeds item.
                ItemStack icon = b ? new ItemStack(strain.getBudItem()) : new ItemStack(strain.getSeedsItem());
                g.fakeItem(icon, rx + 1, rowY + 1);
                String nameStr = strain.getNameComponent().getString();
                // Names wider than 84 pixels are cut so the text plus the ellipsis fits in 84,
                // leaving room for the pips at rx + 106.
                if (this.font.width(nameStr) > 84) {
                    nameStr = this.font.plainSubstrByWidth(nameStr, 84 - this.font.width("…")) + "…";
                }
                // Dark green marks a strain with all three specimens, matching the complete count
                // on the left page.
                g.text(this.font, nameStr, rx + 19, rowY + 5, s && h && b ? 0xFF1B5E20 : 0xFF2B2218, false);

                // Three pips for seed, hemp and bud, 6 pixels apart, each 4 pixels wide.
                int pipX = rx + 106;
                int pipY = rowY + 7;
                drawPip(g, pipX, pipY, s, HerbariumHistory.hasReadySpecimen(this.minecraft, strain.getId(), SpecimenProgress.Kind.SEED), 0xFF3E8E41, pulse);
                drawPip(g, pipX + 6, pipY, h, HerbariumHistory.hasReadySpecimen(this.minecraft, strain.getId(), SpecimenProgress.Kind.HEMP), 0xFF8C7A32, pulse);
                drawPip(g, pipX + 12, pipY, b, HerbariumHistory.hasReadySpecimen(this.minecraft, strain.getId(), SpecimenProgress.Kind.BUD), 0xFF2B6CB0, pulse);

                if (ready && pulse) {
                    // Blinking margin mark next to an entry with a ready specimen.
                    g.fill(rx, rowY, rx + 1, rowY + 18, 0xFFD9A438);
                }
            }
        }

        int totalPages = Math.max(1, (this.filtered.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        String pageStr = (this.page + 1) + " / " + totalPages;
        // Centers the page label within the 124-pixel page width.
        g.text(this.font, pageStr, rx + (PAGE_WIDTH - this.font.width(pageStr)) / 2, top + 170, 0xFF57432C, false);
    }

    /**
     * Draws a 4x4 dark frame with a 2x2 core. A collected kind always shows its own colour;
     * otherwise a ready specimen blinks between two gold shades with pulse, and anything else
     * shows the pale paper tone.
     */
    private static void drawPip(GuiGraphicsExtractor g, int x, int y, boolean done, boolean ready, int doneColor, boolean pulse) {
        g.fill(x, y, x + 4, y + 4, 0xFF5A4834);
        int inner = done ? doneColor
            : ready ? (pulse ? 0xFFF7D559 : 0xFFC98A1E) : 0xFFDCC9A6;
        g.fill(x + 1, y + 1, x + 3, y + 3, inner);
    }
}
