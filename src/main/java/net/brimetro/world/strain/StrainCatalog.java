/*
 * Builds and holds the mod's strain registry. initialize() registers a herbarium item, a UV lamp
 * block and item, and one wild sprout block and item per landrace id. It then takes every entry
 * from CatalogData.load() and registers a crop block plus seeds, hemp, bud, six processed forms,
 * joint and brownie items, recording each handle on a StrainDefinition stored in CATALOG. The
 * lookups (by id or alias, by bud, seed or any cannabis item, by parent list) and both creative
 * tab builders read CATALOG, so they only find strains after initialize() has run. BUD_LOOKUP and
 * the effect pool are caches filled from CATALOG on first use, while populateVanillaTabs and
 * registerCompostables pass the registered items to callbacks supplied by the caller.
 */
package net.brimetro.world.strain;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import net.brimetro.Brimetro;
import net.brimetro.index.BrimetroEffects;
import net.brimetro.index.BrimetroItems;
import net.brimetro.platform.PlatformRegistry;
import net.brimetro.platform.RegistryHandle;
import net.brimetro.platform.Services;
import net.brimetro.version.VersionContent;
import net.brimetro.world.block.LandraceSproutBlock;
import net.brimetro.world.block.StrainCropBlock;
import net.brimetro.world.block.UVLampBlock;
import net.brimetro.world.collection.CollectionRegistry;
import net.brimetro.world.item.BotanicalBrownieItem;
import net.brimetro.world.item.CropProductItem;
import net.brimetro.world.item.GuidedBlockItem;
import net.brimetro.world.item.GuidedItem;
import net.brimetro.world.item.HerbariumItem;
import net.brimetro.world.item.StrainBudItem;
import net.brimetro.world.item.StrainJointItem;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;

/**
 * Registro central de todas las variedades de cannabis de Brimetro.
 *
 * Cada entrada genera automaticamente:
 * - Bloque de crop ({@code {id}_crop})
 * - Item semilla ({@code {id}_seeds})
 * - Item hemp ({@code {id}_hemp})
 * - Item cogollo/bud ({@code {id}_bud})
 * - Items de CropProduct: wet_bud, mini_bud, ground, milk_mix, milk, bottled_milk ({@code {id}_{form}})
 * - Item porro/baro/joint ({@code {id}_joint})
 * - Item brownie ({@code {id}_brownie})
 */
public final class StrainCatalog {
    /**
     * Key of the main creative tab, whose contents and icon come from createCreativeTabBuilder.
     */
    public static final ResourceKey<CreativeModeTab> BRIMETRO_TAB = ResourceKey.create(
            Registries.CREATIVE_MODE_TAB,
            Brimetro.id("brimetro_tab")
    );

    /**
     * Key of the second tab, which lists every strain's items as built by
     * createStrainsCreativeTabBuilder.
     */
    public static final ResourceKey<CreativeModeTab> BRIMETRO_STRAINS_TAB = ResourceKey.create(
            Registries.CREATIVE_MODE_TAB,
            Brimetro.id("brimetro_strains_tab")
    );

    /**
     * Nine landrace ids. initialize() turns each into a wild_<id> sprout block and item, so "thai"
     * yields brimetro:wild_thai in both registries, and adding an id here adds one block and one
     * item.
     */
    public static final List<String> LANDRACES = List.of(
            // Asia Central
            "afghani", "hindu_kush",
            // Latinoamérica
            "colombian_gold", "acapulco_gold",
            // Sudeste Asiático
            "thai",
            "durban_poison",
            "brazilian_landrace",
            "south_indian_landrace",
            "hawaiian"
    );

    // ---- Items especiales -----------------------------------------------------

    /** Herbario. */
    public static RegistryHandle<Item> HERBARIUM;
    /**
     * Null until initialize() registers it; the UV lamp item's supplier resolves this handle.
     */
    public static RegistryHandle<Block> UV_LAMP;
    /**
     * Null until initialize(); the main tab and populateVanillaTabs skip it while it is null.
     */
    public static RegistryHandle<Item> UV_LAMP_ITEM;

