/*
 * Drives the client-side research pages of the herbarium book, picking one of three layouts from
 * the mode passed in: a paged strain catalogue with a detail or relatives page, a multi-topic
 * guide, or the current buyer's order. Each layout is built as widgets in init() and drawn in
 * renderBookScreen(), and both read the same paging fields, so a widget callback changes a field
 * and calls rebuildWidgets() to bring the two into line. Player actions go to the server as
 * ResearchActionPayloads through action(). tick() watches the shared herbarium state object and
 * the local wild-biome list, rebuilding when either changes.
 */
package net.brimetro.client.gui;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.brimetro.Brimetro;
import net.brimetro.client.VersionGui;
import net.brimetro.client.herbarium.ClientHerbariumData;
import net.brimetro.platform.Services;
import net.brimetro.world.entity.npc.ConnoisseurEntity;
import net.brimetro.world.herbarium.ResearchActionPayload;
import net.brimetro.world.strain.StrainCatalog;
import net.brimetro.world.strain.StrainDefinition;
import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.inventory.PageButton;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.level.biome.Biome;

/**
 * The herbarium book's research sections: the strain tree (mode 0), the guide (mode 1) and the
 * buyer's orders (any other mode).
 */
public final class ResearchScreen extends HerbariumBookScreen
{
    private static final String[] GUIDE_TOPICS = {"loop", "soil", "light", "uv", "processing", "crosses", "recipes", "companions", "wild"};
    /**
     * Static, so a newly opened screen starts on the guide topic that was last chosen in any
     * earlier instance.
     */
    private static int lastGuideTopic;

    private String selected;
    private final int mode;
    private int era = 1;
    private int catalogPage;
    private int detailPage;
    private int relation;
    private int guideTopic = lastGuideTopic;
    private int guidePage;
    private int emptyPage;
    /**
     * Holds the herbarium state object seen at the last init(). tick() compares it by reference,
     * so any replacement object from the server counts as a change even if its contents are equal.
     */
    private Object lastState;
    private Button primaryOrder;
    private Button abandonOrder;
    /**
     * Countdown of client ticks after an order request is sent. While it is above zero the order
     * buttons stay disabled.
     */
    private int pendingTicks;
    private String lastOrderHint;
    private int wildGuideIndex;
    /**
     * Cached wrapped text for the "wild" topic. initGuide() clears it, so it is rebuilt once per
     * widget rebuild and not on every frame.
     */
    private List<FormattedCharSequence> wildGuideLines;
    /**
     * The biome list behind the cached wild text. tick() compares it against a fresh lookup to
     * detect changes.
     */
    private List<Identifier> wildGuideBiomes = List.of();
    private int habitatRefreshTicks;

    public ResearchScreen(final int mode)
    {
        super(Component.translatable("research.brimetro.title"));
        this.mode = mode;
        // Defaults the selection to the strain the player is tracking, then moves the era and
        // catalogue page so that strain is visible.
        selected = ClientHerbariumData.state().getTarget();
        focusSelected();
    }

    public ResearchScreen(final int mode, final String selected)
    {
        this(mode);
        // An empty id keeps the tracked-strain default. focusSelected() runs again so the
        // catalogue page follows the overriding id.
        if (!selected.isEmpty()) this.selected = selected;
        focusSelected();
    }

    public ResearchScreen(final int mode, final int topic, final int landraceIndex)
    {
        this(mode);
        // An out-of-range topic is ignored and the remembered topic stays. An out-of-range
        // landrace index leaves the cycle at its first entry.
        if (topic >= 0 && topic < GUIDE_TOPICS.length)
        {
            guideTopic = topic;
            lastGuideTopic = topic;
        }
        if (landraceIndex >= 0 && landraceIndex < StrainCatalog.LANDRACES.size())
            wildGuideIndex = landraceIndex;
    }

    @Override
    protected boolean wheelUsesPageUnderCursor()
    {
        return mode == 0;
    }

