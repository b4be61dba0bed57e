/*
 * Drives a companion's farm work on the server. An incremental scan around a work anchor finds the
 * owner's chests and barrels, smokers, strain crops and open farmland. Each tick, tick calls
 * discover to advance that scan, then turns the finds and the companion's cargo into candidate
 * jobs: depositing, loading and fueling smokers, fetching supplies, picking up loose items,
 * harvesting, planting and sorting. It ranks those jobs by priority, distance and variety, and
 * approach walks toward the chosen one, reporting whether it is in reach, still walking or
 * unreachable. Scan progress, found positions, temporary blocks and the current target live in a
 * Search kept per companion in a weak map, which tick also reads so two companions do not chase
 * the same spot.
 */
package net.brimetro.world.entity.npc;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.brimetro.index.BrimetroItems;
import net.brimetro.version.VersionRuntime;
import net.brimetro.world.block.StrainCropBlock;
import net.brimetro.world.herbarium.HerbariumSavedData;
import net.brimetro.world.item.CropProductItem;
import net.brimetro.world.strain.PersonalStacks;
import net.brimetro.world.strain.StrainCatalog;
import net.brimetro.world.strain.StrainDefinition;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BarrelBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.entity.SmokerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class BroCultivationWork {
    /**
     * Horizontal reach of the work area in blocks on each side of the anchor; inRange pairs it
     * with a vertical limit of 24, and the patrol fallback picks random points within the same
     * ±96.
     */
    public static final int RANGE = 96;
    /**
     * Category code for wet bud; the other codes 1 to 3 appear as bare numbers throughout.
     */
    private static final int WET_BUD = 4;
    /**
     * One Search per companion; weak keys let an entry go once the entity is no longer referenced
     * elsewhere, and tick rebuilds a missing one.
     */
    private static final Map<ConnoisseurEntity, Search> SEARCHES = new WeakHashMap<>();
    /**
     * Item to category code, compared by identity; filled lazily on the first category call that
     * is not wet bud.
     */
    private static final Map<Item, Integer> CATEGORIES = new IdentityHashMap<>();
    /**
     * Lowest corner of a 16x16x16 chunk section queued for block-by-block scanning.
     */
    private record Section(BlockPos origin) {}
    /**
     * A store slot seen while building jobs; stack is the stack read from the store, used for
     * counts when the job is created.
     */
    private record Stock(Container store, BlockPos pos, int slot, ItemStack stack) {}
    /**
     * A candidate action: lower priority values rank first, and execute does the work once the
     * companion is in reach. For loose-item jobs slot holds the item entity's id.
     */
    private record Job(String kind, BlockPos pos, int slot, int priority, Runnable execute) {
        /**
         * Identifies the same job across ticks so the walk target survives re-planning, e.g.
         * harvest:<packed pos>:0. approach tells loose-item pickups apart by the collect: prefix,
         * which collect_smoker does not match.
         */
        String key() { return kind + ":" + pos.asLong() + ":" + slot; }
    }
    private static final class Search {
        final BlockPos origin;
        /**
         * Chunk coordinates kept in x and z with y unused, nearest chunk first.
         */
        final List<BlockPos> chunks = new ArrayList<>();
        /**
         * Sections still to read; only the head is scanned, with blockCursor as its position.
         */
        final ArrayDeque<Section> sections = new ArrayDeque<>();
        /**
         * Packed section origins already queued in the current pass, so no section is added twice.
         */
        final Set<Long> queued = new HashSet<>();
        final LinkedHashSet<BlockPos> stores = new LinkedHashSet<>();
        final LinkedHashSet<BlockPos> smokers = new LinkedHashSet<>();
        final LinkedHashSet<BlockPos> crops = new LinkedHashSet<>();
        final LinkedHashSet<BlockPos> plots = new LinkedHashSet<>();
        /**
         * Position to the game time until which it is skipped; set when approach gives up, and
         * expired entries are dropped in discover.
         */
        final Map<BlockPos, Long> blocked = new HashMap<>();
        /**
         * chunkCursor indexes chunks; blockCursor runs 0 to 4095 inside the head section;
         * walkTicks grows by 10 per stalled approach call; pathBudget caps path searches per tick.
         */
        int chunkCursor, blockCursor, walkTicks, pathBudget;
        /**
         * Earliest game times for the next full rescan and the next patrol step; both start at
         * zero, so neither is delayed the first time.
         */
        long rescanAt, nextPatrol;
        /**
         * targetKey is the key of the job being walked to, empty when none; lastKind is the kind
         * of the last executed job, penalised in the ranking.
         */
        String targetKey = "", lastKind = "";
        BlockPos target;
        Vec3 previous;
        Search(BlockPos pos) {
            origin = pos;
            // A 15x15 grid around the anchor's chunk, 225 chunks, reaching at least 112 blocks out
            // in each direction and so covering RANGE.
            for (int x = -7; x <= 7; x++) for (int z = -7; z <= 7; z++) chunks.add(new BlockPos((pos.getX() >> 4) + x, 0, (pos.getZ() >> 4) + z));
            // Sorted by squared distance from each chunk's centre (chunk * 16 + 8) to the anchor
            // so nearby chunks are scanned first.
            chunks.sort(Comparator.comparingDouble(p -> Math.pow((p.getX() << 4) + 8 - pos.getX(), 2) + Math.pow((p.getZ() << 4) + 8 - pos.getZ(), 2)));
        }
    }
    private BroCultivationWork() {}
    public static void begin(ConnoisseurEntity bro) {
        // Replaces any earlier Search, dropping its found positions, blocks and target.
        SEARCHES.put(bro, new Search(bro.blockPosition()));
        CompanionProgress state = bro.companion();
        // Saves the anchor in the companion state so tick can rebuild a lost Search from it.
        state.workX = bro.blockPosition().getX(); state.workY = bro.blockPosition().getY(); state.workZ = bro.blockPosition().getZ(); state.workAnchored = true;
        bro.getNavigation().stop(); bro.setWorkActivity("searching");
    }

    // 0 = unrelated, 1 = seeds, 2 = bud, 3 = hemp, 4 = wet bud
    public static int category(ItemStack stack) {
        // The form check runs before the item map, so wet bud yields 4 whatever the map holds for
        // that item.
        if (CropProductItem.isForm(stack, PersonalStacks.Form.WET_BUD)) return WET_BUD;
        // The two hemp entries are always added, so the map is filled only once; later per-strain
        // entries overwrite earlier ones for a shared item.
        if (CATEGORIES.isEmpty()) {
            CATEGORIES.put(BrimetroItems.HEMP_SEEDS.get(), 1); CATEGORIES.put(BrimetroItems.HEMP.get(), 3);
            for (StrainDefinition def : StrainCatalog.getAll()) {
                CATEGORIES.put(def.getSeedsItem(), 1); CATEGORIES.put(def.getBudItem(), 2); CATEGORIES.put(def.getHempItem(), 3);
            }
        }
        return CATEGORIES.getOrDefault(stack.getItem(), 0);
    }

    /**
     * Returns the chest or barrel at pos only when its chunk is loaded and
     * VersionRuntime.assignedStorage accepts it for the owner, else null; discovery, pruning and
     * each job re-check stores through it.
     */
    private static RandomizableContainerBlockEntity storage(ServerLevel level, BlockPos pos, ServerPlayer owner) {
        if (!level.hasChunkAt(pos)) return null;
        BlockEntity be = level.getBlockEntity(pos);
        if (!(be instanceof ChestBlockEntity) && !(be instanceof BarrelBlockEntity)) return null;
        RandomizableContainerBlockEntity store = (RandomizableContainerBlockEntity) be;
        return VersionRuntime.assignedStorage(store, owner) ? store : null;
    }

    // Category shared by every stack in the store; 0 when empty, -1 when mixed or holding unrelated items.
    private static int designation(Container store) {
        // Example: seeds in two slots give 1; seeds beside bud give -1, as does wet bud (4) beside
        // bud (2); one unrelated item gives -1.
        int category = 0;
        for (int slot = 0; slot < store.getContainerSize(); slot++) {
            ItemStack stack = store.getItem(slot);
            if (stack.isEmpty()) continue;
            int next = category(stack);
            if (next == 0 || category != 0 && category != next) return -1;
            category = next;
        }
        return category;
    }

    private static boolean inRange(Search s, BlockPos pos) {
        // A box of ±RANGE horizontally and ±24 vertically around the anchor, not around the
        // companion.
        return Math.abs(pos.getX() - s.origin.getX()) <= RANGE && Math.abs(pos.getZ() - s.origin.getZ()) <= RANGE && Math.abs(pos.getY() - s.origin.getY()) <= 24;
    }

    // Scans a few chunks and a slice of queued sections per call, then prunes stale entries.
    private static void discover(Search s, ServerLevel level, ServerPlayer owner) {
        long now = level.getGameTime();
        // A new pass starts only after the last one has read every chunk and section, and no
        // sooner than 200 ticks after the previous restart. Clearing queued lets sections queue
        // again, while found positions stay until the pruning below removes them.
        if (s.chunkCursor >= s.chunks.size() && s.sections.isEmpty() && now >= s.rescanAt) { s.chunkCursor = 0; s.queued.clear(); s.rescanAt = now + 200L; }
        // Eight chunks per call, so the 225 chunks take 29 calls.
        for (int n = 0; n < 8 && s.chunkCursor < s.chunks.size(); n++) {
            BlockPos coord = s.chunks.get(s.chunkCursor++);
            // getChunkNow returns only chunks already loaded, so the scan never loads chunks;
            // skipped ones are retried next pass.
            LevelChunk chunk = level.getChunkSource().getChunkNow(coord.getX(), coord.getZ());
            if (chunk == null) continue;
            for (BlockEntity be : chunk.getBlockEntities().values()) {
                BlockPos pos = be.getBlockPos();
                if (!inRange(s, pos)) continue;
                // Smokers are capped at 32 and stores at 96; further finds are ignored until
                // pruning frees room.
                if (be instanceof SmokerBlockEntity && s.smokers.size() < 32) s.smokers.add(pos.immutable());
                else if (storage(level, pos, owner) != null && s.stores.size() < 96) s.stores.add(pos.immutable());
            }
            LevelChunkSection[] sections = chunk.getSections();
            for (int i = 0; i < sections.length; i++) {
                // Block Y of the section's bottom layer.
                int y = chunk.getSectionYFromSectionIndex(i) << 4;
                BlockPos origin = new BlockPos(coord.getX() << 4, y, coord.getZ() << 4);
                // Queues a section only if its 16 layers overlap the anchor's ±24 band and the
                // palette check says it may hold a strain crop or farmland.
                if (y <= s.origin.getY() + 24 && y + 15 >= s.origin.getY() - 24 && sections[i].maybeHas(b -> b.getBlock() instanceof StrainCropBlock || b.is(Blocks.FARMLAND)) && s.queued.add(origin.asLong())) s.sections.add(new Section(origin));
            }
        }
        // At most 512 blocks per call, so one 4096-block section takes 8 calls.
        for (int probe = 0; probe < 512 && !s.sections.isEmpty(); probe++) {
            int i = s.blockCursor++;
            Section section = s.sections.peek();
            // Decodes the cursor as x = i & 15, z = (i >> 4) & 15, y = i >> 8; e.g. i = 273 gives
            // x 1, z 1, y 1.
            BlockPos pos = section.origin.offset(i & 15, i >> 8, i >> 4 & 15);
            if (inRange(s, pos) && level.hasChunkAt(pos)) {
                BlockState block = level.getBlockState(pos);
                if (block.getBlock() instanceof StrainCropBlock && s.crops.size() < 512) s.crops.add(pos.immutable());
                // A plot is the air block above farmland with a strain crop beside it; that air
                // position is stored, since planting happens there.
                if (block.is(Blocks.FARMLAND) && level.getBlockState(pos.above()).isAir() && s.plots.size() < 128 && adjacentStrain(level, pos.above()) != null) s.plots.add(pos.above().immutable());
            }
            // After the last block, the head section is dropped and the cursor reset for the next
            // one.
            if (s.blockCursor >= 4096) { s.sections.remove(); s.blockCursor = 0; }
        }
        // Pruning drops positions whose chunk is unloaded or whose block no longer fits; valid
        // ones come back on a later pass.
        s.stores.removeIf(p -> storage(level, p, owner) == null);
        s.smokers.removeIf(p -> !level.hasChunkAt(p) || !(level.getBlockEntity(p) instanceof SmokerBlockEntity));
        s.crops.removeIf(p -> !level.hasChunkAt(p) || !(level.getBlockState(p).getBlock() instanceof StrainCropBlock));
        s.plots.removeIf(p -> !level.hasChunkAt(p) || !level.getBlockState(p).isAir() || !level.getBlockState(p.below()).is(Blocks.FARMLAND));
        // Ends blocks whose timeout has passed.
        s.blocked.entrySet().removeIf(e -> e.getValue() <= now);
    }

    private static StrainDefinition adjacentStrain(ServerLevel level, BlockPos pos) {
        // Returns the strain of the first horizontally adjacent strain crop, or null when there is
        // none; if crops of several strains border the spot, direction order decides.
        for (Direction direction : Direction.Plane.HORIZONTAL) {
            BlockState state = level.getBlockState(pos.relative(direction));
            if (state.getBlock() instanceof StrainCropBlock crop) return StrainCatalog.get(crop.getStrainId());
        }
        return null;
    }

    private static void status(ConnoisseurEntity bro, String key) { bro.setWorkActivity(key); }

    /**
     * Runs one work step: it advances discovery, builds every applicable job from the current
     * finds and cargo, then walks to the best one or executes it. At most one job executes per
     * call, and with none to do, the companion patrols.
     */
    public static void tick(ConnoisseurEntity bro, ServerLevel level, ServerPlayer owner) {
        CompanionProgress state = bro.companion();
        if (state == null) return;
        // A missing Search is rebuilt at the saved anchor if there is one, otherwise at the
        // companion's current position.
        Search s = SEARCHES.computeIfAbsent(bro, b -> new Search(state.workAnchored ? new BlockPos(state.workX, state.workY, state.workZ) : bro.blockPosition()));
        Boolean allowed = level.getGameRules().get(GameRules.MOB_GRIEFING);
        // A false mobGriefing rule stops all work; a missing value counts as allowed.
        if (allowed != null && !allowed) { bro.getNavigation().stop(); status(bro, "disabled"); return; }
        // Shared by every approach call this tick, so at most eight path searches run per tick.
        s.pathBudget = 8;
        discover(s, level, owner);
        ArrayList<Job> jobs = new ArrayList<>();
        ArrayList<Stock> wetSupplies = new ArrayList<>(), fuelSupplies = new ArrayList<>();
        IdentityHashMap<Item, Stock> seedSupplies = new IdentityHashMap<>();
        // Unblocked stores, nearest first, so the supply lists below prefer close stock.
        List<BlockPos> orderedStores = s.stores.stream().filter(p -> !s.blocked.containsKey(p)).sorted(Comparator.comparingDouble(p -> bro.distanceToSqr(p.getX() + 0.5, p.getY(), p.getZ() + 0.5))).toList();
        // The first known smoker is the reference for what counts as fuel; with no smokers, no
        // fuel is gathered.
        SmokerBlockEntity sampleSmoker = s.smokers.isEmpty() ? null : (SmokerBlockEntity) level.getBlockEntity(s.smokers.iterator().next());
        for (BlockPos pos : orderedStores) {
            RandomizableContainerBlockEntity store = storage(level, pos, owner);
            if (store == null) continue;
            for (int i = 0; i < store.getContainerSize(); i++) {
                ItemStack stack = store.getItem(i);
                if (stack.isEmpty()) continue;
                int type = category(stack);
                // Supplies need more than one item, so fetching can leave one behind, keeping the
                // slot filled and the store's designation unchanged. At most 16 wet bud stacks are
                // listed.
                if (type == WET_BUD && stack.getCount() > 1 && wetSupplies.size() < 16) wetSupplies.add(new Stock(store, pos, i, stack));
                // Only the nearest stack of each seed item is kept, because stores are visited
                // nearest first and putIfAbsent keeps the first.
                if (type == 1 && stack.getCount() > 1) seedSupplies.putIfAbsent(stack.getItem(), new Stock(store, pos, i, stack));
                // Fuel is any unrelated, non-damageable, non-bucket item that the reference smoker
                // accepts in its fuel slot; at most 8 stacks.
                if (type == 0 && !stack.isDamageableItem() && sampleSmoker != null && sampleSmoker.canPlaceItem(1, stack) && !stack.is(Items.BUCKET) && fuelSupplies.size() < 8) fuelSupplies.add(new Stock(store, pos, i, stack));
            }
        }
        // Cargo that is not needed at a free smoker or an open plot goes back to a matching store.
        for (int c = 0; c < bro.workCargo.size(); c++) {
            final int slot = c; ItemStack carried = bro.workCargo.get(c);
            if (carried.isEmpty()) continue;
            // Wet bud is kept while any unblocked smoker the owner can open has an empty input
            // slot.
            if (category(carried) == WET_BUD && s.smokers.stream().anyMatch(p -> !s.blocked.containsKey(p) && ((SmokerBlockEntity) level.getBlockEntity(p)).canOpen(owner) && ((SmokerBlockEntity) level.getBlockEntity(p)).getItem(0).isEmpty())) continue;
            // Seeds are kept while an unblocked plot borders a crop of their strain.
            if (category(carried) == 1 && s.plots.stream().anyMatch(p -> { StrainDefinition d = adjacentStrain(level, p); return !s.blocked.containsKey(p) && d != null && carried.is(d.getSeedsItem()); })) continue;
            for (BlockPos pos : s.stores) {
                RandomizableContainerBlockEntity store = storage(level, pos, owner);
                // Deposits go only to stores already designated for the item's category and with
                // room left. Empty stores have designation 0 and unrelated cargo has category 0,
                // so neither takes part. The action reads the cargo slot when it runs, and insert
                // shrinks that stack in place, leaving any remainder in cargo.
                if (store != null && category(carried) != 0 && designation(store) == category(carried) && capacity(store, carried) != 0) jobs.add(new Job("deposit", pos, c, 0, () -> { insert(store, bro.workCargo.get(slot)); store.setChanged(); }));
            }
        }
        for (BlockPos pos : s.smokers) {
            SmokerBlockEntity smoker = (SmokerBlockEntity) level.getBlockEntity(pos);
            if (s.blocked.containsKey(pos) || !smoker.canOpen(owner)) continue;
            // Output slot 2 is taken whole when it holds bud and fits; priority 5 ranks above all
            // other kinds.
            ItemStack output = smoker.getItem(2); if (category(output) == 2 && canFitCargo(bro, List.of(output))) jobs.add(new Job("collect_smoker", pos, 2, 5, () -> { addCargo(bro, smoker.removeItem(2, smoker.getItem(2).getCount())); smoker.setChanged(); }));
            for (int c = 0; c < bro.workCargo.size(); c++) {
                final int slot = c; ItemStack stack = bro.workCargo.get(c); if (stack.isEmpty()) continue;
                // Wet bud targets input slot 0, fuel targets slot 1, and anything else gets -1.
                int destination = category(stack) == WET_BUD ? 0 : category(stack) == 0 && !stack.isDamageableItem() && smoker.canPlaceItem(1, stack) && !stack.is(Items.BUCKET) ? 1 : -1;
                // Fills an empty slot with 16 wet bud or 4 fuel split off the cargo stack; e.g.
                // carrying 40 wet bud leaves 24. Fueling ranks ahead of loading (10 vs 20).
                if (destination >= 0 && smoker.getItem(destination).isEmpty()) jobs.add(new Job(destination == 0 ? "load_hemp" : "fuel", pos, c, destination == 1 ? 10 : 20, () -> { smoker.setItem(destination, bro.workCargo.get(slot).split(destination == 0 ? 16 : 4)); smoker.setChanged(); }));
            }
            ArrayList<Stock> supplies = new ArrayList<>();
            // Fetching is offered only for an empty smoker slot that the cargo cannot already
            // fill.
            if (smoker.getItem(0).isEmpty() && bro.workCargo.stream().noneMatch(c1 -> category(c1) == WET_BUD)) supplies.addAll(wetSupplies);
            if (smoker.getItem(1).isEmpty() && bro.workCargo.stream().noneMatch(c1 -> !c1.isEmpty() && smoker.canPlaceItem(1, c1))) supplies.addAll(fuelSupplies);
            for (Stock supply : supplies) {
                // Wet bud fetches leave one item behind and fuel fetches do not: a 10-stack of wet
                // bud yields 9, a 2-stack of fuel yields 2.
                boolean wet = category(supply.stack) == WET_BUD; int amount = Math.min(wet ? 16 : 4, supply.stack.getCount() - (wet ? 1 : 0));
                if (amount > 0 && canFitCargo(bro, List.of(supply.stack.copyWithCount(amount)))) jobs.add(new Job(wet ? "fetch_hemp" : "fetch_fuel", supply.pos, supply.slot, wet ? 22 : 12, () -> { addCargo(bro, supply.store.removeItem(supply.slot, amount)); supply.store.setChanged(); }));
            }
        }
        // Loose related items within 24 blocks of the companion and inside the work area; the job
        // key carries the entity id.
        for (ItemEntity item : level.getEntitiesOfClass(ItemEntity.class, bro.getBoundingBox().inflate(24))) {
            if (category(item.getItem()) != 0 && !item.hasPickUpDelay() && canFitCargo(bro, List.of(item.getItem())) && inRange(s, item.blockPosition())) jobs.add(new Job("collect", item.blockPosition(), item.getId(), 6, () -> collectLoose(bro, item)));
        }
        for (BlockPos pos : s.crops) {
            // Pruning earlier this tick kept only strain crops here; only fully grown ones produce
            // work.
            StrainCropBlock crop = (StrainCropBlock) level.getBlockState(pos).getBlock(); if (!crop.isMaxAge(level.getBlockState(pos))) continue;
            StrainDefinition def = StrainCatalog.get(crop.getStrainId());
            // Harvest needs room for one hemp and one wet bud. On execution it re-checks full age,
            // adds both, resets the crop to age 0 in place and records the strain in the owner's
            // herbarium.
            if (def != null && canFitCargo(bro, List.of(new ItemStack(def.getHempItem()), new ItemStack(def.getProduct(PersonalStacks.Form.WET_BUD)))))
                jobs.add(new Job("harvest", pos, 0, 20, () -> { if (!crop.isMaxAge(level.getBlockState(pos))) return; addCargo(bro, new ItemStack(def.getHempItem())); addCargo(bro, new ItemStack(def.getProduct(PersonalStacks.Form.WET_BUD))); level.setBlock(pos, level.getBlockState(pos).setValue(StrainCropBlock.AGE, 0), Block.UPDATE_CLIENTS); HerbariumSavedData.get(level).unlockHemp(owner, crop.getStrainId()); HerbariumSavedData.get(level).recordCollection(owner, crop.getStrainId(), "cultivated"); }));
        }
        for (BlockPos pos : s.plots) {
            // Plots are skipped when blocked, when no strain crop borders them anymore, or when
            // that strain's age-0 crop could not survive there.
            if (s.blocked.containsKey(pos)) continue; StrainDefinition def = adjacentStrain(level, pos); if (def == null || !def.getCropBlock().getStateForAge(0).canSurvive(level, pos)) continue;
            // Plants from the first cargo slot holding the strain's seeds; execution re-checks for
            // air above farmland before placing and using one seed.
            for (int c = 0; c < bro.workCargo.size(); c++) { final int slot = c; if (bro.workCargo.get(c).is(def.getSeedsItem())) { jobs.add(new Job("plant", pos, c, 20, () -> { if (level.getBlockState(pos).isAir() && level.getBlockState(pos.below()).is(Blocks.FARMLAND)) { level.setBlock(pos, def.getCropBlock().stateForPlanting(level), Block.UPDATE_ALL); bro.workCargo.get(slot).shrink(1); } })); break; } }
            // Without matching seeds in cargo, fetches up to 8 from the nearest supply while
            // leaving one, so a stack of 5 yields 4.
            if (bro.workCargo.stream().noneMatch(c -> c.is(def.getSeedsItem()))) { Stock supply = seedSupplies.get(def.getSeedsItem()); if (supply != null) { int count = Math.min(8, supply.stack.getCount() - 1); if (count > 0 && canFitCargo(bro, List.of(supply.stack.copyWithCount(count)))) jobs.add(new Job("fetch_seeds", supply.pos, supply.slot, 22, () -> { addCargo(bro, supply.store.removeItem(supply.slot, count)); supply.store.setChanged(); })); } }
        }
        // With nothing else to do, move items out of mixed stores into stores designated for their category.
        if (jobs.isEmpty()) for (BlockPos pos : orderedStores) {
            // Only stores with designation -1, meaning mixed or holding unrelated items, serve as
            // sources.
            RandomizableContainerBlockEntity source = storage(level, pos, owner); if (source == null || designation(source) != -1) continue;
            // Takes the whole first related stack that fits in cargo and has a designated store
            // with room, at most one sort job per source; a deposit job on a later tick can then
            // carry it there.
            for (int slot = 0; slot < source.getContainerSize(); slot++) { final int index = slot; ItemStack stack = source.getItem(slot); int type = category(stack); if (type == 0 || !canFitCargo(bro, List.of(stack))) continue; boolean destination = s.stores.stream().anyMatch(p -> { RandomizableContainerBlockEntity dest = storage(level, p, owner); return dest != null && designation(dest) == type && capacity(dest, stack) > 0; }); if (destination) { jobs.add(new Job("sort", pos, slot, 20, () -> { addCargo(bro, source.removeItem(index, source.getItem(index).getCount())); source.setChanged(); })); break; } }
        }
        // Drops blocked targets, and any target another live companion in this level is heading
        // for while its workUntil time, compared with overworld game time, has not passed.
        jobs.removeIf(job -> s.blocked.containsKey(job.pos)); jobs.removeIf(job -> SEARCHES.entrySet().stream().anyMatch(e -> e.getKey() != bro && e.getKey().level() == level && !e.getKey().isRemoved() && e.getValue().target != null && job.pos.equals(e.getValue().target) && e.getKey().companion() != null && level.getServer().overworld().getGameTime() < e.getKey().companion().workUntil));
        // The score is priority * 1000 + 16 * squared distance, plus 1000 when the kind repeats
        // the last one. Example: harvest (20) at 5 blocks scores 20400, and fuel (10) at 20 blocks
        // scores 16400, so fuel wins.
        jobs.sort(Comparator.comparingDouble((Job j) -> j.priority * 1000 + 16 * bro.distanceToSqr(j.pos.getX() + 0.5, j.pos.getY(), j.pos.getZ() + 0.5) + (j.kind.equals(s.lastKind) ? 1000 : 0)));
        // The job already being walked to moves to the front so the companion does not switch
        // targets each tick.
        if (!s.targetKey.isEmpty()) for (int i = 0; i < jobs.size(); i++) if (jobs.get(i).key().equals(s.targetKey)) { jobs.add(0, jobs.remove(i)); break; }
        int attempts = 0;
        for (Job job : jobs) {
            // Tries at most four unblocked jobs per tick. An unreachable one falls through to the
            // next, one still being approached ends the tick, and a reached one runs at once,
            // clears the target and marks companion data dirty.
            if (s.blocked.containsKey(job.pos)) continue; if (++attempts > 4) break; int approach = approach(bro, s, job.pos, job.key()); if (approach < 0) continue; status(bro, job.kind); if (approach == 0) return; job.execute.run(); s.lastKind = job.kind; s.target = null; s.targetKey = ""; s.walkTicks = 0; bro.getNavigation().stop(); CompanionService.dirty(level); return;
        }
        s.target = null; s.targetKey = "";
        // Full only when every cargo slot holds a complete stack.
        boolean full = bro.workCargo.stream().allMatch(c -> !c.isEmpty() && c.getCount() >= c.getMaxStackSize());
        // Idle status by precedence: full cargo, then any block, then crops still growing, else
        // searching.
        status(bro, full ? "storage_full" : !s.blocked.isEmpty() ? "blocked" : !s.crops.isEmpty() ? "growing" : "searching");
        // Patrol steps are at least 60 ticks apart and wait for the current path to finish.
        if (level.getGameTime() >= s.nextPatrol && bro.getNavigation().isDone()) {
            s.nextPatrol = level.getGameTime() + 60L;
            ArrayList<BlockPos> destinations = new ArrayList<>();
            destinations.addAll(s.crops); destinations.addAll(s.stores); destinations.addAll(s.smokers);
            // A random known crop, store or smoker; if there are none, a random point within ±96
            // of the anchor, since nextInt(193) - 96 gives -96 to 96.
            BlockPos destination = destinations.isEmpty() ? s.origin.offset(level.getRandom().nextInt(193) - 96, 0, level.getRandom().nextInt(193) - 96) : destinations.get(level.getRandom().nextInt(destinations.size()));
            double dx = destination.getX() - bro.getX(), dz = destination.getZ() - bro.getZ(), length = Math.max(1, Math.sqrt(dx * dx + dz * dz));
            // Steps at most 16 blocks toward the destination; e.g. one 30 east and 40 south is 50
            // away, giving a step of 9.6 and 12.8. length is at least 1 so the division never uses
            // zero.
            int x = (int) Math.floor(bro.getX() + dx / length * Math.min(16, length)), z = (int) Math.floor(bro.getZ() + dz / length * Math.min(16, length));
            // Searches from 3 above to 3 below for two air blocks over a sturdy top face and stops
            // at the first spot navigation accepts.
            for (int y = bro.blockPosition().getY() + 3; y >= bro.blockPosition().getY() - 3; y--) { BlockPos candidate = new BlockPos(x, y, z); if (level.hasChunkAt(candidate) && inRange(s, candidate) && level.getBlockState(candidate).isAir() && level.getBlockState(candidate.above()).isAir() && level.getBlockState(candidate.below()).isFaceSturdy(level, candidate.below(), Direction.UP) && bro.getNavigation().moveTo(x + 0.5, y, z + 0.5, 0.6)) return; }
        }
    }

    // 1 = within reach, 0 = still walking, -1 = unreachable (position gets blocked for a while).
    private static int approach(ConnoisseurEntity bro, Search s, BlockPos pos, String key) {
        Level level = bro.level(); double distance = bro.distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5);
        // Reach is 2 blocks (4 squared) for loose items and 3 blocks (9 squared) otherwise. It
        // also needs a clear line from the eyes to the block centre, where hitting the target
        // block itself counts as clear.
        if (distance <= (key.startsWith("collect:") ? 4 : 9)) { BlockHitResult hit = level.clip(new ClipContext(bro.getEyePosition(), Vec3.atCenterOf(pos), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, bro)); if (hit.getType() == HitResult.Type.MISS || hit.getBlockPos().equals(pos)) return 1; }
        // A new target resets stall tracking and drops the old path.
        if (!key.equals(s.targetKey)) { s.targetKey = key; s.target = pos; s.walkTicks = 0; s.previous = bro.position(); bro.getNavigation().stop(); }
        // Each call with under 0.2 blocks of movement (0.04 squared) adds 10, and any larger
        // movement resets the count.
        if (s.previous != null && bro.position().distanceToSqr(s.previous) < 0.04) s.walkTicks += 10; else s.walkTicks = 0; s.previous = bro.position();
        // Ten stalled calls in a row block the position for 1200 ticks.
        if (s.walkTicks >= 100) { s.blocked.put(pos, level.getGameTime() + 1200L); s.target = null; s.targetKey = ""; bro.getNavigation().stop(); return -1; }
        // Re-plans when navigation is idle or in the first 10 ticks of every 40. Beyond 24 blocks
        // (576 squared) it aims for a waypoint 16 blocks along the heading, turning up to ±90
        // degrees in 30-degree steps and trying height offsets up to ±3; the spot needs free feet
        // and head over a solid block. Each path search costs one pathBudget unit, and running out
        // returns 0 to retry next tick.
        if (bro.getNavigation().isDone() || bro.tickCount % 40 < 10) { if (distance > 576) { double dx = pos.getX() + 0.5 - bro.getX(), dz = pos.getZ() + 0.5 - bro.getZ(), a = Math.atan2(dz, dx); for (int turn : new int[]{0, 30, -30, 60, -60, 90, -90}) { double r = a + Math.toRadians(turn); int x = (int) Math.floor(bro.getX() + Math.cos(r) * 16), z = (int) Math.floor(bro.getZ() + Math.sin(r) * 16); for (int dy : new int[]{0, 1, -1, 2, -2, 3, -3}) { BlockPos step = new BlockPos(x, bro.blockPosition().getY() + dy, z); if (!inRange(s, step) || !level.hasChunkAt(step) || !level.getBlockState(step).getCollisionShape(level, step).isEmpty() || !level.getBlockState(step.above()).getCollisionShape(level, step.above()).isEmpty() || level.getBlockState(step.below()).getCollisionShape(level, step.below()).isEmpty()) continue; if (s.pathBudget-- <= 0) return 0; Path path = bro.getNavigation().createPath(step, 0); if (path != null && path.canReach() && bro.getNavigation().moveTo(path, 0.65)) return 0; } } s.blocked.put(pos, level.getGameTime() + 1200L); s.target = null; s.targetKey = ""; return -1; }
        boolean found = false; ArrayList<BlockPos> stands = new ArrayList<>();
        // Near targets are worked from one of the four horizontal neighbours, nearest first, with
        // free feet and head.
        for (Direction direction : Direction.Plane.HORIZONTAL) stands.add(pos.relative(direction));
        stands.sort(Comparator.comparingDouble(p -> bro.distanceToSqr(p.getX() + 0.5, p.getY(), p.getZ() + 0.5)));
        for (BlockPos stand : stands) { if (!level.hasChunkAt(stand) || !level.getBlockState(stand).getCollisionShape(level, stand).isEmpty() || !level.getBlockState(stand.above()).getCollisionShape(level, stand.above()).isEmpty()) continue; if (s.pathBudget-- <= 0) return 0; Path path = bro.getNavigation().createPath(stand, 0); if (path != null && path.canReach() && bro.getNavigation().moveTo(path, 0.65)) { found = true; break; } }
        // No reachable stand blocks the target for 1200 ticks.
        if (!found) { s.blocked.put(pos, level.getGameTime() + 1200L); s.target = null; s.targetKey = ""; return -1; }
        return 0;
        }
        // Between re-plans the current path keeps running.
        return 0;
    }

    public static boolean collectLoose(ConnoisseurEntity bro, ItemEntity item) {
        // Picks up a loose related item only on the server, within 2 blocks, without pickup delay,
        // and only when its full count fits; otherwise it returns false and leaves the item. A
        // copy goes into cargo before the entity is discarded.
        if (bro.level().isClientSide() || !item.isAlive() || item.hasPickUpDelay() || bro.distanceToSqr(item) > 4
                || category(item.getItem()) == 0 || cargoCapacity(bro, item.getItem()) < item.getItem().getCount()) return false;
        addCargo(bro, item.getItem().copy()); item.discard(); return true;
    }
    private static int capacity(Container container, ItemStack stack) {
        // Sums free room for stack over the slots that accept it. Each empty slot adds the smaller
        // of the two stack limits, and a matching slot adds what it lacks, e.g. 4 for a slot
        // holding 60 of 64.
        int available = 0;
        for (int slot = 0; slot < container.getContainerSize(); slot++) if (container.canPlaceItem(slot, stack)) {
            ItemStack current = container.getItem(slot); int max = Math.min(stack.getMaxStackSize(), container.getMaxStackSize());
            if (current.isEmpty()) available += max; else if (ItemStack.isSameItemSameComponents(current, stack)) available += Math.max(0, max - current.getCount());
        }
        return available;
    }

    private static void insert(Container container, ItemStack stack) {
        // Fills slots in order and takes items out of the passed stack itself, so the caller's
        // stack keeps only what did not fit.
        for (int slot = 0; slot < container.getContainerSize() && !stack.isEmpty(); slot++) {
            if (!container.canPlaceItem(slot, stack)) continue;
            ItemStack current = container.getItem(slot); int max = Math.min(stack.getMaxStackSize(), container.getMaxStackSize());
            if (current.isEmpty()) { int moved = Math.min(max, stack.getCount()); container.setItem(slot, stack.split(moved)); }
            else if (ItemStack.isSameItemSameComponents(current, stack)) { int moved = Math.min(max - current.getCount(), stack.getCount()); if (moved > 0) { current.grow(moved); stack.shrink(moved); } }
        }
    }

    // Simulates adding all stacks to a copy of the cargo.
    private static boolean canFitCargo(ConnoisseurEntity bro, List<ItemStack> incoming) {
        // Incoming stacks fill one shared copy in order, so they compete for the same empty slots;
        // with one empty slot and nothing to merge into, hemp plus wet bud fails.
        ArrayList<ItemStack> copy = new ArrayList<>();
        for (ItemStack stack : bro.workCargo) copy.add(stack.copy());
        for (ItemStack source : incoming) {
            int left = source.getCount();
            for (int slot = 0; slot < copy.size() && left > 0; slot++) {
                ItemStack current = copy.get(slot);
                if (current.isEmpty()) { int moved = Math.min(source.getMaxStackSize(), left); copy.set(slot, source.copyWithCount(moved)); left -= moved; }
                else if (ItemStack.isSameItemSameComponents(current, source)) { int moved = Math.min(source.getMaxStackSize() - current.getCount(), left); if (moved > 0) { current.grow(moved); left -= moved; } }
            }
            if (left > 0) return false;
        }
        return true;
    }

    private static int cargoCapacity(ConnoisseurEntity bro, ItemStack stack) {
        // Room for stack in cargo: a full stack size for each empty slot plus what each matching
        // slot lacks.
        int space = 0;
        for (ItemStack current : bro.workCargo) {
            if (current.isEmpty()) { space += stack.getMaxStackSize(); continue; }
            if (ItemStack.isSameItemSameComponents(current, stack)) space += Math.max(0, stack.getMaxStackSize() - current.getCount());
        }
        return space;
    }

    private static void addCargo(ConnoisseurEntity bro, ItemStack stack) {
        // Merges in slot order: an empty slot takes a copy of the rest, and a matching slot is
        // topped up.
        for (int slot = 0; slot < bro.workCargo.size() && !stack.isEmpty(); slot++) {
            ItemStack current = bro.workCargo.get(slot);
            if (current.isEmpty()) { bro.workCargo.set(slot, stack.copy()); stack.setCount(0); }
            else if (ItemStack.isSameItemSameComponents(current, stack)) { int count = Math.min(stack.getCount(), current.getMaxStackSize() - current.getCount()); if (count > 0) { current.grow(count); stack.shrink(count); } }
        }
        // Every use in this class is preceded by a fit check in the same tick, so leftover items
        // mean the cargo changed in between.
        if (!stack.isEmpty()) throw new IllegalStateException("Companion cargo capacity changed during server transaction");
    }
}
