/*
 * Draws a ten-slide tutorial in the herbarium book. The right page shows each slide's translated
 * title, body and tip, and the left page shows a hand-built diagram of item slots, arrows and
 * boxes. The only mutable state is the slide index. The navigation buttons, mouse scrolling and
 * page buttons all go through changeSlide, which clamps the index and rebuilds the widgets so each
 * button's active or visible flag matches the new slide. Each frame, renderBookScreen draws the
 * shared header and text, then dispatches on the index to one slide drawer. Some drawers use a
 * clock-based step to cycle the items they show, and hover checks in the helpers queue item
 * tooltips for the next frame.
 */
package net.brimetro.client.gui;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.brimetro.Brimetro;
import net.brimetro.client.VersionGui;
import net.brimetro.index.BrimetroItems;
import net.brimetro.platform.RegistryHandle;
import net.brimetro.world.collection.CollectionRegistry;
import net.brimetro.world.strain.PersonalStacks;
import net.brimetro.world.strain.StrainCatalog;
import net.brimetro.world.strain.StrainDefinition;
import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.PageButton;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;

public final class TutorialScreen extends HerbariumBookScreen {

    /**
     * The order must match the case numbers in the renderBookScreen switch. Each key builds the
     * translation keys tutorial.brimetro.tab.<key> and tutorial.brimetro.slide.<key>.title,
     * .body and .tip. The array length is the upper bound for the slide index and the total shown
     * in "n/10".
     */
    private static final String[] TABS = {"wild", "cultivation", "workshop", "formats", "consumption", "highhud", "herbarium", "crosses", "effects", "npcs"};

    private static final Identifier HIGH_METER = Brimetro.id("textures/gui/high_meter.png");
    /**
     * Meter tiles are 22-pixel squares in a 352 by 154 atlas, which gives 16 columns (352 / 22)
     * and 7 rows (154 / 22). drawMeterTile relies on the 16-per-row layout.
     */
    private static final int METER_SIZE = 22;
    private static final int ATLAS_W = 352;
    private static final int ATLAS_H = 154;

    /**
     * The herbarium slide cycles through these strain ids using step. Each id goes through
     * sampleStrain, so an id missing from the catalog falls back to another strain instead of
     * failing.
     */
    private static final String[] HEMP_CYCLE = {"afghani", "acapulco_gold", "blue_dream", "purple_haze", "hawaiian"};
    /**
     * The workshop slide cycles through these bong colours, changing each time step advances.
     */
    private static final DyeColor[] BONG_COLORS = {DyeColor.WHITE, DyeColor.GREEN, DyeColor.PURPLE, DyeColor.BLUE, DyeColor.RED};

    /**
     * Always kept within 0 to TABS.length - 1, because both the constructor and changeSlide clamp
     * it.
     */
    private int slide;

    public TutorialScreen() {
        this(0);
    }

    /**
     * Out-of-range start slides are clamped, not rejected. For example, 12 becomes 9 and -3
     * becomes 0.
     */
    public TutorialScreen(int initialSlide) {
        super(Component.translatable("tutorial.brimetro.title"));
        this.slide = Math.max(0, Math.min(TABS.length - 1, initialSlide));
    }

    /**
     * Clamps the target first, so a step past either end yields the current slide and returns
     * early, with no page-turn sound and no rebuild. Example: on slide 9 with delta +1, next is 9
     * and nothing happens. rebuildWidgets runs init again, which is how the arrows' active and
     * visible flags follow the new slide.
     */
    private void changeSlide(int delta) {
        int next = Math.max(0, Math.min(TABS.length - 1, this.slide + delta));
        if (next == this.slide) return;
        HerbariumHistory.playPageTurn(this.minecraft);
        this.slide = next;
        this.rebuildWidgets();
    }

    @Override
    protected void init() {
        // The top arrow row sits 21 pixels above the book but never closer than 2 pixels to the
        // screen top. renderBookScreen uses the same y for the header plate. With navW 180 and the
        // plate 132 wide, the arrows span centre-90..centre-68 and centre+68..centre+90, leaving a
        // 2-pixel gap on each side of the plate.
        int y = Math.max(2, this.bookTop() - 21);
        int navW = 180;
        int x = this.width / 2 - navW / 2;
        Button prevTop = this.addRenderableWidget(Button.builder(Component.literal("←"), b -> this.changeSlide(-1)).bounds(x, y, 22, 18).build());
        prevTop.active = this.slide > 0;
        Button nextTop = this.addRenderableWidget(Button.builder(Component.literal("→"), b -> this.changeSlide(1)).bounds(x + navW - 22, y, 22, 18).build());
        nextTop.active = this.slide < TABS.length - 1;
        // The page buttons sit 26 pixels above the same bottom offset of 196 that positions the
        // tip box. The next button's x is shifted by 124 - 24 so that it ends at the right edge of
        // the 124-pixel text column.
        PageButton prev = this.addRenderableWidget(new PageButton(this.pageX(false), this.bookTop() + BOOK_HEIGHT - 26, false, b -> this.changeSlide(-1), true));
        VersionGui.setVisible(prev, this.slide > 0);
        PageButton next = this.addRenderableWidget(new PageButton(this.pageX(true) + PAGE_WIDTH - 24, this.bookTop() + BOOK_HEIGHT - 26, true, b -> this.changeSlide(1), true));
        VersionGui.setVisible(next, this.slide < TABS.length - 1);
        // Clamped to height - 20 so that on a short window the bottom buttons stay on screen, even
        // if they then overlap the book.
        int bottomY = Math.min(this.height - 20, this.bookTop() + BOOK_HEIGHT + 3);
        this.addRenderableWidget(Button.builder(Component.translatable("tutorial.brimetro.open_herbarium"),
                b -> {
                    // Plays the page-turn sound before replacing this screen, matching the feel of
                    // changeSlide.
                    HerbariumHistory.playPageTurn(this.minecraft);
                    this.minecraft.setScreenAndShow(new HerbariumIndexScreen());
                })
                .bounds(this.bookLeft() + 6, bottomY, 88, 18).build());
        // Centred under the book; the herbarium button sits at the book's left edge on the same
        // row.
        this.addRenderableWidget(Button.builder(Component.translatable("herbarium.brimetro.close"), b -> this.onClose())
                .bounds(this.width / 2 - 36, bottomY, 72, 18).build());
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // A purely horizontal scroll returns false so the event is not consumed. Scrolling down
        // (negative scrollY) moves forward one slide, and scrolling up moves back.
        if (scrollY == 0.0) return false;
        this.changeSlide(scrollY < 0.0 ? 1 : -1);
        return true;
    }