    @Override
    protected String sectionStrain()
    {
        return selected;
    }

    /**
     * Sends the operation and its target along with the id of the buyer currently recorded on the
     * client, so the server can tell which buyer the request is for.
     */
    public static void action(final String action, final String target)
    {
        Services.NETWORK.sendToServer(new ResearchActionPayload(action, target, ClientHerbariumData.buyer()));
    }

    private List<StrainDefinition> eraStrains()
    {
        // Keeps catalogue order and returns only the strains whose era number equals the current
        // era tab.
        return StrainCatalog.getAll().stream().filter(s -> s.getEraNumber() == era).toList();
    }

    private void focusSelected()
    {
        // An unknown id leaves the era and page as they are. Otherwise the page is the strain's
        // position divided by five, so index 7 lands on page 1. An index of -1 is clamped to page
        // 0.
        final var strain = StrainCatalog.get(selected);
        if (strain == null) return;
        era = strain.getEraNumber();
        catalogPage = Math.max(0, eraStrains().indexOf(strain)) / 5;
    }

    private boolean consultable(final StrainDefinition strain)
    {
        // Accepts any strain that is not null. Every visibility check in the screen goes through
        // here.
        return strain != null;
    }

    private void select(final String id)
    {
        // Moving to another strain resets the detail paging and returns to the notes view before
        // rebuilding.
        selected = id;
        detailPage = 0;
        relation = 0;
        focusSelected();
        rebuildWidgets();
    }

    private void pageArrow(final boolean rightPage, final boolean forward, final boolean visible, final Runnable action)
    {
        // The forward arrow sits 78 pixels right of the page edge and the back arrow at the edge.
        // Both are always added and only their visibility changes.
        final var button = addRenderableWidget(new PageButton(pageX(rightPage) + (forward ? 78 : 0),
                bookTop() + 154, forward, b -> action.run(), true));
        VersionGui.setVisible(button, visible);
    }

    private HerbariumButton row(final Component label, final boolean right, final int offset, final int height, final Runnable action)
    {
        // Every list row is 104 pixels wide and placed relative to the left or right page.
        return bookButton(label, pageX(right), bookTop() + offset, 104, height, action);
    }

    @Override
    protected void init()
    {
        // Chooses the highlighted section tab and records the state object that tick() compares
        // against. rebuildWidgets() calls back into this method, so every rebuild refreshes that
        // snapshot.
        sections(mode == 0 ? "tree" : mode == 1 ? "guide" : "orders");
        lastState = ClientHerbariumData.state();

        if (mode == 0)
        {
            initTree();
        }
        else if (mode == 1)
        {
            initGuide();
        }
        else
        {
            initOrders();
        }
    }

