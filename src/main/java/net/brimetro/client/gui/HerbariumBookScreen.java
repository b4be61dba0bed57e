/*
 * Base for book-style screens. It centres a 313 by 196 book on the screen, paints it from texture
 * slices and offers text columns for the left and right pages. sections adds the three tabs and
 * the bottom controls, which change screens by creating new screen instances after a page-turn
 * sound and consult HerbariumHistory for back navigation. mouseScrolled turns the wheel into a
 * press on a visible, active PageButton. Subclasses adjust sections and scrolling by overriding
 * sectionStrain and wheelUsesPageUnderCursor.
 */
package net.brimetro.client.gui;

import java.util.Comparator;
import java.util.List;

import net.brimetro.client.VersionGui;
import net.brimetro.client.VersionScreen;
import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.inventory.PageButton;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

/**
 * Book chrome shared across the herbarium and tutorial screens:
 * geometry, buttons, cipher lines, and wheel paging.
 */
public abstract class HerbariumBookScreen extends VersionScreen {
    /**
     * Layout constants are in texture pixels: BOOK_WIDTH and BOOK_HEIGHT center the book on
     * screen, and PAGE_WIDTH is the wrap width for all text on either page.
     */
    public static final int BOOK_WIDTH = 313;
    public static final int BOOK_HEIGHT = 196;
    public static final int TEX_SIZE = 512;
    public static final int PAGE_WIDTH = 124;

    protected HerbariumBookScreen(Component title) { super(title); }

    /**
     * Centres the 313-wide book horizontally; e.g. width 427 gives 57.
     */
    public int bookLeft() {
        return (width - BOOK_WIDTH) / 2;
    }

    public int bookTop() {
        return (height - BOOK_HEIGHT) / 2;
    }

    /**
     * Text columns start 18 pixels (left page) or 168 pixels (right page) from the book's edge;
     * both are treated as 124 wide elsewhere in this class.
     */
    protected int pageX(boolean right) {
        return bookLeft() + (right ? 168 : 18);
    }

    protected HerbariumButton bookButton(Component label, int x, int y, int w, int h, Runnable action) {
        return paperButton(label, x, y, w, h, HerbariumButton.Style.ROW, action);
    }

    protected HerbariumButton paperButton(
            Component label, int x, int y, int w, int h,
            HerbariumButton.Style style, Runnable action) {
        // Using the label as tooltip shows the full text when HerbariumButton cuts it short with
        // an ellipsis.
        HerbariumButton button = new HerbariumButton(label, x, y, w, h, style, action);
        button.setTooltip(Tooltip.create(label));
        return addRenderableWidget(button);
    }