    /**
     * Draws the shared parts first, then the slide-specific left page. step is nanoTime divided
     * into 1.1-second units and masked to the low 31 bits, so it is never negative and step % n is
     * always a valid index into the cycling arrays.
     */
    @Override
    protected void renderBookScreen(GuiGraphicsExtractor g, int mouseX, int mouseY, float delta) {
        super.renderBookScreen(g, mouseX, mouseY, delta);

        String key = TABS[this.slide];
        int lx = this.pageX(false);
        int rx = this.pageX(true);
        int top = this.bookTop();
        // Animation counter that advances every 1.1 seconds.
        int step = (int) ((System.nanoTime() / 1_100_000_000L) & 0x7fff_ffffL);

        int y = Math.max(2, top - 21);
        int plateW = 132;
        int plateX = this.width / 2 - plateW / 2;
        drawBox(g, plateX, y, plateW, 18, 0xFF2B2620, 0xFF5A4834);
        // Example: on the first slide this reads "<translated wild tab>  (1/10)". It is centred by
        // offsetting half the plate's spare width.
        String headerStr = Component.translatable("tutorial.brimetro.tab." + key).getString()
                + "  (" + (this.slide + 1) + "/" + TABS.length + ")";
        g.text(this.font, headerStr, plateX + (plateW - this.font.width(headerStr)) / 2, y + 5, 0xFFF7EBD0, false);

        Component title = Component.translatable("tutorial.brimetro.slide." + key + ".title").withStyle(ChatFormatting.BOLD);
        // The title wraps at 124 pixels into 9-pixel lines, and a 1-pixel rule follows the last
        // line.
        int ry = top + 13;
        for (FormattedCharSequence line : this.font.split(title, PAGE_WIDTH)) {
            g.text(this.font, line, rx, ry, 0xFF1B5E20, false);
            ry += 9;
        }
        g.fill(rx, ry + 1, rx + PAGE_WIDTH, ry + 2, 0xFFC8B8A8);
        ry += 5;

        Component tip = Component.translatable("tutorial.brimetro.slide." + key + ".tip");
        // The tip is wrapped and measured before the body because its box is anchored to the
        // bottom. With 2 tip lines, tipH = 22 and tipY = top + 196 - 32 - 22 = top + 142.
        List<FormattedCharSequence> tipLines = this.font.split(tip, 118);
        int tipH = tipLines.size() * 9 + 4;
        int tipY = top + BOOK_HEIGHT - 32 - tipH;
        Component body = Component.translatable("tutorial.brimetro.slide." + key + ".body");
        for (FormattedCharSequence line : this.font.split(body, PAGE_WIDTH)) {
            // Body lines stop once the next line would come within 3 pixels of the tip box. Any
            // remaining body text is dropped with no ellipsis.
            if (ry + 9 > tipY - 3) break;
            g.text(this.font, line, rx, ry, 0xFF3A2614, false);
            ry += 9;
        }
        // The tip box is drawn after the body, with a 1-pixel darker top edge. The tip lines are
        // inset 3 pixels and offset 2 pixels down.
        g.fill(rx, tipY, rx + PAGE_WIDTH, tipY + tipH, 0xFFEAD49A);
        g.fill(rx, tipY, rx + PAGE_WIDTH, tipY + 1, 0xFFB5892A);
        for (int i = 0; i < tipLines.size(); i++) {
            g.text(this.font, tipLines.get(i), rx + 3, tipY + 2 + i * 9, 0xFF5C3B21, false);
        }

        // The case numbers follow the TABS order, so reordering TABS means reordering these cases
        // too. Only the workshop, formats and herbarium slides receive step.
        switch (this.slide) {
            case 0 -> this.drawWildSlide(g, lx, top, mouseX, mouseY);
            case 1 -> this.drawCultivationSlide(g, lx, top, mouseX, mouseY);
            case 2 -> this.drawWorkshopSlide(g, lx, top, step, mouseX, mouseY);
            case 3 -> this.drawFormatsSlide(g, lx, top, step, mouseX, mouseY);
            case 4 -> this.drawConsumptionSlide(g, lx, top, mouseX, mouseY);
            case 5 -> this.drawHighHudSlide(g, lx, top, mouseX, mouseY);
            case 6 -> this.drawHerbariumSlide(g, lx, top, step, mouseX, mouseY);
            case 7 -> this.drawCrossesSlide(g, lx, top, mouseX, mouseY);
            case 8 -> this.drawEffectsSlide(g, lx, top);
            case 9 -> this.drawNpcsSlide(g, lx, top, mouseX, mouseY);
            default -> {
            }
        }
        this.spreadIndicator(g, (this.slide + 1) + " / " + TABS.length);
    }