    private void initTree()
    {
        // Era selector: one tab per era along the top of the catalogue page.
        for (int i = 1; i <= 4; i++)
        {
            // Copies the loop counter into an effectively final local so the lambda can capture
            // it.
            final int chosen = i;
            final var b = paperButton(Component.literal(Integer.toString(i)), pageX(false) + (i - 1) * 26,
                    bookTop() + 27, 23, 15, HerbariumButton.Style.ACTION, () -> {
                        era = chosen;
                        // A new era always opens on its first catalogue page.
                        catalogPage = 0;
                        rebuildWidgets();
                    });
            b.selected(era == i);
            b.setTooltip(Tooltip.create(Component.translatable("herbarium.brimetro.era", i)));
        }

        // Five strains per page.
        final var strains = eraStrains();
        // Shows entries catalogPage*5 up to the next multiple of five. The slot offset i % 5 gives
        // each row a 19-pixel step whatever the page.
        for (int i = catalogPage * 5; i < Math.min(strains.size(), catalogPage * 5 + 5); i++)
        {
            final var strain = strains.get(i);
            final boolean known = consultable(strain);
            final var label = known ? strain.getNameComponent() : Component.literal("???");
            final var b = row(label, false, 47 + (i % 5) * 19, 17, () -> select(strain.getId()))
                    .selected(selected.equals(strain.getId()));
            // Rows for strains that fail consultable() show "???" and cannot be clicked.
            b.active = known;
        }

        pageArrow(false, false, catalogPage > 0, () -> {
            catalogPage--;
            rebuildWidgets();
        });
        // The forward arrow shows only while more entries remain. With 10 strains, page 1 gives
        // (1+1)*5 = 10, which is not below 10, so it is hidden.
        pageArrow(false, true, (catalogPage + 1) * 5 < strains.size(), () -> {
            catalogPage++;
            rebuildWidgets();
        });

        // The relations the detail page navigates between.
        final var views = new String[]{"notes", "parents", "children"};
        for (int i = 0; i < views.length; i++)
        {
            final int view = i;
            final var viewButton = paperButton(Component.translatable("herbarium.brimetro." + views[i]),
                    pageX(true) + i * 35, bookTop() + 37, 33, 15, HerbariumButton.Style.ROW, () -> {
                        // The view index doubles as the relation code: 0 for notes, 1 for parents,
                        // 2 for children.
                        relation = view;
                        detailPage = 0;
                        rebuildWidgets();
                    }).selected(relation == i);
            if (i != 0)
                viewButton.setTooltip(Tooltip.create(Component.translatable(i == 1
                        ? "research.brimetro.navigate_parents" : "research.brimetro.navigate_children")));
        }

        final var strain = StrainCatalog.get(selected);
        final boolean known = strain != null && consultable(strain);
        if (relation == 0 && known)
        {
            final var favorite = paperButton(Component.literal("★"), pageX(true), bookTop() + 133, 20, 16,
                    HerbariumButton.Style.ACTION, () -> action("favorite", selected));
            favorite.setTooltip(Tooltip.create(Component.translatable("research.brimetro.favorite")));
            favorite.selected(selected.equals(ClientHerbariumData.state().collection().favorite()));
        }
        final boolean tracked = known && selected.equals(ClientHerbariumData.state().getTarget());
        final var track = paperButton(Component.translatable(tracked ? "herbarium.brimetro.untrack"
                : "herbarium.brimetro.track"), pageX(true) + 28, bookTop() + 133, 76, 16, HerbariumButton.Style.ACTION,
                () -> action("target", tracked ? "" : selected));
        track.active = known;
        track.selected(tracked);
        track.setTooltip(Tooltip.create(Component.translatable(tracked
                ? "research.brimetro.clear" : "research.brimetro.pin")));

        if (relation != 0)
        {
            final var relatives = relatives();
            // Clamps the page after the list shrinks. With 6 relatives the last page is (6-1)/5 =
            // 1, and with none it is 0.
            detailPage = Math.min(detailPage, Math.max(0, (relatives.size() - 1) / 5));
            for (int i = detailPage * 5; i < Math.min(relatives.size(), detailPage * 5 + 5); i++)
            {
                final var relative = relatives.get(i);
                final boolean visible = consultable(relative);
                final var b = row(visible ? relative.getNameComponent() : Component.literal("???"), true,
                        55 + (i % 5) * 15, 14, () -> select(relative.getId()));
                b.active = visible;
            }
        }
        else
        {
            // The notes view clamps against its wrapped line count in the same way, showing five
            // lines per page.
            detailPage = Math.min(detailPage, Math.max(0, (detailLines().size() - 1) / 5));
        }
        pageArrow(true, false, detailPage > 0, () -> {
            detailPage--;
            rebuildWidgets();
        });
        pageArrow(true, true, detailPage + 1 < detailPages(), () -> {
            detailPage++;
            rebuildWidgets();
        });
    }