    /**
     * Shared index, compendium, and personal tab row.
     */
    protected void sections(String selected) {
        // The tab row sits 21 pixels above the book but never above y = 2; three 94-wide tabs with
        // two 6-pixel gaps span 294, so they start at width/2 - 147.
        int row = Math.max(2, bookTop() - 21);
        int tabWidth = 94;
        int gap = 6;
        int x = width / 2 - (tabWidth * 3 + gap * 2) / 2;
        // Carries the current strain across tabs: specimens opens the default screen for an empty
        // or personal_ strain, and personal keeps only personal_ strains.
        String strain = sectionStrain();

        Button index = addRenderableWidget(Button.builder(Component.translatable("herbarium.brimetro.tab_index"), b -> {
            if (!"index".equals(selected)) {
                HerbariumHistory.playPageTurn(minecraft);
                minecraft.setScreenAndShow(new HerbariumIndexScreen());
            }
        }).bounds(x, row, tabWidth, 18).tooltip(Tooltip.create(Component.translatable("herbarium.brimetro.tab_index_tooltip"))).build());
        // The current tab is disabled, and its handler also ignores presses on its own section.
        index.active = !"index".equals(selected);

        Button specimens = addRenderableWidget(Button.builder(Component.translatable("herbarium.brimetro.catalogue"), b -> {
            if (!"specimens".equals(selected)) {
                HerbariumHistory.playPageTurn(minecraft);
                minecraft.setScreenAndShow(strain.isEmpty() || strain.startsWith("personal_")
                        ? new HerbariumScreen() : new HerbariumScreen(strain));
            }
        }).bounds(x + tabWidth + gap, row, tabWidth, 18).tooltip(Tooltip.create(Component.translatable("research.brimetro.specimens"))).build());
        specimens.active = !"specimens".equals(selected);

        Button personal = addRenderableWidget(Button.builder(Component.translatable("herbarium.brimetro.tab_personal"), b -> {
            if (!"personal".equals(selected)) {
                HerbariumHistory.playPageTurn(minecraft);
                minecraft.setScreenAndShow(new PersonalHerbariumScreen(strain.startsWith("personal_") ? strain : ""));
            }
        }).bounds(x + (tabWidth + gap) * 2, row, tabWidth, 18).tooltip(Tooltip.create(Component.translatable("herbarium.brimetro.personal"))).build());
        personal.active = !"personal".equals(selected);

        // Controls sit 3 pixels below the book's bottom, clamped to 20 pixels above the screen
        // bottom.
        int controlsTop = Math.min(height - 20, bookTop() + BOOK_HEIGHT + 3);
        addRenderableWidget(Button.builder(Component.translatable("tutorial.brimetro.tab_button"), b -> {
            HerbariumHistory.playPageTurn(minecraft);
            minecraft.setScreenAndShow(new TutorialScreen());
        }).bounds(bookLeft() + 6, controlsTop, 84, 18).tooltip(Tooltip.create(Component.translatable("tutorial.brimetro.open_tooltip"))).build());
        addRenderableWidget(Button.builder(Component.translatable("herbarium.brimetro.close"), b -> {
            // Closing empties the history, so the next opening shows no back button.
            HerbariumHistory.clear();
            onClose();
        }).bounds(width / 2 - 36, controlsTop, 72, 18).build());
        // The back button exists only while history holds an entry; it ends 6 pixels inside the
        // book's right edge (313 - 90 + 84 = 307).
        if (HerbariumHistory.canGoBack()) {
            addRenderableWidget(Button.builder(Component.translatable("herbarium.brimetro.back_nav"), b -> HerbariumHistory.goBack(minecraft))
                    .bounds(bookLeft() + BOOK_WIDTH - 90, controlsTop, 84, 18)
                    .tooltip(Tooltip.create(Component.translatable("herbarium.brimetro.back_nav_tooltip"))).build());
        }
    }

    /**
     * Draw the arcane glyph row plus wrapped hint with explicit page bounds.
     */
    protected int drawMeasuredCipher(
            GuiGraphicsExtractor graphics, int x, int y, int maxY,
            String cipherSample, Component hint) {
        // The glyph line is drawn only if its 9 pixels fit; the hint wraps at 124 and stops at the
        // first line that would pass maxY. The result is the next free y, e.g. y 100 and maxY 130
        // draw at 100, 110 and 119 and return 128.
        if (y + 9 <= maxY) {
            Component arcane = Component.literal("✦ ").withStyle(ChatFormatting.GOLD)
                    .append(Component.literal(cipherSample)
                            .withStyle(ChatFormatting.OBFUSCATED, ChatFormatting.GRAY));
            graphics.text(font, arcane, x, y, 0xFF7A6A58, false);
            y += 10;
        }
        for (FormattedCharSequence line : font.split(hint, PAGE_WIDTH)) {
            if (y + 9 > maxY) break;
            graphics.text(font, line, x, y, 0xFF6B5640, false);
            y += 9;
        }
        return y;
    }