    /** Wild landrace sprouts — one block+item per landrace. */
    public static final Map<String, RegistryHandle<Block>> WILD_HEMPS = new LinkedHashMap<>();
    /**
     * Keyed by landrace id in LANDRACES order, so tabs and compost registration list the sprouts
     * in that order; WILD_HEMPS holds the matching blocks under the same keys.
     */
    public static final Map<String, RegistryHandle<Item>> WILD_HEMP_ITEMS = new LinkedHashMap<>();

    // ---- Catalogo --------------------------------------------------------------

    public static final Map<String, StrainDefinition> CATALOG = new LinkedHashMap<>();

    /**
     * Static holder only, never instantiated.
     */
    private StrainCatalog() {}

    /**
     * Read-only view over CATALOG's values in insertion order; being a view it shows strains added
     * after the call, but callers cannot add or remove through it.
     */
    public static Collection<StrainDefinition> getAll() {
        return Collections.unmodifiableCollection(CATALOG.values());
    }

    /**
     * Accepts a bare id or one prefixed with "brimetro:", so "brimetro:og_kush" and "og_kush"
     * resolve to the same strain; returns null for null input or when nothing matches.
     */
    public static StrainDefinition get(String id) {
        if (id == null) return null;
        if (id.startsWith("brimetro:")) id = id.substring("brimetro:".length());

        // Lookup directo por ID
        StrainDefinition direct = CATALOG.get(id);
        // A direct id match returns before aliases are checked, so an alias equal to another
        // strain's id never hides that strain.
        if (direct != null) return direct;

        // Fallback: buscar por alias en catalog_data
        for (StrainDefinition def : CATALOG.values()) {
            // Linear scan in CATALOG insertion order; strains without catalog data are skipped,
            // and if two strains share an alias the one inserted first wins.
            CatalogData.Entry data = def.getCatalogData();
            if (data != null && data.aliases().contains(id)) {
                return def;
            }
        }

        return null;
    }

    /**
     * Bud item to strain map. registerStrain's bud supplier adds each bud as it is created, and
     * findFromBud fills it from CATALOG when it is still empty.
     */
    public static final Map<Item, StrainDefinition> BUD_LOOKUP = new HashMap<>();

    public static StrainDefinition findFromBud(Item item) {
        // Rebuilds only when the map holds nothing at all; a partly filled map is used as it
        // stands, and null is returned for any item that is not a mapped bud.
        if (BUD_LOOKUP.isEmpty()) {
            for (StrainDefinition def : CATALOG.values()) {
                Item bud = def.getBudItem();
                if (bud != null) {
                    BUD_LOOKUP.put(bud, def);
                }
            }
        }
        return BUD_LOOKUP.get(item);
    }

    /**
     * Flat pool of every effect entry of every strain, filled once by the first getRandomEffect
     * call that finds strains.
     */
    private static final List<StrainEffectEntry> ALL_EFFECTS = new ArrayList<>();

    public static StrainEffectEntry getRandomEffect(RandomSource random) {
        // Filled lazily from CATALOG. Called before initialize(), the pool stays empty, null is
        // returned, and the fill is retried next call; once filled, later catalog changes are not
        // seen.
        if (ALL_EFFECTS.isEmpty()) {
            for (StrainDefinition def : CATALOG.values()) {
                ALL_EFFECTS.addAll(def.getEffects());
            }
        }
        if (ALL_EFFECTS.isEmpty()) return null;
        // Uniform pick over pooled entries, so strains weigh by their effect count: with one
        // strain of 3 effects and one of 1, the first strain's effects come up 3 times in 4.
        return ALL_EFFECTS.get(random.nextInt(ALL_EFFECTS.size()));
    }

    public static boolean isSeedItem(Item item) {
        // The generic hemp seeds count as seeds here; strain seeds are found by an identity scan
        // over every strain.
        if (item == BrimetroItems.HEMP_SEEDS.get()) return true;
        for (StrainDefinition def : CATALOG.values()) {
            if (def.getSeedsItem() == item) return true;
        }
        return false;
    }