    /**
     * The selected strain's parents (relation 1) or its consultable children.
     */
    private List<StrainDefinition> relatives()
    {
        final var strain = StrainCatalog.get(selected);
        if (strain == null || !consultable(strain)) return List.of();
        // Parents are found by scanning the catalogue, so they come out in catalogue order rather
        // than the order of the parent list. Children are every strain that names the selection as
        // a parent.
        return StrainCatalog.getAll().stream()
                .filter(s -> relation == 1 ? strain.getParents().contains(s.getId())
                        : s.getParents().contains(selected) && consultable(s))
                .toList();
    }

    private int detailPages()
    {
        // Rounds up in fives with a floor of one page. For example, 11 lines give (11+4)/5 = 3
        // pages, and an empty list still shows page 1.
        return Math.max(1, relation == 0 ? (detailLines().size() + 4) / 5 : (relatives().size() + 4) / 5);
    }

    // === Guide ===

    private void initGuide()
    {
        // Clears the wild-topic cache so the rebuild below reads the current biome data.
        wildGuideLines = null;
        for (int i = 0; i < GUIDE_TOPICS.length; i++)
        {
            final int topic = i;
            row(Component.translatable("herbarium.brimetro.guide_" + GUIDE_TOPICS[i]), false, 34 + i * 14, 13, () -> {
                guideTopic = topic;
                lastGuideTopic = topic;
                guidePage = 0;
                rebuildWidgets();
            }).selected(guideTopic == i);
        }
        if (GUIDE_TOPICS[guideTopic].equals("wild"))
        {
            // Shows the current landrace on a button that steps to the next one and wraps around
            // at the end of the list.
            row(StrainCatalog.get(StrainCatalog.LANDRACES.get(wildGuideIndex)).getNameComponent(), true, 34, 14, () -> {
                wildGuideIndex = (wildGuideIndex + 1) % StrainCatalog.LANDRACES.size();
                guidePage = 0;
                rebuildWidgets();
            });
        }
        final int pageSize = guidePageSize();
        // guidePageSize() gives the lines per page, and the current page is clamped to the last
        // page that still has lines.
        guidePage = Math.min(guidePage, Math.max(0, (guideLines().size() - 1) / pageSize));
        pageArrow(true, false, guidePage > 0, () -> {
            guidePage--;
            rebuildWidgets();
        });
        pageArrow(true, true, (guidePage + 1) * pageSize < guideLines().size(), () -> {
            guidePage++;
            rebuildWidgets();
        });
    }

    // === Orders ===

    private void initOrders()
    {
        // Both buttons are cleared first, so updateOrderButtons() does nothing when no offer
        // exists.
        primaryOrder = null;
        abandonOrder = null;
        final var state = ClientHerbariumData.state().getOrders();
        final var offer = state.offer();
        if (offer == null)
        {
            // The fallback text fills both pages, 11 lines each, so one spread holds 22 lines. For
            // example, 30 wrapped lines give (30+21)/22 = 2 spreads.
            final int pages = Math.max(1, (font.split(
                    Component.translatable("orders.brimetro.unavailable"), 104).size() + 21) / 22);
            emptyPage = Math.min(emptyPage, pages - 1);
            pageArrow(false, false, emptyPage > 0, () -> {
                emptyPage--;
                rebuildWidgets();
            });
            // Back and forward arrows sit on opposite pages because one spread counts as a single
            // page.
            pageArrow(true, true, emptyPage + 1 < pages, () -> {
                emptyPage++;
                rebuildWidgets();
            });
            return;
        }

        // Each ordered strain links to its page in the strain tree.
        for (int i = 0; i < offer.strains().size(); i++)
        {
            final String id = offer.strains().get(i);
            final var strain = StrainCatalog.get(id);
            // Unknown ids are skipped, but the loop index still sets the vertical slot so rows
            // stay aligned with the amounts drawn by renderOrders().
            if (strain == null) continue;
            // Opens the strain-tree screen on that strain, with its era and catalogue page already
            // focused.
            row(strain.getNameComponent(), false, 34 + i * 42, 17,
                    () -> minecraft.setScreenAndShow(new ResearchScreen(0, id)));
        }

        // An offer that is not yet active shows accept, and an active one shows deliver.
        final String primary = state.active() ? "deliver" : "accept";
        // Resetting the last hint makes updateOrderButtons() always set a tooltip on the new
        // button.
        lastOrderHint = null;
        primaryOrder = paperButton(Component.translatable("orders.brimetro." + primary), pageX(true) + 10,
                bookTop() + 114, 84, 17, HerbariumButton.Style.ACTION, () -> submitOrder(primary));
        abandonOrder = row(Component.translatable("orders.brimetro.abandon"), true, 136, 14,
                () -> submitOrder("abandon"));
        updateOrderButtons();
    }

