/*
 * Adds an excursion/claim button, a work button and an invisible tooltip strip to a merchant
 * screen, and draws a custom progress bar on it, but only when the screen's title matches the name
 * of the nearby companion entity. init registers the widgets in three weak-keyed maps keyed by the
 * screen and then calls refresh. refresh recomputes each widget's label, active state, visibility
 * and tooltip from the entity's companion rank, work status and proceeds. drawProgress paints only
 * on screens that init registered. Presses send a ResearchActionPayload to the server and disable
 * the pressed button until refresh recomputes its state.
 */
package net.brimetro.client.gui;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Consumer;

import net.brimetro.client.MilestoneHud;
import net.brimetro.client.VersionButton;
import net.brimetro.client.VersionGui;
import net.brimetro.client.herbarium.ClientHerbariumData;
import net.brimetro.platform.Services;
import net.brimetro.world.entity.npc.ConnoisseurEntity;
import net.brimetro.world.herbarium.ResearchActionPayload;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.MerchantScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Adds the companion excursion and work buttons and a companion progress bar
 * to the Connoisseur's {@link MerchantScreen}.
 */
public final class CompanionTradeButton {
    /**
     * Weak keys let an entry vanish once its screen is garbage collected; presence here is how
     * drawProgress and refresh recognise a screen that init set up.
     */
    private static final Map<Screen, Button> EXCURSION = new WeakHashMap<>();
    /**
     * Work button per registered screen; refresh reads it without a null check, so init must fill
     * it before EXCURSION is consulted.
     */
    private static final Map<Screen, Button> WORK = new WeakHashMap<>();
    /**
     * Invisible strip per screen that only carries the companion bar tooltip.
     */
    private static final Map<Screen, Button> BAR_TIP = new WeakHashMap<>();
    private CompanionTradeButton() {}

    // Detection of rank-ups across refresh() calls
    private static final Map<Integer, Integer> LAST_RANKS = new HashMap<>();

    /**
     * Both buttons are 93 wide with a 4-pixel gap (97 - 93), centred under a 166-high panel and
     * clamped to 23 pixels above the screen bottom; e.g. width 400 and height 240 give x 105 and
     * 202 and y min(217, 206) = 206.
     */
    public static void init(Screen screen, Consumer<AbstractWidget> add) {
        if (!(screen instanceof MerchantScreen)) return;
        ConnoisseurEntity buyer = buyer();
        // The title check keeps other merchant screens, and other traders' screens, free of these
        // widgets.
        if (buyer == null || !screen.getTitle().getString().equals(buyer.getDisplayName().getString())) return;
        int id = buyer.getId();
        // putIfAbsent seeds the rank without overwriting one stored by an earlier screen, so
        // simply opening the screen never counts as a rank-up.
        LAST_RANKS.putIfAbsent(id, buyer.getCompanionRank());
        Button button = Button.builder(Component.empty(),
                pressed -> {
                    // The same "excursion" payload goes out whether the label reads claim or
                    // excursion; clearing active blocks repeat sends until refresh decides again.
                    Services.NETWORK.sendToServer(
                            new ResearchActionPayload("excursion", "", id));
                    pressed.active = false;
                }).bounds((screen.width - 190) / 2,
                Math.min(screen.height - 23,
                        (screen.height + 166) / 2 + 3),
                93, 20).build();
        // Second button: manual work (rank 3). Text and state are updated in refresh().
        Button work = Button.builder(Component.translatable("companion.brimetro.work"),
                pressed -> {
                    Services.NETWORK.sendToServer(
                            new ResearchActionPayload("work", "", id));
                    pressed.active = false;
                }).bounds((screen.width - 190) / 2 + 97,
                Math.min(screen.height - 23,
                        (screen.height + 166) / 2 + 3),
                93, 20).build();
        // Invisible strip over the progress bar that carries its tooltip.
        // Position matches drawProgress.
        int left = (screen.width - 276) / 2;
        int top = (screen.height - 166) / 2;
        // Covers the bar drawn in drawProgress (x left+136 to left+238, y top+16 to top+21) with
        // one extra pixel on each side and a little vertical margin.
        BarTooltipStrip barTip = new BarTooltipStrip(
                left + 135, top + 14, 104, 9);
        // Inactive, with a no-op press handler, so the strip cannot be clicked.
        barTip.active = false;
        BAR_TIP.put(screen, barTip);
        add.accept(barTip);
        WORK.put(screen, work);
        add.accept(work);
        EXCURSION.put(screen, button);
        add.accept(button);
        // Sets the initial labels, visibility and tooltips right away instead of leaving the
        // builder defaults.
        refresh(screen);
    }