    public static String getStrainIdFromSeed(Item item) {
         // No hay semillas genéricas
        for (StrainDefinition def : CATALOG.values()) {
            // Unlike isSeedItem, the generic hemp seeds give null because no strain owns them; the
            // first matching strain in catalog order wins.
            if (def.getSeedsItem() == item) return def.getId();
        }
        return null;
    }

    /** Returns {@code true} if the item is hemp, generic seeds, weed, or any strain bud/hemp/seeds. */
    public static boolean isCannabisItem(Item item) {
        // Generic hemp, seeds and weed match first; then each strain's bud, hemp and seeds are
        // compared by identity, so joints, brownies and processed forms are not matched.
        if (item == BrimetroItems.HEMP.get() || item == BrimetroItems.HEMP_SEEDS.get() || item == BrimetroItems.WEED.get()) return true;
        for (StrainDefinition def : CATALOG.values()) {
            if (def.getBudItem() == item || def.getHempItem() == item || def.getSeedsItem() == item) return true;
        }
        return false;
    }

    /** Returns the strain ID if the item is any strain bud/hemp/seeds, null for generic items or non-cannabis items. */
    public static String getStrainIdFromAnyCannabisItem(Item item) {
        for (StrainDefinition def : CATALOG.values()) {
            // Same three item kinds per strain as isCannabisItem but without the generic items, so
            // HEMP or WEED yield null.
            if (def.getBudItem() == item || def.getHempItem() == item || def.getSeedsItem() == item) return def.getId();
        }
        return null;
    }

    /** Returns true if the given list of parent seed IDs matches any known strain's parent list, ignoring order. */
    public static boolean matchesKnownCross(List<String> seedIds) {
        // Counts matter as well as members: inputs ["b","a"] match parents ["a","b"], but
        // ["a","a"] does not match ["a","b"]; strains with no parents are skipped, so an empty
        // input list never matches.
        for (StrainDefinition def : CATALOG.values()) {
            List<String> parents = def.getParents();
            if (parents.isEmpty()) continue;
            if (parents.size() != seedIds.size()) continue;
            // Sorting copies leaves both the strain's parent list and the caller's list in their
            // original order.
            List<String> sortedParents = new ArrayList<>(parents);
            List<String> sortedInputs = new ArrayList<>(seedIds);
            Collections.sort(sortedParents);
            Collections.sort(sortedInputs);
            if (sortedParents.equals(sortedInputs)) return true;
        }
        return false;
    }

    // ---- Registro --------------------------------------------------------------

    private static boolean initialized = false;

