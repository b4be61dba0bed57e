/*
 * A book-styled screen lets the player pick one inventory slot to submit as a seed, hemp or bud
 * specimen of a single strain. init adds a quick-submit button for the first matching slot and one
 * button for each of the 36 main inventory slots. Only slots whose stack SpecimenService.matches
 * accepts are enabled. Rendering shows the expected item on the left page and redraws every slot
 * each frame, with a blinking border on matching ones. Submitting or closing returns to the
 * personal or standard herbarium screen, depending on the "personal_" prefix of the strain id.
 */
package net.brimetro.client.gui;

import net.brimetro.platform.Services;
import net.brimetro.world.herbarium.ResearchActionPayload;
import net.brimetro.world.herbarium.SpecimenProgress;
import net.brimetro.world.herbarium.SpecimenService;
import net.brimetro.world.strain.PersonalLedger;
import net.brimetro.world.strain.PersonalPresentation;
import net.brimetro.world.strain.PersonalStacks;
import net.brimetro.world.strain.StrainCatalog;
import net.brimetro.world.strain.StrainDefinition;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import java.util.Locale;

/** Chooser for submitting an inventory item as a specimen of the given strain. */
public final class SpecimenSubmissionScreen extends HerbariumBookScreen {
    /**
     * Ids starting with "personal_" are looked up through PersonalPresentation and lead back to
     * PersonalHerbariumScreen; all others go through StrainCatalog and HerbariumScreen.
     */
    private final String strain;
    private final SpecimenProgress.Kind kind;
    private final HerbariumButton[] slotButtons = new HerbariumButton[36];

    public SpecimenSubmissionScreen(String strain, SpecimenProgress.Kind kind) {
        super(Component.translatable("herbarium.brimetro.choose_sample"));
        this.strain = strain;
        this.kind = kind;
    }

    private void submitSlot(int slot) {
        // The action name is built from the kind, so HEMP becomes "specimen_hemp". Locale.ROOT
        // keeps the lowercasing independent of the user's locale. Only the inventory slot index is
        // sent, not the stack.
        Services.NETWORK.sendToServer(new ResearchActionPayload("specimen_" + kind.name().toLowerCase(Locale.ROOT), strain, slot));
        HerbariumHistory.playSealChime(minecraft);
        // The screen is replaced right after sending, without waiting for any server reply.
        minecraft.setScreenAndShow(strain.startsWith("personal_") ? new PersonalHerbariumScreen(strain) : new HerbariumScreen(strain));
    }

    /** Return a one-item stack representing the kind of specimen being researched. */
    private ItemStack expectedStack() {
        // Returning EMPTY for an unknown strain makes renderBookScreen fall back to the plain cost
        // text.
        if (strain.startsWith("personal_")) {
            PersonalLedger.Entry entry = PersonalPresentation.get(strain);
            if (entry == null) return ItemStack.EMPTY;
            PersonalStacks.Form form = switch (kind) {
                case SEED -> PersonalStacks.Form.SEEDS;
                case HEMP -> PersonalStacks.Form.HEMP;
                case BUD -> PersonalStacks.Form.BUD;
            };
            return PersonalStacks.create(entry.strain(), form, 1);
        }
        StrainDefinition def = StrainCatalog.get(strain);
        if (def == null) return ItemStack.EMPTY;
        return new ItemStack(switch (kind) {
            case SEED -> def.getSeedsItem();
            case HEMP -> def.getHempItem();
            case BUD -> def.getBudItem();
        });
    }

    @Override protected void init() {
        sections(strain.startsWith("personal_") ? "personal" : "specimens");
        // Without a player no buttons are created, not even the quick-submit button.
        if (minecraft.player == null) return;
        // A negative result means no slot matches, so no quick-submit button is added.
        int firstValid = HerbariumHistory.firstMatchingSlot(minecraft, strain, kind);
        if (firstValid >= 0) {
            var quickBtn = paperButton(Component.translatable("herbarium.brimetro.submit_quick"),
                    pageX(true), bookTop() + 28, 114, 16, HerbariumButton.Style.ACTION,
                    () -> submitSlot(firstValid));
            quickBtn.setTooltip(Tooltip.create(Component.translatable("herbarium.brimetro.submit_quick_tooltip")));
        }
        // Main inventory, nine columns.
        for (int i = 0; i < 36; i++) {
            // The loop variable changes with each i++, so the lambda needs this per-iteration
            // copy.
            int slot = i;
            ItemStack stack = minecraft.player.getInventory().getItem(slot);
            var button = slotButtons[slot] = bookButton(Component.empty(), bookLeft() + 54 + i % 9 * 18, bookTop() + 58 + i / 9 * 20,
                    18, 18, () -> submitSlot(slot));
            // Whether a slot can be clicked is set here and again on each frame.
            button.active = SpecimenService.matches(stack, strain, kind);
            if (!stack.isEmpty()) button.setTooltip(Tooltip.create(stack.getHoverName()));
        }
    }