    /**
     * Truncates the translated header to fit the 124-pixel column. It reserves the ellipsis width
     * before cutting, so the result with "…" still fits. The rule under it is fixed at top + 23
     * and assumes a single line.
     */
    private void drawLeftHeader(GuiGraphicsExtractor g, int lx, int top, String langKey) {
        String s = Component.translatable(langKey).getString();
        if (this.font.width(s) > PAGE_WIDTH) s = this.font.plainSubstrByWidth(s, PAGE_WIDTH - this.font.width("…")) + "…";
        g.text(this.font, Component.literal(s).withStyle(ChatFormatting.BOLD), lx, top + 13, 0xFF416138, false);
        g.fill(lx, top + 23, lx + PAGE_WIDTH, top + 24, 0xFFC8B8A8);
    }

    /**
     * Lays out at most the first 9 landraces in a 3 by 3 grid of 32-pixel cells at a 36-pixel
     * pitch. For example, i = 4 gives col 1 and row 1, so the cell is at lx + 45, top + 68. An id
     * with no definition leaves its cell empty rather than shifting the others. Only the last
     * hovered cell is remembered, and its tooltip is queued after the loop.
     */
    private void drawWildSlide(GuiGraphicsExtractor g, int lx, int top, int mouseX, int mouseY) {
        this.drawLeftHeader(g, lx, top, "tutorial.brimetro.wild_header");
        List<String> wilds = StrainCatalog.LANDRACES;
        String hoveredWild = null;
        for (int i = 0; i < Math.min(9, wilds.size()); i++) {
            String id = wilds.get(i);
            StrainDefinition def = StrainCatalog.get(id);
            if (def == null) continue;
            int col = i % 3;
            int row = i / 3;
            int cx = lx + 9 + col * 36;
            int cy = top + 32 + row * 36;
            boolean hovered = mouseX >= cx && mouseX < cx + 32 && mouseY >= cy && mouseY < cy + 32;
            drawBox(g, cx, cy, 32, 32, hovered ? 0xFFF2DEAA : 0xFFE5D6B5, hovered ? 0xFF416138 : 0xFF8C704C);
            RegistryHandle<Block> wildBlock = StrainCatalog.WILD_HEMPS.get(id);
            // Prefers the wild plant block's item. It falls back to the strain's seeds when there
            // is no wild block for the id or the block has no item form (asItem is AIR).
            ItemStack icon = wildBlock != null && wildBlock.get().asItem() != Items.AIR
                    ? new ItemStack(wildBlock.get().asItem())
                    : new ItemStack(def.getSeedsItem());
            g.fakeItem(icon, cx + 8, cy + 8);
            if (hovered) hoveredWild = id;
        }
        // The three grid rows end at top + 32 + 2 * 36 + 32 = top + 136, so the hint starts below
        // them.
        int hy = top + 144;
        for (FormattedCharSequence line : this.font.split(Component.translatable("tutorial.brimetro.hover_biomes"), PAGE_WIDTH)) {
            g.text(this.font, line, lx, hy, 0xFF6B5034, false);
            hy += 9;
        }
        if (hoveredWild != null) {
            g.setTooltipForNextFrame(this.font, this.font.split(this.buildWildBiomeTooltip(hoveredWild), 175), mouseX, mouseY);
        }
    }