    /**
     * Runs once: the flag is set before any registration, so later or re-entrant calls return
     * without registering anything twice. Order matters here: each block is registered before the
     * item whose supplier calls that block handle's get(), and all strains are registered before
     * the two tabs that list them.
     */
    public static void initialize() {
        if (initialized) return;
        initialized = true;

        // Herbario.
        Identifier herbariumId = Brimetro.id("herbarium");
        ResourceKey<Item> herbariumKey = ResourceKey.create(Registries.ITEM, herbariumId);
        HERBARIUM = PlatformRegistry.register(BuiltInRegistries.ITEM, herbariumKey, () ->
                new HerbariumItem(new Item.Properties().setId(herbariumKey).stacksTo(1))
        );

        // UV lamp: block and its item.
        Identifier uvId = Brimetro.id("uv_lamp");
        ResourceKey<Block> uvBlockKey = ResourceKey.create(Registries.BLOCK, uvId);
        UV_LAMP = PlatformRegistry.register(BuiltInRegistries.BLOCK, uvBlockKey, () -> {
            // Strength sets destroy time 2.5 and explosion resistance 3.0; every lamp state then
            // gets light level 15 after the properties pass through VersionContent.soundLantern.
            BlockBehaviour.Properties uvProps = VersionContent.soundLantern(BlockBehaviour.Properties.of().setId(uvBlockKey)
                    .mapColor(MapColor.METAL)
                    .strength(2.5F, 3.0F))
                    .lightLevel(state -> 15);
            return new UVLampBlock(uvProps);
        });
        ResourceKey<Item> uvItemKey = ResourceKey.create(Registries.ITEM, uvId);
        // This supplier resolves UV_LAMP, so the block has to be registered first; the item is a
        // GuidedBlockItem carrying the UV coverage tooltip key.
        UV_LAMP_ITEM = PlatformRegistry.register(BuiltInRegistries.ITEM, uvItemKey, () ->
                new GuidedBlockItem(
                        UV_LAMP.get(),
                        new Item.Properties().setId(uvItemKey),
                        "tooltip.brimetro.uv_coverage"
                )
        );

        // Wild landrace sprouts.
        for (String landraceId : LANDRACES) {
            // Block and item share one identifier, e.g. "afghani" gives brimetro:wild_afghani in
            // both the block and item registries.
            Identifier wildId = Brimetro.id("wild_" + landraceId);
            ResourceKey<Block> wildBlockKey = ResourceKey.create(Registries.BLOCK, wildId);
            RegistryHandle<Block> wildBlock = PlatformRegistry.register(BuiltInRegistries.BLOCK, wildBlockKey, () -> {
                // No collision and instant breaking make the sprout walk-through and one-hit; its
                // sounds come from VersionContent.soundGrass.
                BlockBehaviour.Properties wildProps = VersionContent.soundGrass(BlockBehaviour.Properties.of().setId(wildBlockKey)
                        .mapColor(MapColor.PLANT)
                        .noCollision()
                        .instabreak());
                return new LandraceSproutBlock(wildProps);
            });
            WILD_HEMPS.put(landraceId, wildBlock);

            ResourceKey<Item> wildItemKey = ResourceKey.create(Registries.ITEM, wildId);
            // A plain BlockItem for the sprout; its properties pass through
            // VersionContent.compostable with false, whereas strain seeds pass true.
            RegistryHandle<Item> wildItem = PlatformRegistry.register(BuiltInRegistries.ITEM, wildItemKey, () ->
                new BlockItem(wildBlock.get(), VersionContent.compostable(new Item.Properties().setId(wildItemKey), false))
            );
            WILD_HEMP_ITEMS.put(landraceId, wildItem);
        }

        // ====================================================================
        // Genera todo el catalogo
        // ====================================================================
        for (CatalogData.Entry entry : CatalogData.load()) {
            // Each effect id string is parsed and resolved in the mob effect registry; an unknown
            // id throws IllegalArgumentException, which stops initialize() before any later strain
            // or either tab is registered. The mod's own effect is taken from its holder, as a
            // loader may fill the registry only after this runs.
            List<StrainEffectEntry> effects = entry.effects().stream()
                    .map(e -> new StrainEffectEntry(
                            effect(ResourceKey.create(Registries.MOB_EFFECT, Identifier.parse(e.id())))
                                    .orElseThrow(() -> new IllegalArgumentException("Unknown effect " + e.id())),
                            e.seconds(), e.amplifier()))
                    .toList();

            // The era argument is the text "Era " followed by the entry's era value, so an era of
            // 3 becomes "Era 3".
            registerStrain(entry.id(), entry.name(), entry.esName(),
                    "Era " + entry.era(), entry.description(),
                    entry.gameplayLabel(), entry.gameplayParents(),
                    entry.displayColor(), effects);

            // registerStrain has just put the definition under this id, so the get finds it;
            // attaching the raw entry is what lets get() match the strain's aliases.
            CATALOG.get(entry.id()).setCatalogData(entry);
        }


        // Pestaña principal
        PlatformRegistry.register(BuiltInRegistries.CREATIVE_MODE_TAB, BRIMETRO_TAB, () -> createCreativeTabBuilder().build());

        // Pestaña de strains
        PlatformRegistry.register(BuiltInRegistries.CREATIVE_MODE_TAB, BRIMETRO_STRAINS_TAB, () -> createStrainsCreativeTabBuilder().build());
    }