    private void submitOrder(final String operation)
    {
        // Blocks further order clicks for 40 ticks, or until a new state arrives and tick() clears
        // the wait.
        pendingTicks = 40;
        action(operation, "");
        updateOrderButtons();
    }

    private List<FormattedCharSequence> wrap(final List<Component> paragraphs)
    {
        final var lines = new ArrayList<FormattedCharSequence>();
        for (final var paragraph : paragraphs)
        {
            // Puts a blank line between paragraphs but none before the first.
            if (!lines.isEmpty()) lines.add(FormattedCharSequence.EMPTY);
            // Body text wraps at 124 pixels, wider than the 104 used for headings and order text.
            lines.addAll(font.split(paragraph, PAGE_WIDTH));
        }
        return lines;
    }

    private List<FormattedCharSequence> guideLines()
    {
        if (GUIDE_TOPICS[guideTopic].equals("wild"))
        {
            // Returns the cached lines when present, so repeated calls while drawing do not query
            // the registry again.
            if (wildGuideLines != null) return wildGuideLines;
            final var lines = new ArrayList<Component>();
            lines.add(Component.translatable("guide.brimetro.wild"));
            if (minecraft.level != null)
            {
                final var biomes = currentWildBiomes();
                wildGuideBiomes = biomes;
                String namespace = "";
                for (final var biome : biomes)
                {
                    // Biomes arrive sorted by full id, so biomes sharing a namespace are adjacent
                    // and each namespace gets a single bold header line.
                    if (!namespace.equals(biome.getNamespace()))
                    {
                        namespace = biome.getNamespace();
                        // Known namespaces are mapped to a readable source name, and any other
                        // namespace is shown as it is.
                        final String source = switch (namespace) {
                            case "minecraft" -> "Minecraft";
                            case "terralith" -> "Terralith";
                            case "natures_spirit" -> "Nature's Spirit";
                            case "regions_unexplored" -> "Regions Unexplored";
                            case "biomeswevegone" -> "Oh The Biomes We've Gone";
                            case "biomesoplenty" -> "Biomes O' Plenty";
                            case "traverse" -> "Traverse";
                            case "terrestria" -> "Terrestria";
                            case "promenade" -> "Promenade";
                            default -> namespace;
                        };
                        lines.add(Component.literal(source).withStyle(ChatFormatting.BOLD));
                    }
                    // Builds the key from the id with '/' turned into '.'. The fallback is the
                    // path with '_' turned into spaces, so an id like foo:dry_hills/edge uses key
                    // biome.foo.dry_hills.edge or the fallback "dry hills/edge".
                    lines.add(Component.translatableWithFallback("biome." + biome.getNamespace() + "."
                            + biome.getPath().replace('/', '.'), biome.getPath().replace('_', ' ')));
                }
            }
            wildGuideLines = wrap(lines);
            return wildGuideLines;
        }
        // Topics other than "wild" are one translated paragraph, wrapped again on every call.
        return font.split(Component.translatable("guide.brimetro." + GUIDE_TOPICS[guideTopic]), PAGE_WIDTH);
    }

