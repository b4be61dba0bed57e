/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.entity.Mob;
import net.minecraft.core.particles.ParticleTypes;

/** The server's world: it ticks blocks, block entities and entities. */
public class ServerLevel extends Level implements ServerLevelAccessor {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage = new DimensionDataStorage();
    private final GameRules gameRules = new GameRules();
    private final WorldBorder worldBorder = new WorldBorder();
    private final ServerChunkCache chunkSource = new ServerChunkCache(this);
    /** Particles sent to clients, newest last, so a host can report them. */
    public final List<String> particles = new ArrayList<>();

    public ServerLevel(MinecraftServer server) {
        super(false);
        this.server = server;
    }

    @Override
    public MinecraftServer getServer() { return server; }
    @Override
    public ServerLevel getLevel() { return this; }
    public DimensionDataStorage getDataStorage() { return dataStorage; }
    public GameRules getGameRules() { return gameRules; }
    public WorldBorder getWorldBorder() { return worldBorder; }
    public ServerChunkCache getChunkSource() { return chunkSource; }
    /**
     * The difficulty is fixed here, unlike the game, which works it out from the world difficulty,
     * day time, moon phase and local inhabited time.
     */
    public DifficultyInstance getCurrentDifficultyAt(BlockPos pos) { return new DifficultyInstance(1.5F); }
    public long getOverworldClockTime() { return server.overworld().getDayTime(); }

    public List<ServerPlayer> players() {
        List<ServerPlayer> players = new ArrayList<>();
        for (Entity entity : entities) if (entity instanceof ServerPlayer player) players.add(player);
        return players;
    }

    public Iterable<Entity> getAllEntities() { return List.copyOf(entities); }

    /**
     * Only the type name and count are recorded, and the count is returned, unlike the game, which
     * returns how many players the particles were sent to.
     */
    public int sendParticles(ParticleTypes.Type type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        particles.add(type.name() + " x" + count);
        return count;
    }

    /** One game tick: time, random block ticks, block entity tickers, then entities. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void tick() {
        gameTime++;
        dayTime++;
        for (BlockPos pos : List.copyOf(blocks.keySet())) {
            BlockState state = getBlockState(pos);
            // The chance is fixed here, unlike the game, which reads the randomTickSpeed game
            // rule.
            if (state.isRandomlyTicking() && getRandom().nextInt(4096) < 3 * 16) state.randomTick(this, pos, getRandom());
        }
        for (BlockEntity entity : List.copyOf(blockEntities.values())) {
            if (entity.isRemoved() || !(entity.getBlockState().getBlock() instanceof EntityBlock block)) continue;
            BlockEntityTicker ticker = block.getTicker(this, entity.getBlockState(), entity.getType());
            if (ticker != null) ticker.tick(this, entity.getBlockPos(), entity.getBlockState(), entity);
        }
        for (Entity entity : List.copyOf(entities)) {
            if (entity.isRemoved()) entities.remove(entity);
            else entity.tick();
        }
        entities.removeIf(Entity::isRemoved);
    }
}