    /** The registered effect a key names; the mod's own effect is taken from its holder. */
    private static Optional<Holder<MobEffect>> effect(ResourceKey<MobEffect> key) {
        return BrimetroEffects.PEACE.unwrapKey().equals(Optional.of(key)) ? Optional.of(BrimetroEffects.PEACE)
                : BuiltInRegistries.MOB_EFFECT.get(key).map(holder -> holder);
    }

    /**
     * Main tab icon is the herbarium, falling back to the og_kush strain's bud when the herbarium
     * handle is null, which needs an "og_kush" entry in CATALOG.
     */
    public static CreativeModeTab.Builder createCreativeTabBuilder() {
        return Services.PLATFORM.createCreativeTabBuilder()
                .title(Component.translatable("itemGroup.brimetro"))
                .icon(() -> new ItemStack(HERBARIUM != null ? HERBARIUM.get() : CATALOG.get("og_kush").getBudItem()))
                .displayItems((parameters, output) -> {
                    // Items already output in this pass; add returns false for a repeat, so an
                    // item reached twice is listed once.
                    Set<Item> added = new HashSet<>();
                    Consumer<ItemLike> safeAccept = item -> {
                        // Null handles, air and repeats are dropped here instead of being handed
                        // to output.
                        if (item == null) return;
                        Item asItem = item.asItem();
                        if (asItem != null && asItem != Items.AIR && added.add(asItem)) {
                            output.accept(asItem);
                        }
                    };

                    // Items base.
                    if (HERBARIUM != null) safeAccept.accept(HERBARIUM);
                    if (UV_LAMP_ITEM != null) safeAccept.accept(UV_LAMP_ITEM);

                    // Blocks funcionales y basicos de progresion.
                    if (CollectionRegistry.JAR_ITEM != null) {
                        // The jar from CollectionRegistry is listed only when that handle has been
                        // set.
                        safeAccept.accept(CollectionRegistry.JAR_ITEM);
                    }
                    // Listing order is the tab order: base items, jar, grinder and pipes, wild
                    // sprouts, generic items in processing order from seeds to brownie, then bongs
                    // and spawn eggs.
                    safeAccept.accept(BrimetroItems.GRINDER);
                    safeAccept.accept(BrimetroItems.OLD_PIPE);
                    safeAccept.accept(BrimetroItems.STUFFED_PIPE);

                    // General items — wild sprouts + generic
                    for (RegistryHandle<Item> item : WILD_HEMP_ITEMS.values()) {
                        safeAccept.accept(item);
                    }
                    safeAccept.accept(BrimetroItems.HEMP_SEEDS);
                    safeAccept.accept(BrimetroItems.HEMP);
                    safeAccept.accept(BrimetroItems.genericProduct(PersonalStacks.Form.WET_BUD));
                    safeAccept.accept(BrimetroItems.WEED);
                    safeAccept.accept(BrimetroItems.genericProduct(PersonalStacks.Form.MINI_BUD));
                    safeAccept.accept(BrimetroItems.genericProduct(PersonalStacks.Form.GROUND));
                    safeAccept.accept(BrimetroItems.JOINT);
                    safeAccept.accept(BrimetroItems.genericProduct(PersonalStacks.Form.MILK_MIX));
                    safeAccept.accept(BrimetroItems.genericProduct(PersonalStacks.Form.MILK));
                    safeAccept.accept(BrimetroItems.genericProduct(PersonalStacks.Form.BOTTLED_MILK));
                    safeAccept.accept(BrimetroItems.WEED_BROWNIE);
                    // Bongs.
                    safeAccept.accept(BrimetroItems.BONG);
                    safeAccept.accept(BrimetroItems.ORANGE_BONG);
                    safeAccept.accept(BrimetroItems.MAGENTA_BONG);
                    safeAccept.accept(BrimetroItems.LIGHT_BLUE_BONG);
                    safeAccept.accept(BrimetroItems.YELLOW_BONG);
                    safeAccept.accept(BrimetroItems.LIME_BONG);
                    safeAccept.accept(BrimetroItems.PINK_BONG);
                    safeAccept.accept(BrimetroItems.GRAY_BONG);
                    safeAccept.accept(BrimetroItems.LIGHT_GRAY_BONG);
                    safeAccept.accept(BrimetroItems.CYAN_BONG);
                    safeAccept.accept(BrimetroItems.PURPLE_BONG);
                    safeAccept.accept(BrimetroItems.BLUE_BONG);
                    safeAccept.accept(BrimetroItems.BROWN_BONG);
                    safeAccept.accept(BrimetroItems.GREEN_BONG);
                    safeAccept.accept(BrimetroItems.RED_BONG);
                    safeAccept.accept(BrimetroItems.BLACK_BONG);
                    safeAccept.accept(BrimetroItems.POTION_BONG);

                    // Spawn eggs.
                    safeAccept.accept(BrimetroItems.CONNOISSEUR_SPAWN_EGG);
                    // Every variant egg goes through the same null, air and duplicate filter.
                    BrimetroItems.CONNOISSEUR_VARIANT_EGGS.forEach(safeAccept);
                });
    }

