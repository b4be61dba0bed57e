/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/** A world: it really holds blocks, block entities and entities, and keeps time. */
public class Level implements LevelReader, BlockAndTintGetter {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("overworld"));

    protected final Map<BlockPos, BlockState> blocks = new HashMap<>();
    protected final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    /** Sounds played, newest last, so a host can report them. */
    public final List<String> sounds = new ArrayList<>();
    private final boolean clientSide;
    private final RandomSource random = RandomSource.create();
    protected long gameTime;
    protected long dayTime = 1000;

    public Level(boolean clientSide) {
        this.clientSide = clientSide;
    }

    public boolean isClientSide() { return clientSide; }
    public RandomSource getRandom() { return random; }
    public long getGameTime() { return gameTime; }
    public long getDayTime() { return dayTime; }
    public void setDayTime(long time) { dayTime = time; }
    public ResourceKey<Level> dimension() { return OVERWORLD; }
    /**
     * Always null in this stub; in the game a server-side level returns its server.
     */
    public MinecraftServer getServer() { return null; }
    public HolderGetter.Provider registryAccess() { return HolderGetter.Provider.BUILT_IN; }
    public boolean hasChunkAt(BlockPos pos) { return true; }
    public boolean mayInteract(Player player, BlockPos pos) { return true; }

    /** Daylight: full in the day, none at night. */
    public int getMaxLocalRawBrightness(BlockPos pos) { return dayTime % 24000L < 13000L ? 15 : 0; }

    /** The ground of a flat world: grass at height 63 over dirt, air above, wherever nothing was placed. */
    public static final int SURFACE = 63;

    @Override
    public BlockState getBlockState(BlockPos pos) {
        BlockState placed = blocks.get(pos);
        if (placed != null) return placed;
        return (pos.getY() > SURFACE ? Blocks.AIR : pos.getY() == SURFACE ? Blocks.GRASS_BLOCK : Blocks.DIRT).defaultBlockState();
    }

    @Override
    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    public Map<BlockPos, BlockEntity> blockEntities() { return blockEntities; }
    public Map<BlockPos, BlockState> blocks() { return blocks; }

    /** Places a state; a new block gets a fresh block entity when it carries one. */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        BlockState old = getBlockState(pos);
        if (state.isAir() && pos.getY() > SURFACE) blocks.remove(pos); else blocks.put(pos, state);
        BlockEntity existing = blockEntities.get(pos);
        if (old.getBlock() != state.getBlock()) {
            if (existing != null) existing.setRemoved();
            blockEntities.remove(pos);
            if (state.getBlock() instanceof EntityBlock entityBlock) {
                BlockEntity created = entityBlock.newBlockEntity(pos, state);
                if (created != null) {
                    created.setLevel(this);
                    blockEntities.put(pos, created);
                }
            }
        } else if (existing != null) {
            existing.setBlockState(state);
        }
        // Always true here, and the flags are ignored; the game returns false when nothing changed
        // and updates neighbours and clients as the flags ask.
        return true;
    }

    public boolean removeBlock(BlockPos pos, boolean moving) {
        return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
    }

    public void blockEntityChanged(BlockPos pos) {
    }

    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    /**
     * The heightmap type is ignored here: one above the highest placed block in the column, else
     * 64; the game keeps a separate height for each type.
     */
    public int getHeight(Heightmap.Types type, int x, int z) {
        int top = SURFACE + 1;
        for (BlockPos pos : blocks.keySet()) if (pos.getX() == x && pos.getZ() == z && pos.getY() + 1 > top) top = pos.getY() + 1;
        return top;
    }

    public boolean addFreshEntity(Entity entity) {
        entity.setLevel(this);
        entities.add(entity);
        return true;
    }

    public void removeEntity(Entity entity) { entities.remove(entity); }
    public List<Entity> entities() { return entities; }

    public Entity getEntity(int id) {
        for (Entity entity : entities) if (entity.getId() == id) return entity;
        return null;
    }

    public Entity getEntity(UUID uuid) {
        for (Entity entity : entities) if (entity.getUUID().equals(uuid)) return entity;
        return null;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        return getEntitiesOfClass(type, box, entity -> true);
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity entity : List.copyOf(entities)) {
            // Tests the entity's position against the box, where the game tests whether its
            // bounding box overlaps.
            if (type.isInstance(entity) && !entity.isRemoved() && box.contains(entity.position()) && filter.test(type.cast(entity))) found.add(type.cast(entity));
        }
        return found;
    }

    /**
     * Checks only placed occluding blocks, as full cubes, and not the default ground or entities,
     * unlike the game, which uses collision shapes and counts entities too.
     */
    public boolean noCollision(Entity entity, AABB box) {
        for (BlockPos pos : blocks.keySet()) {
            if (getBlockState(pos).canOcclude() && box.intersects(new AABB(pos))) return false;
        }
        return true;
    }

    /** Walks the segment in small steps and stops at the first block that occludes. */
    public BlockHitResult clip(ClipContext context) {
        // The block and fluid modes and the entity are ignored; the game traces against the shapes
        // they select.
        Vec3 from = context.from();
        Vec3 to = context.to();
        double length = from.distanceTo(to);
        for (double step = 0; step <= length; step += 0.1) {
            Vec3 at = from.add(to.subtract(from).scale(length == 0 ? 0 : step / length));
            BlockPos pos = BlockPos.containing(at);
            if (getBlockState(pos).canOcclude()) return new BlockHitResult(at, HitResult.Type.BLOCK, pos);
        }
        return new BlockHitResult(to, HitResult.Type.MISS, BlockPos.containing(to));
    }

    public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(sound.location().toString());
    }

    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(sound.location().toString());
    }

    public void addParticle(ParticleTypes.Type particle, double x, double y, double z, double dx, double dy, double dz) {
    }
}