    /**
     * Resolves the entity id held by ClientHerbariumData and accepts it only if it is a living
     * ConnoisseurEntity within squared distance 64 (8 blocks) of the player; otherwise, or with no
     * level or player, it returns null.
     */
    private static ConnoisseurEntity buyer() {
        Minecraft client = Minecraft.getInstance();
        if (client.level == null || client.player == null) return null;
        Entity entity = client.level.getEntity(ClientHerbariumData.buyer());
        return entity instanceof ConnoisseurEntity c && c.isAlive()
                && c.distanceToSqr(client.player) <= 64 ? c : null;
    }

    /** Own companion progress bar below the title. */
    public static void drawProgress(Screen screen, GuiGraphicsExtractor g) {
        // Skips screens that init did not register.
        if (!EXCURSION.containsKey(screen)) return;

        ConnoisseurEntity buyer = buyer();
        if (buyer == null) return;
        int left = (screen.width - 276) / 2;
        int top = (screen.height - 166) / 2;
        Font font = Minecraft.getInstance().font;
        // Paint over the vanilla title area and draw the name centred.
        g.fill(left + 105, top + 4, left + 272, top + 15, 0xFFC6C6C6);
        // Centres the name on x = left + 187; e.g. a 40-pixel name starts at left + 167.
        g.text(font, buyer.getDisplayName(),
                left + 187 - font.width(buyer.getDisplayName()) / 2,
                top + 6, 0xFF404040, false);
        // The frame is 102 by 5, and the fill is inset by one pixel.
        int x = left + 136;
        int y = top + 16;
        g.fill(x, y, x + 102,
                y + 5, 0xFF453B25);
        // The fill width is the percent value itself, so 100 fills the 100-pixel interior exactly
        // and 37 spans left+137 to left+174.
        g.fill(x + 1, y + 1, x + 1 + buyer.getCompanionPercent(),
                y + 4, 0xFF79BA36);
    }