    public static CreativeModeTab.Builder createStrainsCreativeTabBuilder() {
        // The strains tab icon always reads og_kush's bud, so this tab needs that entry in
        // CATALOG.
        return Services.PLATFORM.createCreativeTabBuilder()
                .title(Component.translatable("itemGroup.brimetro_strains"))
                .icon(() -> new ItemStack(CATALOG.get("og_kush").getBudItem()))
                .displayItems((parameters, output) -> {
                    Set<Item> added = new HashSet<>();
                    Consumer<ItemLike> safeAccept = item -> {
                        if (item == null) return;
                        Item asItem = item.asItem();
                        if (asItem != null && asItem != Items.AIR && added.add(asItem)) {
                            output.accept(asItem);
                        }
                    };

                    // Strains ordenadas por era y nombre.
                    List<StrainDefinition> ordered = new ArrayList<>(CATALOG.values());
                    // Sorted by era number, then English name ignoring case, then id to settle
                    // equal names; two era 1 strains named "afghan" and "Blue Dream" list "afghan"
                    // first, since a comes before B once case is ignored.
                    ordered.sort(Comparator
                            .comparingInt(StrainDefinition::getEraNumber)
                            .thenComparing(StrainDefinition::getEnName, String.CASE_INSENSITIVE_ORDER)
                            .thenComparing(StrainDefinition::getId));
                    
                    // Each strain's items appear together, in processing order: seeds, hemp, wet
                    // bud, bud, mini bud, ground, joint, milk mix, milk, bottled milk, brownie.
                    for (StrainDefinition def : ordered) {
                        safeAccept.accept(def.getSeedsItem());
                        safeAccept.accept(def.getHempItem());
                        safeAccept.accept(def.getProduct(PersonalStacks.Form.WET_BUD));
                        safeAccept.accept(def.getBudItem());
                        safeAccept.accept(def.getProduct(PersonalStacks.Form.MINI_BUD));
                        safeAccept.accept(def.getProduct(PersonalStacks.Form.GROUND));
                        safeAccept.accept(def.getJointItem());
                        safeAccept.accept(def.getProduct(PersonalStacks.Form.MILK_MIX));
                        safeAccept.accept(def.getProduct(PersonalStacks.Form.MILK));
                        safeAccept.accept(def.getProduct(PersonalStacks.Form.BOTTLED_MILK));
                        safeAccept.accept(def.getBrownieItem());
                    }
                    
                });
    }