    private List<Identifier> currentWildBiomes()
    {
        if (minecraft.level == null) return List.of();
        // Looks for a biome tag in this mod's namespace named after the current landrace.
        final var tag = TagKey.<Biome>create(Registries.BIOME,
                Brimetro.id("has_wild_" + StrainCatalog.LANDRACES.get(wildGuideIndex)));
        // Lists every registered biome carrying that tag and sorts the ids by their string form,
        // which keeps equals() comparisons in tick() stable.
        return minecraft.level.registryAccess().lookupOrThrow(Registries.BIOME).listElements()
                .filter(h -> h.is(tag)).map(h -> h.unwrapKey().orElseThrow().identifier())
                .sorted(Comparator.comparing(Identifier::toString)).toList();
    }

    private int guidePageSize()
    {
        final int count = guideLines().size();
        final int limit = GUIDE_TOPICS[guideTopic].equals("wild") ? 9 : 11;
        // Spreads the lines evenly rather than filling pages to the limit. For example, 20 lines
        // at a limit of 11 give 2 pages of 10. For the wild topic, limit 9, they give 3 pages of
        // 7.
        final int pages = Math.max(1, (count + limit - 1) / limit);
        return Math.max(1, (count + pages - 1) / pages);
    }

    private List<FormattedCharSequence> detailLines()
    {
        final var lines = new ArrayList<Component>();
        final var strain = StrainCatalog.get(selected);
        if (strain == null)
        {
            // With no strain found, a prompt replaces the recipe, and the collection line below is
            // still added.
            lines.add(Component.translatable("herbarium.brimetro.choose_strain"));
        }
        else
        {
            lines.add(strain.getRecipeComponent());
            if (!strain.getParents().isEmpty())
                lines.add(Component.translatable("herbarium.brimetro.separate_slots"));
        }
        final var collection = ClientHerbariumData.state().collection();
        // Counts the jarred and potted entries against the size of the whole catalogue.
        lines.add(Component.translatable("research.brimetro.collection", collection.jarred().size(),
                collection.potted().size(), StrainCatalog.getAll().size()));
        return wrap(lines);
    }

    private boolean buyerAvailable()
    {
        if (minecraft.level == null || minecraft.player == null) return false;
        // The buyer must be a living ConnoisseurEntity within 8 blocks, since a squared distance
        // of 64 equals 8 squared.
        return minecraft.level.getEntity(ClientHerbariumData.buyer()) instanceof ConnoisseurEntity buyer
                && buyer.isAlive() && minecraft.player.distanceToSqr(buyer) <= 64.0;
    }

    private int budCount(final String id)
    {
        final var strain = StrainCatalog.get(id);
        if (strain == null || minecraft.player == null) return 0;
        int count = 0;
        // Adds up the strain's bud items across the first 36 inventory slots.
        for (int slot = 0; slot < 36; slot++)
        {
            final var stack = minecraft.player.getInventory().getItem(slot);
            if (stack.is(strain.getBudItem())) count += stack.getCount();
        }
        return count;
    }

    private boolean orderReady()
    {
        final var offer = ClientHerbariumData.state().getOrders().offer();
        // Ready only when every ordered strain meets the quantity. allMatch on an empty strain
        // list counts as ready.
        return offer != null && offer.strains().stream().allMatch(id -> budCount(id) >= offer.quantity());
    }

    private String orderHint()
    {
        final var state = ClientHerbariumData.state().getOrders();
        // Checks run in this order, so the wait message hides the others. An empty string means
        // nothing blocks the order.
        if (pendingTicks > 0) return "waiting";
        if (!buyerAvailable()) return "near_buyer";
        if (state.active() && !orderReady()) return "need_products";
        return "";
    }