    /**
     * Returns early for screens without widgets; callers may invoke it repeatedly to resync with
     * the entity.
     */
    public static void refresh(Screen screen) {
        Button button = EXCURSION.get(screen);
        if (button == null) return;
        ConnoisseurEntity buyer = buyer();
        // Hide the vanilla XP bar; our own strip (BAR_TIP) provides the tooltip.
        if (screen instanceof MerchantScreen merchant && buyer != null) {
            // The vanilla bar is hidden only while the companion is present.
            merchant.getMenu().setShowProgressBar(false);
        }
        if (buyer != null) {
            int rank = buyer.getCompanionRank();
            int prev = LAST_RANKS.getOrDefault(buyer.getId(), rank);
            // A toast fires only when the rank rose since the stored value and the new rank is at
            // least 2; e.g. 1 to 2 notifies, while 0 to 1 or an unchanged rank does not.
            if (rank > prev && rank >= 2) {
                Component rankName = Component
                        .translatable("companion.brimetro.rank_" + rank);
                MilestoneHud.push(
                        Component.translatable("toast.brimetro.companion_rank", rankName),
                        buyer.getDisplayName(),
                        new ItemStack(
                                Items.EMERALD));
            }
            // Stored every call so the next comparison starts from the latest rank.
            LAST_RANKS.put(buyer.getId(), rank);
            // Tooltip on our own bar strip.
            Button barTip = BAR_TIP.get(screen);
            if (barTip != null) {
                // The rank is clamped to 1..3 for the key, so 0 reads as rank_1 and 5 as rank_3;
                // the toast above uses the unclamped rank.
                Component rankName = Component
                        .translatable("companion.brimetro.rank_"
                                + Math.max(1, Math.min(3, rank)));
                MutableComponent tip = Component
                        .translatable("companion.brimetro.bar_title",
                                rankName, buyer.getCompanionPercent())
                        .withStyle(ChatFormatting.GOLD,
                                ChatFormatting.BOLD)
                        .append("\n").append(Component
                                .translatable("companion.brimetro.bar_rank_"
                                        + Math.max(1, Math.min(3, rank)))
                                .withStyle(ChatFormatting.GRAY));
                barTip.setTooltip(Tooltip.create(tip));
            }
        }
        Button work = WORK.get(screen);
        // The work button is visible only at exactly rank 3.
        boolean workVisible = buyer != null && buyer.getCompanionRank() == 3;
        VersionGui.setVisible(work, workVisible);
        // Clickable only when visible, idle (status 0) and with no proceeds waiting.
        work.active = workVisible && buyer.getWorkStatus() == 0
                && buyer.getProceeds() == 0;
        // Status 2 labels the button working, status 1 resting, and anything else work.
        work.setMessage(Component.translatable(
                "companion.brimetro." + (buyer != null && buyer.getWorkStatus() == 2 ? "working"
                        : buyer != null && buyer.getWorkStatus() == 1 ? "resting" : "work")));
        // Hint plus the current task on its own line.
        MutableComponent workTip = Component
                .translatable("companion.brimetro.work_hint").copy()
                .append("\n").append(Component.translatable(
                        "companion.brimetro.task." + (buyer == null ? "searching" : buyer.getWorkActivity()))
                        .withStyle(ChatFormatting.GRAY));
        // The reason is chosen by priority: pending proceeds first, then status 2, and resting
        // otherwise.
        if (buyer != null && !work.active) {
            String reasonKey = buyer.getProceeds() > 0 ? "companion.brimetro.disabled_claim_first"
                    : buyer.getWorkStatus() == 2 ? "companion.brimetro.disabled_working"
                            : "companion.brimetro.disabled_resting";
            workTip.append("\n").append(Component.translatable(reasonKey)
                    .withStyle(ChatFormatting.YELLOW));
        }
        work.setTooltip(Tooltip.create(workTip));
        // The main button shows at rank 3, or at any rank while proceeds are nonzero, so earnings
        // can still be claimed.
        boolean btnVisible = buyer != null && (buyer.getCompanionRank() == 3 || buyer.getProceeds() != 0);
        VersionGui.setVisible(button, btnVisible);
        if (!btnVisible) return; // shown at rank 3 or while proceeds are pending
        // Claim when proceeds are pending; otherwise an excursion only while idle.
        button.active = buyer.getProceeds() > 0
                || (buyer.getProceeds() == 0 && buyer.getWorkStatus() == 0);
        // A positive proceeds value is passed into the claim label; otherwise the label reads
        // excursion.
        button.setMessage(buyer.getProceeds() > 0
                ? Component.translatable(
                        "companion.brimetro.claim", buyer.getProceeds())
                : Component.translatable("companion.brimetro.excursion"));
        MutableComponent excTip = Component
                .translatable("companion.brimetro.excursion_hint").copy();
        if (!button.active) {
            // An inactive button here means no positive proceeds and a nonzero status, so only
            // working or resting can explain it.
            String reasonKey = buyer.getWorkStatus() == 2 ? "companion.brimetro.disabled_working"
                    : "companion.brimetro.disabled_resting";
            excTip.append("\n").append(Component.translatable(reasonKey)
                    .withStyle(ChatFormatting.YELLOW));
        }
        button.setTooltip(Tooltip.create(excTip));
    }

    /** Invisible bar area for the companion tooltip. */
    private static final class BarTooltipStrip extends VersionButton {
        /**
         * Empty label and a press handler that does nothing.
         */
        BarTooltipStrip(int x, int y, int w, int h) {
            super(x, y, w, h, Component.empty(),
                    b -> {}, VersionButton.DEFAULT_NARRATION);
        }

        @Override
        protected void renderButtonContents(GuiGraphicsExtractor g,
                int mouseX, int mouseY, float delta) {
            // Invisible; only carries the tooltip.
        }
    }
}