    public static void populateVanillaTabs(BiConsumer<ResourceKey<CreativeModeTab>, ItemLike> consumer) {
        // The herbarium goes under tools and the UV lamp under both building and functional
        // blocks; items whose handles are still null are skipped.
        if (HERBARIUM != null) consumer.accept(CreativeModeTabs.TOOLS_AND_UTILITIES, HERBARIUM);
        if (UV_LAMP_ITEM != null) {
            consumer.accept(CreativeModeTabs.BUILDING_BLOCKS, UV_LAMP_ITEM);
            consumer.accept(CreativeModeTabs.FUNCTIONAL_BLOCKS, UV_LAMP_ITEM);
        }
        if (CollectionRegistry.JAR_ITEM != null) {
            consumer.accept(CreativeModeTabs.FUNCTIONAL_BLOCKS, CollectionRegistry.JAR_ITEM);
        }
        // Each wild sprout goes under natural blocks; before initialize() the map is empty and
        // nothing is added.
        for (RegistryHandle<Item> item : WILD_HEMP_ITEMS.values()) {
            consumer.accept(CreativeModeTabs.NATURAL_BLOCKS, item);
        }
    }

    public static void registerCompostables(BiConsumer<ItemLike, Float> consumer) {
        // Compost chances: wild sprouts and strain hemp 0.65, strain seeds 0.3; wild handles are
        // resolved here with get(), while strain items come from the definition getters.
        for (RegistryHandle<Item> item : WILD_HEMP_ITEMS.values()) consumer.accept(item.get(), 0.65f);
        for (StrainDefinition def : CATALOG.values()) {
            consumer.accept(def.getSeedsItem(), 0.3f);
            consumer.accept(def.getHempItem(), 0.65f);
        }
    }