    /**
     * Scrolling presses the matching visible, active page arrow:
     * down pages forward, up pages backward.
     */
    @Override
    public boolean mouseScrolled(double x, double y, double horizontal, double vertical) {
        // Zero vertical movement is left to other handlers; any other scroll is consumed, even if
        // no arrow gets pressed.
        if (vertical == 0) return false;
        // A negative value (wheel down) means forward.
        boolean forward = vertical < 0;
        var arrows = children().stream()
                .filter(child -> child instanceof PageButton)
                .map(child -> (PageButton) child)
                .filter(button -> VersionGui.isVisible(button) && button.active)
                .sorted(Comparator.comparingInt(PageButton::getX))
                .toList();
        // Keeps the arrows on the same half of the screen as the cursor.
        List<PageButton> local = arrows.stream()
                .filter(b -> (b.getX() > width / 2) == (x > width / 2)).toList();
        if (wheelUsesPageUnderCursor() && !local.isEmpty()) arrows = local;
        for (PageButton button : arrows) {
            // An arrow counts as forward when it lies more than 40 pixels right of its page's text
            // column; the list is sorted by x, so the leftmost matching arrow is pressed.
            boolean right = button.getX() > pageX(button.getX() > width / 2) + 40;
            if (right == forward) {
                VersionGui.pressButton(button);
                return true;
            }
        }
        return true;
    }

    /**
     * Whether the wheel only uses the arrows on the page under the cursor.
     */
    protected boolean wheelUsesPageUnderCursor() {
        // By default, arrows from both pages take part.
        return false;
    }

    protected String sectionStrain() {
        // By default there is no strain, so the specimens tab opens its default screen.
        return "";
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    protected void renderBookBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        super.renderBookBackground(graphics, mouseX, mouseY, delta);
        int sheetLeft = bookLeft();
        int sheetTop = bookTop();
        // Draw the book from atlas slices in three row bands.
        blitBookRow(graphics, sheetLeft, sheetTop, 1.0f, 80);
        // Rows 80-95 and 96-195 both start at source y 81, with heights 16 and 100, so together
        // with the first 80 rows the bands cover 196.
        blitBookRow(graphics, sheetLeft, sheetTop + 80, 81.0f, 16);
        blitBookRow(graphics, sheetLeft, sheetTop + 96, 81.0f, 100);
    }

    private static void blitBookRow(
            GuiGraphicsExtractor graphics, int x, int y, float sourceY, int height) {
        // Five horizontal slices from a 512 by 512 atlas; the source x values repeat and overlap
        // (80 twice, 210 twice), and the widths 61+20+130+20+82 add up to the book's 313.
        int wood = 20;
        int parchment = 130;
        VersionGui.blit(graphics, HerbariumScreen.BOOK_TEXTURE,
                x, y, 19.0f, sourceY, 61, height, TEX_SIZE, TEX_SIZE);
        VersionGui.blit(graphics, HerbariumScreen.BOOK_TEXTURE,
                x + 61, y, 80.0f, sourceY, wood, height, TEX_SIZE, TEX_SIZE);
        VersionGui.blit(graphics, HerbariumScreen.BOOK_TEXTURE,
                x + 81, y, 80.0f, sourceY, parchment, height, TEX_SIZE, TEX_SIZE);
        VersionGui.blit(graphics, HerbariumScreen.BOOK_TEXTURE,
                x + 211, y, 210.0f, sourceY, wood, height, TEX_SIZE, TEX_SIZE);
        VersionGui.blit(graphics, HerbariumScreen.BOOK_TEXTURE,
                x + 231, y, 210.0f, sourceY, 82, height, TEX_SIZE, TEX_SIZE);
    }

    protected void pageText(GuiGraphicsExtractor graphics, Component text, boolean right, int y, int colour) {
        // y is relative to the book's top edge.
        graphics.text(font, text, pageX(right), bookTop() + y, colour, false);
    }

    protected void spreadIndicator(GuiGraphicsExtractor graphics, String indicator) {
        // Centres the indicator in the 124-wide left column, 23 pixels above the book's bottom.
        graphics.text(
                font,
                indicator,
                pageX(false) + (PAGE_WIDTH - font.width(indicator)) / 2,
                bookTop() + BOOK_HEIGHT - 23,
                0xFF57432C,
                false);
    }
}