    /**
     * Starts with the strain name in gold bold, or the raw id if there is no definition. Without a
     * loaded level, it returns just that name. Biomes come from the level's registry, filtered by
     * the tag has_wild_<id> in this mod's namespace and sorted by their full id string. The
     * LinkedHashMap keeps namespaces in that sorted order.
     */
    private Component buildWildBiomeTooltip(String strainId) {
        StrainDefinition def = StrainCatalog.get(strainId);
        MutableComponent out = (def != null ? def.getNameComponent().copy() : Component.literal(strainId))
                .withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD);
        if (this.minecraft == null || this.minecraft.level == null) return out;
        TagKey<Biome> tag = TagKey.create(Registries.BIOME, Brimetro.id("has_wild_" + strainId));
        List<Identifier> biomes = this.minecraft.level.registryAccess().lookupOrThrow(Registries.BIOME)
                .listElements()
                .filter(h -> h.is(tag))
                .map(h -> h.unwrapKey().orElseThrow().identifier())
                .sorted(Comparator.comparing(Object::toString))
                .toList();
        Map<String, List<String>> grouped = new LinkedHashMap<>();
        for (Identifier b : biomes) {
            // Uses a biome.<namespace>.<path> translation key with slashes turned into dots. When
            // there is no translation, it falls back to the path with underscores shown as spaces.
            grouped.computeIfAbsent(b.getNamespace(), k -> new ArrayList<>())
                    .add(Component.translatableWithFallback("biome." + b.getNamespace() + "." + b.getPath().replace('/', '.'), b.getPath().replace('_', ' ')).getString());
        }
        // Vanilla biomes are pulled out of the map first, so they are listed in full with a count
        // on their own line, and the loop below sees only other namespaces.
        List<String> vanilla = grouped.remove("minecraft");
        if (vanilla != null && !vanilla.isEmpty()) {
            out.append("\n").append(Component.literal(("Minecraft") + " (" + vanilla.size() + "): ").withStyle(ChatFormatting.GREEN));
            out.append(Component.literal(String.join(", ", vanilla)).withStyle(ChatFormatting.WHITE));
        }
        if (!grouped.isEmpty()) {
            for (Map.Entry<String, List<String>> entry : grouped.entrySet()) {
                String src = biomeSourceName(entry.getKey());
                List<String> list = entry.getValue();
                // Other namespaces show at most four names plus a remainder count. For example, 6
                // biomes give four names followed by " (+2)".
                String sample = String.join(", ", list.subList(0, Math.min(4, list.size())));
                if (list.size() > 4) sample += " (+" + (list.size() - 4) + ")";
                out.append("\n").append(Component.literal(src + ": ").withStyle(ChatFormatting.AQUA));
                out.append(Component.literal(sample).withStyle(ChatFormatting.GRAY));
            }
        }
        return out;
    }

    /**
     * Turns a biome namespace into a display label. Any namespace not listed is shown as the raw
     * namespace string.
     */
    private static String biomeSourceName(String ns) {
        return switch (ns) {
            case "terralith" -> "Terralith";
            case "natures_spirit" -> "Nature's Spirit";
            case "regions_unexplored" -> "Regions Unexplored";
            case "biomeswevegone" -> "Oh The Biomes We've Gone";
            case "biomesoplenty" -> "Biomes O' Plenty";
            case "traverse" -> "Traverse";
            case "terrestria" -> "Terrestria";
            case "promenade" -> "Promenade";
            default -> ns;
        };
    }

    /**
     * Every item comes from blue_dream via sampleStrain. Row one shows the UV lamp with a label.
     * Row two shows seeds → farmland → wet bud and hemp. The last row shows three hemp items
     * turning into three paper.
     */
    private void drawCultivationSlide(GuiGraphicsExtractor g, int lx, int top, int mouseX, int mouseY) {
        StrainDefinition blue = sampleStrain("blue_dream");
        this.drawLeftHeader(g, lx, top, "tutorial.brimetro.cultivation_stages");
        drawBox(g, lx, top + 28, PAGE_WIDTH, 22, 0xFFE5D6B5, 0xFF8C704C);
        drawItemSlot(g, new ItemStack(StrainCatalog.UV_LAMP_ITEM), lx + 3, top + 30, mouseX, mouseY);
        this.drawClippedText(g, Component.translatable("tutorial.brimetro.uv_label").getString(), lx + 24, top + 35, 96, 0xFF2F1D0E);
        drawItemSlot(g, new ItemStack(blue.getSeedsItem()), lx + 2, top + 58, mouseX, mouseY);
        g.text(this.font, "→", lx + 22, top + 63, 0xFF6B5034, false);
        drawItemSlot(g, new ItemStack(Items.FARMLAND), lx + 32, top + 58, mouseX, mouseY);
        g.text(this.font, "→", lx + 52, top + 63, 0xFF6B5034, false);
        drawItemSlot(g, new ItemStack(blue.getProduct(PersonalStacks.Form.WET_BUD)), lx + 62, top + 58, mouseX, mouseY);
        drawItemSlot(g, new ItemStack(blue.getHempItem()), lx + 84, top + 58, mouseX, mouseY);
        g.fill(lx, top + 86, lx + PAGE_WIDTH, top + 87, 0xFFC8B8A8);
        this.drawClippedText(g, Component.translatable("tutorial.brimetro.hemp_paper").getString(), lx, top + 92, PAGE_WIDTH, 0xFF5C3B21);
        ItemStack hemp = new ItemStack(blue.getHempItem());
        for (int i = 0; i < 3; i++) {
            drawItemSlot(g, hemp, lx + 2 + i * 20, top + 106, mouseX, mouseY);
        }
        g.text(this.font, "→", lx + 65, top + 111, 0xFF6B5034, false);
        drawItemSlot(g, new ItemStack(Items.PAPER, 3), lx + 78, top + 106, mouseX, mouseY);
    }

    /**
     * The bong colour changes every step. copper_bulb is looked up by id, and if the registry
     * returns AIR for it, glowstone is shown instead. The four recipe rows are 25 pixels apart,
     * and an old-pipe note closes the column.
     */
    private void drawWorkshopSlide(GuiGraphicsExtractor g, int lx, int top, int step, int mouseX, int mouseY) {
        this.drawLeftHeader(g, lx, top, "tutorial.brimetro.workshop_recipes");
        Item bongItem = BrimetroItems.getBong(BONG_COLORS[step % BONG_COLORS.length]);
        Item bulb = BuiltInRegistries.ITEM.getValue(Identifier.withDefaultNamespace("copper_bulb"));
        if (bulb == Items.AIR) bulb = Items.GLOWSTONE;
        drawCompactRecipe(g, lx, top + 28, new ItemStack[]{new ItemStack(Items.IRON_INGOT, 2), new ItemStack(Items.IRON_NUGGET, 3)}, new ItemStack(BrimetroItems.GRINDER.get()), mouseX, mouseY);
        drawCompactRecipe(g, lx, top + 53, new ItemStack[]{new ItemStack(Items.GLASS_BOTTLE), new ItemStack(Items.IRON_NUGGET, 2)}, new ItemStack(bongItem), mouseX, mouseY);
        drawCompactRecipe(g, lx, top + 78, new ItemStack[]{new ItemStack(Items.AMETHYST_SHARD, 2), new ItemStack(bulb)}, new ItemStack(StrainCatalog.UV_LAMP_ITEM), mouseX, mouseY);
        drawCompactRecipe(g, lx, top + 103, new ItemStack[]{new ItemStack(Items.GLASS_PANE, 7), new ItemStack(Items.IRON_NUGGET)}, new ItemStack(CollectionRegistry.JAR_ITEM.get()), mouseX, mouseY);
        drawBox(g, lx, top + 128, PAGE_WIDTH, 22, 0xFFF2DEAA, 0xFFB5892A);
        drawItemSlot(g, new ItemStack(BrimetroItems.OLD_PIPE.get()), lx + 3, top + 130, mouseX, mouseY);
        this.drawClippedText(g, Component.translatable("tutorial.brimetro.pipe_npc_short").getString(), lx + 24, top + 135, 96, 0xFF5C3B21);
    }

    /**
     * Shows the product chain for blue_dream. Wet bud plus smoker gives bud. Mini bud goes to the
     * smoking device, the grinder gives ground bud, and ground bud plus paper gives a joint. Below
     * that come the milk chain and a brownie recipe whose input counts are shown on the slots.
     */
    private void drawFormatsSlide(GuiGraphicsExtractor g, int lx, int top, int step, int mouseX, int mouseY) {
        StrainDefinition blue = sampleStrain("blue_dream");
        drawFlowRow(g, lx, top + 12, new ItemStack(blue.getProduct(PersonalStacks.Form.WET_BUD)), new ItemStack(Items.SMOKER), new ItemStack(blue.getBudItem()), mouseX, mouseY);
        drawBox(g, lx, top + 38, 60, 24, 0xFFE5D6B5, 0xFF8C704C);
        // Alternates between bong and pipe on every step, giving a 2.2-second cycle.
        ItemStack device = step % 2 == 0 ? new ItemStack(BrimetroItems.BONG.get()) : new ItemStack(BrimetroItems.OLD_PIPE.get());
        drawItemSlot(g, new ItemStack(blue.getProduct(PersonalStacks.Form.MINI_BUD)), lx + 3, top + 41, mouseX, mouseY);
        g.text(this.font, "→", lx + 25, top + 46, 0xFF5C3B21, false);
        drawItemSlot(g, device, lx + 38, top + 41, mouseX, mouseY);
        drawBox(g, lx + 64, top + 38, 60, 24, 0xFFE5D6B5, 0xFF8C704C);
        drawItemSlot(g, new ItemStack(BrimetroItems.GRINDER.get()), lx + 67, top + 41, mouseX, mouseY);
        g.text(this.font, "→", lx + 89, top + 46, 0xFF5C3B21, false);
        drawItemSlot(g, new ItemStack(blue.getProduct(PersonalStacks.Form.GROUND)), lx + 102, top + 41, mouseX, mouseY);
        drawFlowRow(g, lx, top + 66, new ItemStack(blue.getProduct(PersonalStacks.Form.GROUND)), new ItemStack(Items.PAPER), new ItemStack(blue.getJointItem()), mouseX, mouseY);
        drawBox(g, lx, top + 92, PAGE_WIDTH, 28, 0xFFF2DEAA, 0xFFB5892A);
        drawItemSlot(g, new ItemStack(Items.MILK_BUCKET), lx + 3, top + 97, mouseX, mouseY);
        drawItemSlot(g, new ItemStack(blue.getProduct(PersonalStacks.Form.MILK_MIX)), lx + 27, top + 97, mouseX, mouseY);
        drawItemSlot(g, new ItemStack(Items.FURNACE), lx + 51, top + 97, mouseX, mouseY);
        drawItemSlot(g, new ItemStack(blue.getProduct(PersonalStacks.Form.MILK)), lx + 75, top + 97, mouseX, mouseY);
        drawItemSlot(g, new ItemStack(blue.getProduct(PersonalStacks.Form.BOTTLED_MILK)), lx + 101, top + 97, mouseX, mouseY);
        g.text(this.font, "→", lx + 21, top + 102, 0xFF6B5034, false);
        g.text(this.font, "→", lx + 45, top + 102, 0xFF6B5034, false);
        g.text(this.font, "→", lx + 69, top + 102, 0xFF6B5034, false);
        g.text(this.font, "→", lx + 94, top + 102, 0xFF6B5034, false);
        drawBox(g, lx, top + 124, PAGE_WIDTH, 28, 0xFFE5D6B5, 0xFF8C704C);
        drawItemSlot(g, new ItemStack(Items.MILK_BUCKET, 3), lx + 2, top + 129, mouseX, mouseY);
        drawItemSlot(g, new ItemStack(Items.EGG), lx + 20, top + 129, mouseX, mouseY);
        drawItemSlot(g, new ItemStack(Items.SUGAR, 2), lx + 38, top + 129, mouseX, mouseY);
        drawItemSlot(g, new ItemStack(Items.WHEAT, 2), lx + 56, top + 129, mouseX, mouseY);
        drawItemSlot(g, new ItemStack(blue.getBudItem()), lx + 74, top + 129, mouseX, mouseY);
        g.text(this.font, "→", lx + 94, top + 134, 0xFF5C3B21, false);
        drawItemSlot(g, new ItemStack(blue.getBrownieItem(), 3), lx + 104, top + 129, mouseX, mouseY);
    }

    /**
     * Each row holds an item stack, then three fixed strings: delay, strength and duration. The
     * casts below depend on that column order. Rows from index 3 onward get the gold box colours,
     * and the duration text is right-aligned to lx + 121.
     */
    private void drawConsumptionSlide(GuiGraphicsExtractor g, int lx, int top, int mouseX, int mouseY) {
        StrainDefinition blue = sampleStrain("blue_dream");
        this.drawLeftHeader(g, lx, top, "tutorial.brimetro.consume_header");
        Object[][] rows = {
                {new ItemStack(blue.getJointItem()), "0s", "+11%", "15-30s"},
                {new ItemStack(BrimetroItems.OLD_PIPE.get()), "0s", "+18%", "2-3m"},
                {new ItemStack(BrimetroItems.BONG.get()), "0s", "+24%", "2-3m"},
                {new ItemStack(blue.getBrownieItem()), "5s", "+34%", "5-8m"},
                {new ItemStack(blue.getProduct(PersonalStacks.Form.BOTTLED_MILK)), "7s", "+10-33%", "3-16m"},
                {new ItemStack(blue.getProduct(PersonalStacks.Form.MILK)), "7s", "+60%", "20-32m"}
        };
        for (int i = 0; i < rows.length; i++) {
            int y = top + 29 + i * 22;
            drawBox(g, lx, y, PAGE_WIDTH, 19, i >= 3 ? 0xFFF2DEAA : 0xFFE5D6B5, i >= 3 ? 0xFFB5892A : 0xFF8C704C);
            ItemStack item = (ItemStack) rows[i][0];
            g.fakeItem(item, lx + 2, y + 1);
            // fakeItem draws no hover handling itself, so a 16-pixel hit box over the icon queues
            // the item tooltip.
            if (mouseX >= lx + 2 && mouseX < lx + 18 && mouseY >= y + 1 && mouseY < y + 17) g.setTooltipForNextFrame(this.font, item, mouseX, mouseY);
            g.text(this.font, (String) rows[i][1], lx + 22, y + 6, 0xFF5C3B21, false);
            g.text(this.font, (String) rows[i][2], lx + 40, y + 6, 0xFF1B5E20, false);
            String dur = (String) rows[i][3];
            g.text(this.font, dur, lx + 121 - this.font.width(dur), y + 6, 0xFF2F1D0E, false);
        }
    }

    private void drawHighHudSlide(GuiGraphicsExtractor g, int lx, int top, int mouseX, int mouseY) {
        this.drawLeftHeader(g, lx, top, "tutorial.brimetro.highhud_header");
        // Six sample meters. Each entry draws a base tile, and an overlay tile where overlayTiles
        // is not -1, on top of it at the same position. Labels are centred under each 34-pixel
        // card.
        int[] baseTiles = {0, 45, 100, 45, 100, 0};
        int[] overlayTiles = {-1, -1, -1, 101, 103, 105};
        String[] labels = {"0%", "45%", "100%", "▲", "Max", "Low"};
        for (int i = 0; i < 6; i++) {
            int col = i % 3;
            int row = i / 3;
            int cx = lx + 8 + col * 38;
            int cy = top + 29 + row * 44;
            drawBox(g, cx, cy, 34, 38, 0xFF24210C, 0xFF6B4B2D);
            drawMeterTile(g, baseTiles[i], cx + 6, cy + 3);
            if (overlayTiles[i] >= 0) drawMeterTile(g, overlayTiles[i], cx + 6, cy + 3);
            g.text(this.font, labels[i], cx + (34 - this.font.width(labels[i])) / 2, cy + 27, 0xFFEFE6D5, false);
        }
        drawBox(g, lx, top + 122, PAGE_WIDTH, 24, 0xFFF2DEAA, 0xFFB5892A);
        ItemStack milk = new ItemStack(Items.MILK_BUCKET);
        g.fakeItem(milk, lx + 4, top + 126);
        // Same 16-pixel icon hit box as the consumption rows, queuing the milk bucket tooltip.
        if (mouseX >= lx + 4 && mouseX < lx + 20 && mouseY >= top + 126 && mouseY < top + 142) g.setTooltipForNextFrame(this.font, milk, mouseX, mouseY);
        this.drawClippedText(g, Component.translatable("tutorial.brimetro.milk_cures").getString(), lx + 24, top + 130, 96, 0xFF5C3B21);
    }

    private void drawHerbariumSlide(GuiGraphicsExtractor g, int lx, int top, int step, int mouseX, int mouseY) {
        // The hemp strain changes every step. The strain name under the craft row follows the same
        // cycle, so it always matches the hemp icon shown.
        StrainDefinition hempStrain = sampleStrain(HEMP_CYCLE[step % HEMP_CYCLE.length]);
        StrainDefinition blue = sampleStrain("blue_dream");
        drawBox(g, lx, top + 14, PAGE_WIDTH, 50, 0xFFF2DEAA, 0xFFB5892A);
        this.drawClippedText(g, Component.translatable("tutorial.brimetro.herbarium_craft").getString(), lx + 4, top + 17, 116, 0xFF5C3B21);
        drawItemSlot(g, new ItemStack(hempStrain.getHempItem()), lx + 12, top + 29, mouseX, mouseY);
        g.text(this.font, "+", lx + 35, top + 34, 0xFF5C3B21, false);
        drawItemSlot(g, new ItemStack(Items.BOOK), lx + 47, top + 29, mouseX, mouseY);
        g.text(this.font, "→", lx + 71, top + 34, 0xFF5C3B21, false);
        drawItemSlot(g, new ItemStack(StrainCatalog.HERBARIUM.get()), lx + 86, top + 29, mouseX, mouseY);
        this.drawClippedText(g, hempStrain.getNameComponent().getString(), lx + 4, top + 51, 116, 0xFF1B5E20);
        // Three sample rows 24 pixels apart. Each pairs a blue_dream item with a label and a
        // coloured pip.
        drawSampleRow(g, lx, top + 72, new ItemStack(blue.getSeedsItem()), Component.translatable("tutorial.brimetro.sample_seed"), 0xFF3E8E41, mouseX, mouseY);
        drawSampleRow(g, lx, top + 96, new ItemStack(blue.getHempItem()), Component.translatable("tutorial.brimetro.sample_hemp"), 0xFF8C7A32, mouseX, mouseY);
        drawSampleRow(g, lx, top + 120, new ItemStack(blue.getBudItem()), Component.translatable("tutorial.brimetro.sample_bud"), 0xFFD9A438, mouseX, mouseY);
    }

    /**
     * Shows two sample crosses, each as seeds + seeds → bud, with a label above each. Every strain
     * goes through sampleStrain, so a missing id shows the fallback strain instead of failing.
     */
    private void drawCrossesSlide(GuiGraphicsExtractor g, int lx, int top, int mouseX, int mouseY) {
        StrainDefinition afg = sampleStrain("afghani");
        StrainDefinition haw = sampleStrain("hawaiian");
        StrainDefinition og = sampleStrain("og_kush");
        StrainDefinition aca = sampleStrain("acapulco_gold");
        StrainDefinition blu = sampleStrain("blue_dream");
        StrainDefinition pur = sampleStrain("purple_haze");
        drawBox(g, lx, top + 18, PAGE_WIDTH, 52, 0xFFE5D6B5, 0xFF416138);
        this.drawClippedText(g, Component.translatable("tutorial.brimetro.cross_known").getString(), lx + 4, top + 22, 116, 0xFF1B5E20);
        drawItemSlot(g, new ItemStack(afg.getSeedsItem()), lx + 6, top + 38, mouseX, mouseY);
        g.text(this.font, "+", lx + 27, top + 43, 0xFF5C3B21, false);
        drawItemSlot(g, new ItemStack(haw.getSeedsItem()), lx + 37, top + 38, mouseX, mouseY);
        g.text(this.font, "→", lx + 58, top + 43, 0xFF5C3B21, false);
        drawItemSlot(g, new ItemStack(og.getBudItem()), lx + 72, top + 38, mouseX, mouseY);
        drawBox(g, lx, top + 82, PAGE_WIDTH, 58, 0xFFF2DEAA, 0xFFB5892A);
        this.drawClippedText(g, Component.translatable("tutorial.brimetro.cross_personal").getString(), lx + 4, top + 86, 116, 0xFF8F6410);
        drawItemSlot(g, new ItemStack(aca.getSeedsItem()), lx + 6, top + 102, mouseX, mouseY);
        g.text(this.font, "+", lx + 27, top + 107, 0xFF5C3B21, false);
        drawItemSlot(g, new ItemStack(blu.getSeedsItem()), lx + 37, top + 102, mouseX, mouseY);
        g.text(this.font, "→", lx + 58, top + 107, 0xFF5C3B21, false);
        drawItemSlot(g, new ItemStack(pur.getBudItem()), lx + 72, top + 102, mouseX, mouseY);
        this.drawClippedText(g, Component.translatable("tutorial.brimetro.cross_editable").getString(), lx + 4, top + 126, 116, 0xFF5C3B21);
    }

    /**
     * Three tint cards 38 pixels apart. The strain names are literal English strings, while the
     * subtitles are translated.
     */
    private void drawEffectsSlide(GuiGraphicsExtractor g, int lx, int top) {
        this.drawLeftHeader(g, lx, top, "tutorial.brimetro.effects_header");
        drawTintCard(g, lx, top + 30, 0xFF34522D, 0xFF689448, new ItemStack(sampleStrain("og_kush").getBudItem()), "OG Kush", Component.translatable("tutorial.brimetro.tint_warm"));
        drawTintCard(g, lx, top + 68, 0xFF253D61, 0xFF4B80B5, new ItemStack(sampleStrain("blue_dream").getBudItem()), "Blue Dream", Component.translatable("tutorial.brimetro.tint_cool"));
        drawTintCard(g, lx, top + 106, 0xFF432254, 0xFF8648A1, new ItemStack(sampleStrain("purple_haze").getBudItem()), "Purple Haze", Component.translatable("tutorial.brimetro.tint_violet"));
    }

    /**
     * Shows a grey trade panel of four cost → result rows 20 pixels apart, then a rank note. Under
     * it is a fixed bar: a 93-pixel green fill inside a 116-pixel dark track, not driven by any
     * data.
     */
    private void drawNpcsSlide(GuiGraphicsExtractor g, int lx, int top, int mouseX, int mouseY) {
        StrainDefinition blue = sampleStrain("blue_dream");
        drawBox(g, lx, top + 14, PAGE_WIDTH, 100, 0xFFC6C6C6, 0xFF373737);
        this.drawClippedText(g, Component.translatable("tutorial.brimetro.npc_trade_title").getString(), lx + 4, top + 18, 116, 0xFF3F3F3F);
        drawTradeMiniRow(g, lx + 3, top + 30, new ItemStack(blue.getBudItem()), new ItemStack(Items.EMERALD, 6), mouseX, mouseY);
        drawTradeMiniRow(g, lx + 3, top + 50, new ItemStack(Items.EMERALD, 6), new ItemStack(BrimetroItems.GRINDER.get()), mouseX, mouseY);
        drawTradeMiniRow(g, lx + 3, top + 70, new ItemStack(Items.EMERALD, 8), new ItemStack(BrimetroItems.BONG.get()), mouseX, mouseY);
        drawTradeMiniRow(g, lx + 3, top + 90, new ItemStack(Items.EMERALD, 12), new ItemStack(StrainCatalog.UV_LAMP_ITEM), mouseX, mouseY);
        drawBox(g, lx, top + 120, PAGE_WIDTH, 24, 0xFFF2DEAA, 0xFFB5892A);
        this.drawClippedText(g, Component.translatable("tutorial.brimetro.npc_ranks").getString(), lx + 4, top + 123, 116, 0xFF2F1D0E);
        g.fill(lx + 4, top + 134, lx + 120, top + 140, 0xFF4E341C);
        g.fill(lx + 5, top + 135, lx + 98, top + 139, 0xFF4E7D39);
    }

    /**
     * Truncates to maxW and adds an ellipsis. Math.max(0, …) keeps the cut width from going
     * negative when maxW is narrower than the ellipsis itself.
     */
    private void drawClippedText(GuiGraphicsExtractor g, String text, int x, int y, int maxW, int color) {
        if (this.font.width(text) > maxW) {
            text = this.font.plainSubstrByWidth(text, Math.max(0, maxW - this.font.width("…"))) + "…";
        }
        g.text(this.font, text, x, y, color, false);
    }

    /**
     * Reads only inputs[0] and inputs[1], so the array needs at least two entries. The layout is
     * two inputs joined by "+" and an arrow to the output at x + 94.
     */
    private void drawCompactRecipe(GuiGraphicsExtractor g, int x, int y, ItemStack[] inputs, ItemStack output, int mx, int my) {
        drawBox(g, x, y, PAGE_WIDTH, 22, 0xFFE5D6B5, 0xFF8C704C);
        drawItemSlot(g, inputs[0], x + 6, y + 2, mx, my);
        g.text(this.font, "+", x + 28, y + 7, 0xFF5C3B21, false);
        drawItemSlot(g, inputs[1], x + 38, y + 2, mx, my);
        g.text(this.font, "→", x + 68, y + 7, 0xFF5C3B21, false);
        drawItemSlot(g, output, x + 94, y + 2, mx, my);
    }

    /**
     * Same layout and spacing as drawCompactRecipe, but takes the two inputs as separate stacks.
     */
    private void drawFlowRow(GuiGraphicsExtractor g, int x, int y, ItemStack a, ItemStack b, ItemStack out, int mx, int my) {
        drawBox(g, x, y, PAGE_WIDTH, 22, 0xFFE5D6B5, 0xFF8C704C);
        drawItemSlot(g, a, x + 6, y + 2, mx, my);
        g.text(this.font, "+", x + 28, y + 7, 0xFF5C3B21, false);
        drawItemSlot(g, b, x + 38, y + 2, mx, my);
        g.text(this.font, "→", x + 68, y + 7, 0xFF5C3B21, false);
        drawItemSlot(g, out, x + 94, y + 2, mx, my);
    }

    /**
     * Draws an item slot, a label clipped to 88 pixels, and a 5 by 5 pip in pipColor near the
     * right edge.
     */
    private void drawSampleRow(GuiGraphicsExtractor g, int x, int y, ItemStack item, Component label, int pipColor, int mx, int my) {
        drawBox(g, x, y, PAGE_WIDTH, 21, 0xFFE5D6B5, 0xFF8C704C);
        drawItemSlot(g, item, x + 2, y + 1, mx, my);
        this.drawClippedText(g, label.getString(), x + 24, y + 7, 88, 0xFF2F1D0E);
        g.fill(x + 115, y + 8, x + 120, y + 13, pipColor);
    }

    /**
     * The icon has no hover tooltip here, unlike the slot helpers. Both text lines are clipped to
     * 94 pixels.
     */
    private void drawTintCard(GuiGraphicsExtractor g, int x, int y, int bg, int border, ItemStack icon, String name, Component sub) {
        drawBox(g, x, y, PAGE_WIDTH, 34, bg, border);
        g.fakeItem(icon, x + 5, y + 9);
        this.drawClippedText(g, name, x + 26, y + 7, 94, 0xFFF7F2E4);
        this.drawClippedText(g, sub.getString(), x + 26, y + 19, 94, 0xFFDAD5C8);
    }

    /**
     * A 118 by 18 bevelled grey strip. The cost count is written as "×n" beside the icon. Cost and
     * result each have their own 16-pixel hover box, so at most one tooltip is queued.
     */
    private void drawTradeMiniRow(GuiGraphicsExtractor g, int x, int y, ItemStack cost, ItemStack out, int mx, int my) {
        g.fill(x, y, x + 118, y + 18, 0xFFAAAAAA);
        g.fill(x + 1, y + 1, x + 117, y + 17, 0xFFB8B8B8);
        g.fakeItem(cost, x + 6, y + 1);
        g.text(this.font, "×" + cost.getCount(), x + 26, y + 5, 0xFF222222, false);
        g.text(this.font, "→", x + 54, y + 5, 0xFF222222, false);
        g.fakeItem(out, x + 76, y + 1);
        if (mx >= x + 6 && mx < x + 22 && my >= y + 1 && my < y + 17) g.setTooltipForNextFrame(this.font, cost, mx, my);
        if (mx >= x + 76 && mx < x + 92 && my >= y + 1 && my < y + 17) g.setTooltipForNextFrame(this.font, out, mx, my);
    }

    /**
     * An 18-pixel slot with a 1-pixel border and the item inset by 1. A shadowed count is drawn at
     * the bottom right only for stacks larger than one, right-aligned to x + 17. Hovering anywhere
     * in the 18-pixel square queues the stack's tooltip.
     */
    private void drawItemSlot(GuiGraphicsExtractor g, ItemStack stack, int x, int y, int mx, int my) {
        g.fill(x, y, x + 18, y + 18, 0xFF8C704C);
        g.fill(x + 1, y + 1, x + 17, y + 17, 0xFFDFD0AE);
        g.fakeItem(stack, x + 1, y + 1);
        if (stack.getCount() > 1) {
            String cnt = Integer.toString(stack.getCount());
            g.text(this.font, cnt, x + 17 - this.font.width(cnt), y + 9, 0xFFFFFFFF, true);
        }
        if (mx >= x && mx < x + 18 && my >= y && my < y + 18) g.setTooltipForNextFrame(this.font, stack, mx, my);
    }

    /**
     * Turns a tile index into atlas pixels, 16 tiles per row. Example: tile 105 gives column 9 and
     * row 6, so u = 198 and v = 132, and v + 22 = 154 reaches exactly the atlas bottom.
     */
    private void drawMeterTile(GuiGraphicsExtractor g, int tile, int x, int y) {
        int u = (tile % 16) * METER_SIZE;
        int v = (tile / 16) * METER_SIZE;
        VersionGui.blit(g, HIGH_METER, x, y, u, v, METER_SIZE, METER_SIZE, ATLAS_W, ATLAS_H);
    }

    /**
     * Fills the whole rectangle with the border colour, then a 1-pixel-inset rectangle with the
     * fill colour. Widths or heights under 2 leave only border.
     */
    private static void drawBox(GuiGraphicsExtractor g, int x, int y, int w, int h, int fill, int border) {
        g.fill(x, y, x + w, y + h, border);
        g.fill(x + 1, y + 1, x + w - 1, y + h - 1, fill);
    }

    /**
     * Returns the named strain if the catalog has it, otherwise the first strain from getAll. If
     * the catalog is empty, next() throws NoSuchElementException.
     */
    private static StrainDefinition sampleStrain(String id) {
        StrainDefinition s = StrainCatalog.get(id);
        return s != null ? s : (StrainDefinition) StrainCatalog.getAll().iterator().next();
    }
}