    /**
     * Crea todos los items y el bloque de crop para una variedad, y la registra
     * en el catalogo.
     */
    private static void registerStrain(String id, String enName, String esName, String era,
                                        String description, String gameplayLabel,
                                        List<String> gameplayParents, int color,
                                        List<StrainEffectEntry> effects) {
        // The definition is created first so every supplier below can capture it, and it enters
        // CATALOG only after all its registrations. Id "og_kush" yields og_kush_crop plus
        // og_kush_seeds, _hemp, _bud, _wet_bud, _mini_bud, _ground, _milk_mix, _milk,
        // _bottled_milk, _joint and _brownie: one block and eleven items.
        StrainDefinition def = new StrainDefinition(id, enName, esName, era, description,
                gameplayLabel, gameplayParents, color, effects);

        // ---- Bloque de crop -------------------------------------------------
        Identifier blockId = Brimetro.id(id + "_crop");
        ResourceKey<Block> blockKey = ResourceKey.create(Registries.BLOCK, blockId);
        RegistryHandle<StrainCropBlock> cropBlock = PlatformRegistry.register(BuiltInRegistries.BLOCK, blockKey, () -> {
            // Random ticking is turned on for the crop, which has no collision box and breaks
            // instantly; StrainCropBlock also receives the strain id.
            BlockBehaviour.Properties blockProps = VersionContent.soundCrop(BlockBehaviour.Properties.of().setId(blockKey)
                    .mapColor(MapColor.PLANT)
                    .noCollision()
                    .randomTicks()
                    .instabreak());
            return new StrainCropBlock(id, blockProps);
        });
        def.setCropBlock(cropBlock);

        // ---- Item semilla ---------------------------------------------------
        Identifier seedsId = Brimetro.id(id + "_seeds");
        ResourceKey<Item> seedsKey = ResourceKey.create(Registries.ITEM, seedsId);
        // This supplier resolves cropBlock, so the crop must be registered first; it also gives
        // the crop a supplier returning this exact seeds item, linking block back to item.
        RegistryHandle<Item> seedsItem = PlatformRegistry.register(BuiltInRegistries.ITEM, seedsKey, () -> {
            // Seeds stack to 64 and pass true to VersionContent.compostable, unlike hemp and wild
            // sprouts, which pass false.
            Item.Properties seedsProps = VersionContent.compostable(new Item.Properties().setId(seedsKey).stacksTo(64), true);
            BlockItem item = new GuidedBlockItem(
                    cropBlock.get(),
                    seedsProps,
                    "tooltip.brimetro.plant",
                    def
            );
            // Enlaza el bloque de crop con su semilla.
            cropBlock.get().setSeedSupplier(() -> item);
            return item;
        });
        def.setSeedsItem(seedsItem);

        // ---- Item cannabis (hemp) -----------------------------
        Identifier hempId = Brimetro.id(id + "_hemp");
        ResourceKey<Item> hempKey = ResourceKey.create(Registries.ITEM, hempId);
        // Hemp stacks to 64 and carries the process tooltip key along with the definition.
        RegistryHandle<Item> hempItem = PlatformRegistry.register(BuiltInRegistries.ITEM, hempKey, () -> {
            Item.Properties hempProps = VersionContent.compostable(new Item.Properties().setId(hempKey)
                            .stacksTo(64)
                    , false);
            return new GuidedItem(
                    hempProps,
                    "tooltip.brimetro.process",
                    def
            );
        });
        def.setHempItem(hempItem);

        // ---- Item cogollo/bud -------------------------------------------------
        Identifier budId = Brimetro.id(id + "_bud");
        ResourceKey<Item> budKey = ResourceKey.create(Registries.ITEM, budId);
        // Adding to BUD_LOOKUP inside the supplier means the map gains each bud as it is created,
        // so findFromBud's rebuild is skipped once any bud exists.
        RegistryHandle<Item> budItem = PlatformRegistry.register(BuiltInRegistries.ITEM, budKey, () -> {
            Item.Properties budProps = new Item.Properties().setId(budKey);
            StrainBudItem item = new StrainBudItem(def, budProps);
            BUD_LOOKUP.put(item, def);
            return item;
        });
        def.setBudItem(budItem);

        // ---- CropProduct items: wet_bud, mini_bud, ground, milk_mix, milk, bottled_milk ----
        for (PersonalStacks.Form form : List.of(PersonalStacks.Form.WET_BUD, PersonalStacks.Form.MINI_BUD, PersonalStacks.Form.GROUND, PersonalStacks.Form.MILK_MIX, PersonalStacks.Form.MILK, PersonalStacks.Form.BOTTLED_MILK)) {
            // The suffix is the enum name lowercased with Locale.ROOT, so WET_BUD becomes
            // og_kush_wet_bud whatever the default locale.
            ResourceKey<Item> productKey = ResourceKey.create(Registries.ITEM, Brimetro.id(id + "_" + form.name().toLowerCase(Locale.ROOT)));
            RegistryHandle<Item> productItem = PlatformRegistry.register(BuiltInRegistries.ITEM, productKey, () -> 
                CropProductItem.create(new Item.Properties().setId(productKey), form, def)
            );
            // The strains tab reads these handles back through getProduct(form).
            def.setProduct(form, productItem);
        }

        // ---- Item porro/baro/joint --------------------------------------------
        Identifier jointId = Brimetro.id(id + "_joint");
        ResourceKey<Item> jointKey = ResourceKey.create(Registries.ITEM, jointId);
        // The joint item receives the definition itself rather than just the id.
        RegistryHandle<Item> jointItem = PlatformRegistry.register(BuiltInRegistries.ITEM, jointKey, () -> {
            Item.Properties jointProps = new Item.Properties().setId(jointKey);
            return new StrainJointItem(def, jointProps);
        });
        def.setJointItem(jointItem);

        // ---- Item brownie -----------------------------------------------------
        ResourceKey<Item> brownieKey = ResourceKey.create(Registries.ITEM, Brimetro.id(id + "_brownie"));
        // The brownie is a food item with nutrition 2 and saturation modifier 0.1, and receives
        // the strain id string instead of the definition.
        def.setBrownieItem(PlatformRegistry.register(BuiltInRegistries.ITEM, brownieKey,
                () -> new BotanicalBrownieItem(new Item.Properties().setId(brownieKey).food(new FoodProperties.Builder()
                            .nutrition(2)
                            .saturationModifier(0.1F)
                            .build()), id)));

        // Added last, after every handle is set; initialize() reads the definition back by this id
        // right after the call.
        CATALOG.put(id, def);
    }
}