    @Override protected void renderBookScreen(GuiGraphicsExtractor g, int mouseX, int mouseY, float delta) {
        super.renderBookScreen(g, mouseX, mouseY, delta);
        g.text(font, title, bookLeft() + 22, bookTop() + 14, 0xFF273D27, false);

        // The specimen you are fulfilling, shown on the left page.
        ItemStack expected = expectedStack();
        if (!expected.isEmpty()) {
            int ex = bookLeft() + 22, ey = bookTop() + 28;
            g.fill(ex, ey, ex + 18, ey + 18, 0xFF5A7D4C);
            g.fill(ex + 1, ey + 1, ex + 17, ey + 17, 0x33F7EBD0);
            g.fakeItem(expected, ex + 1, ey + 1);
            String reqName = expected.getHoverName().getString();
            // A name wider than 98 pixels is cut to 98 minus the ellipsis width, then the ellipsis
            // is added, so the drawn text stays within 98 pixels.
            if (font.width(reqName) > 98) reqName = font.plainSubstrByWidth(reqName, 98 - font.width("…")) + "…";
            g.text(font, reqName, ex + 22, ey + 1, 0xFF1B5E20, false);
            g.text(font, Component.translatable("herbarium.brimetro.sample_cost"), ex + 22, ey + 10, 0xFF6B5640, false);
        } else {
            g.text(font, Component.translatable("herbarium.brimetro.sample_cost"), bookLeft() + 22, bookTop() + 34, 0xFF57432C, false);
        }

        // Matching slots pulse.
        if (minecraft.player == null) return;
        boolean anyMatch = false;
        // The pulse flips every 0.42 s. At 1.0 s, 1_000_000_000 / 420_000_000 = 2, which is even,
        // so pulse is false. At 1.3 s the quotient is 3, so pulse is true.
        boolean pulse = (System.nanoTime() / 420_000_000L & 1) == 1;
        // The same geometry as the init buttons keeps these frames under the buttons. Matches are
        // recomputed every frame, so the highlights follow inventory changes.
        for (int i = 0; i < 36; i++) {
            int sx = bookLeft() + 54 + i % 9 * 18;
            int sy = bookTop() + 58 + i / 9 * 20;
            ItemStack stack = minecraft.player.getInventory().getItem(i);
            boolean valid = SpecimenService.matches(stack, strain, kind);
            anyMatch |= valid;
            if (slotButtons[i] != null) slotButtons[i].active = valid;
            int border = valid ? (pulse ? 0xFFE8B93B : 0xFF416138) : 0x448B7355;
            int bg = valid ? 0x3379BA36 : 0x1657432C;
            g.fill(sx, sy, sx + 18, sy + 18, border);
            g.fill(sx + 1, sy + 1, sx + 17, sy + 17, bg);
            if (!stack.isEmpty()) g.fakeItem(stack, sx + 1, sy + 1);
        }
        if (!anyMatch) {
            Component none = Component.translatable("herbarium.brimetro.no_sample_in_inventory");
            // Centres the warning over a 313-pixel-wide area starting at bookLeft().
            g.text(font, none, bookLeft() + (BOOK_WIDTH - font.width(none)) / 2, bookTop() + 144, 0xFF8C3B2B, false);
        }
    }

    /**
     * Closing goes back to the herbarium screen for this strain instead of leaving the GUI.
     */
    @Override public void onClose() {
        minecraft.setScreenAndShow(strain.startsWith("personal_") ? new PersonalHerbariumScreen(strain) : new HerbariumScreen(strain));
    }

    @Override public boolean isPauseScreen() {
        return false;
    }
}