    private void updateOrderButtons()
    {
        if (primaryOrder == null) return;
        final var state = ClientHerbariumData.state().getOrders();
        final boolean hasOffer = state.offer() != null;
        VersionGui.setVisible(primaryOrder, hasOffer);
        primaryOrder.active = hasOffer && orderHint().isEmpty();
        final String hint = orderHint();
        // The tooltip is replaced only when the hint changes, not on every tick. An empty hint
        // falls back to the button's own label.
        if (!hint.equals(lastOrderHint))
        {
            primaryOrder.setTooltip(Tooltip.create(hint.isEmpty() ? primaryOrder.getMessage()
                    : Component.translatable("herbarium.brimetro." + hint)));
            lastOrderHint = hint;
        }
        VersionGui.setVisible(abandonOrder, state.active());
        // Abandon needs an active order, a buyer within reach and no pending request.
        abandonOrder.active = state.active() && buyerAvailable() && pendingTicks == 0;
    }

    @Override
    public void tick()
    {
        super.tick();
        // While the wild topic is open, the biome tag lookup is redone every 20 ticks, and the
        // page rebuilds only if the list changed.
        if (mode == 1 && GUIDE_TOPICS[guideTopic].equals("wild") && ++habitatRefreshTicks >= 20)
        {
            habitatRefreshTicks = 0;
            if (!currentWildBiomes().equals(wildGuideBiomes)) rebuildWidgets();
        }
        if (pendingTicks > 0) pendingTicks--;
        if (lastState != ClientHerbariumData.state())
        {
            pendingTicks = 0;
            if (mode == 1)
            {
                // The guide does not depend on herbarium state, so it only records the new object
                // and skips the rebuild.
                lastState = ClientHerbariumData.state();
            }
            else
            {
                final var focused = getFocused();
                // rebuildWidgets() calls init(), which also stores the new state object in
                // lastState.
                rebuildWidgets();
                // Move focus to the rebuilt widget at the same position.
                if (focused instanceof AbstractWidget old)
                {
                    for (var child : children())
                    {
                        // Focus moves to the first active, visible widget at the old position,
                        // because the rebuilt widgets are new objects.
                        if (child instanceof AbstractWidget widget && widget.active && VersionGui.isVisible(widget)
                                && widget.getX() == old.getX() && widget.getY() == old.getY())
                        {
                            setFocused(widget);
                            break;
                        }
                    }
                }
            }
        }
        // Runs every tick so hints and enabled states follow the buyer's distance, the inventory
        // and the pending countdown.
        updateOrderButtons();
    }

    private void lines(final GuiGraphicsExtractor g, final List<FormattedCharSequence> lines,
                       final boolean right, final int start, final int count, final int offset, final int color)
    {
        // Draws lines start to start+count, each 10 pixels below the last, and stops early when
        // the list runs out.
        for (int i = start; i < Math.min(lines.size(), start + count); i++)
            g.text(font, lines.get(i), pageX(right), bookTop() + offset + (i - start) * 10, color, false);
    }

    /** Up to two bold lines at the top of a page, underlined by a thin rule. */
    private void heading(final GuiGraphicsExtractor g, final Component text, final boolean right)
    {
        lines(g, font.split(text.copy().withStyle(ChatFormatting.BOLD), 104), right, 0, 2, 12, -12492488);
        g.fill(pageX(right), bookTop() + 32, pageX(right) + 104, bookTop() + 33, 0x50735431);
    }

    /** Page number, centered at the foot of the page. */
    private void indicator(final GuiGraphicsExtractor g, final boolean right, final int page, final int pages)
    {
        final String text = (page + 1) + " / " + pages;
        // Centred within the 104-pixel page by halving the space left over after the text width.
        g.text(font, text, pageX(right) + (104 - font.width(text)) / 2, bookTop() + 157, -11058388, false);
    }

    @Override
    protected void renderBookScreen(final GuiGraphicsExtractor g, final int mouseX, final int mouseY,
                                    final float delta)
    {
        super.renderBookScreen(g, mouseX, mouseY, delta);

        if (mode == 0)
        {
            // Era progress on the left; the selected strain's notes or relatives on the right.
            final var strains = eraStrains();
            pageText(g, Component.translatable("research.brimetro.era_progress", era, strains.size()),
                    false, 12, -12492488);
            final var strain = StrainCatalog.get(selected);
            heading(g, strain != null && consultable(strain) ? strain.getNameComponent() : Component.literal("???"), true);
            // Notes show five lines per detail page. The relatives views draw their list as row
            // buttons, so only an empty list needs text here.
            if (relation == 0) lines(g, detailLines(), true, detailPage * 5, 5, 57, -13621479);
            else if (relatives().isEmpty())
                lines(g, font.split(Component.translatable("herbarium.brimetro.no_relatives"), 104), true, 0, 7, 57, -11058388);
            // The left indicator uses the same five-per-page rounding as the catalogue arrows.
            indicator(g, false, catalogPage, Math.max(1, (strains.size() + 4) / 5));
            indicator(g, true, detailPage, detailPages());
        }
        else if (mode == 1)
        {
            // Guide: the section title on the left, the topic's text on the right.
            heading(g, Component.translatable("research.brimetro.tab_guide"), false);
            heading(g, Component.translatable("herbarium.brimetro.guide_" + GUIDE_TOPICS[guideTopic]), true);
            final int pageSize = guidePageSize();
            // The wild topic starts lower so its text clears the landrace button placed at offset
            // 34.
            lines(g, guideLines(), true, guidePage * pageSize, pageSize,
                    GUIDE_TOPICS[guideTopic].equals("wild") ? 53 : 37, -13621479);
            // This page count comes from the same page size, so it matches the page clamp in
            // initGuide().
            indicator(g, true, guidePage, Math.max(1, (guideLines().size() + pageSize - 1) / pageSize));
        }
        else
        {
            renderOrders(g);
        }
    }

    private void renderOrders(final GuiGraphicsExtractor g)
    {
        final var state = ClientHerbariumData.state().getOrders();
        final var offer = state.offer();
        heading(g, Component.translatable(offer == null
                ? "research.brimetro.tab_orders" : "orders.brimetro.products"), false);
        heading(g, Component.translatable("herbarium.brimetro." + (offer == null
                ? "order_none" : state.active() ? "order_active" : "order_offer")), true);
        if (offer == null)
        {
            final var text = font.split(Component.translatable("orders.brimetro.unavailable"), 104);
            // Each spread shows 22 lines of the same text: the first 11 on the left page and the
            // next 11 on the right.
            lines(g, text, false, emptyPage * 22, 11, 37, -13621479);
            lines(g, text, true, emptyPage * 22 + 11, 11, 37, -13621479);
            indicator(g, true, emptyPage, Math.max(1, (text.size() + 21) / 22));
            return;
        }
        for (int i = 0; i < offer.strains().size(); i++)
        {
            final String id = offer.strains().get(i);
            final int count = budCount(id);
            // Each amount is drawn 20 pixels below its strain's row button, using the same
            // 42-pixel step. The colour shows whether the carried count reaches the quantity.
            lines(g, font.split(Component.translatable("orders.brimetro.amount", offer.quantity(), count), 104),
                    false, 0, 2, 54 + i * 42, count >= offer.quantity() ? -12492488 : -8826577);
        }
        lines(g, font.split(Component.translatable("orders.brimetro.reward", offer.reward()), 104),
                false, 0, 3, 123, -12492488);
        lines(g, font.split(Component.translatable("herbarium.brimetro." + (state.active()
                ? "deliver_help" : "accept_help")), 104), true, 0, 4, 37, -13621479);
        // Repeats the blocking reason in the right page's text, below the help lines.
        if (!orderHint().isEmpty())
            lines(g, font.split(Component.translatable("herbarium.brimetro." + orderHint()), 104), true, 0, 3, 80, -8826577);
    }
}
