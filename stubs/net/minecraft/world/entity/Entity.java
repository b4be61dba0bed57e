/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** Something in a world: it has an id, a position, synched data and the world it is in. */
public class Entity {
    public enum RemovalReason { KILLED, DISCARDED, UNLOADED_TO_CHUNK, CHANGED_DIMENSION }

    private static int nextId;
    private final int id = ++nextId;
    private final EntityType<?> type;
    protected Level level;
    private UUID uuid = UUID.randomUUID();
    private double x;
    private double y;
    private double z;
    private float yRot;
    private float xRot;
    public int tickCount;
    protected final RandomSource random = RandomSource.create();
    protected final SynchedEntityData entityData;
    private RemovalReason removalReason;
    private Component customName;
    private boolean invisible;
    private Pose pose = Pose.STANDING;
    private final Map<DataComponentType<?>, Object> components = new HashMap<>();

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder();
        defineSynchedData(builder);
        entityData = builder.build();
    }

    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    public EntityType<?> getType() { return type; }
    public int getId() { return id; }
    public UUID getUUID() { return uuid; }
    public Level level() { return level; }
    public RandomSource getRandom() { return random; }
    public void setLevel(Level level) { this.level = level; }
    public HolderGetter.Provider registryAccess() { return level.registryAccess(); }
    /**
     * A new DamageSources is built on each call, whereas the game returns the one held by the
     * entity's level.
     */
    public DamageSources damageSources() { return new DamageSources(); }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public float getYRot() { return yRot; }
    public float getXRot() { return xRot; }
    public Vec3 position() { return new Vec3(x, y, z); }
    public BlockPos blockPosition() { return BlockPos.containing(position()); }
    public float getBbWidth() { return type == null ? 0.6F : type.width(); }
    public float getBbHeight() { return type == null ? 1.8F : type.height(); }
    public double getEyeY() { return y + getBbHeight() * 0.85F; }
    public Vec3 getEyePosition() { return new Vec3(x, getEyeY(), z); }

    public AABB getBoundingBox() {
        double half = getBbWidth() / 2.0;
        return new AABB(x - half, y, z - half, x + half, y + getBbHeight(), z + half);
    }

    /** The unit vector the entity faces, from its yaw and pitch in degrees. */
    public Vec3 getLookAngle() {
        double yaw = Math.toRadians(-yRot), pitch = Math.toRadians(-xRot);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void setPos(Vec3 pos) { setPos(pos.x, pos.y, pos.z); }
    public void setYRot(float yRot) { this.yRot = yRot; }
    public void setXRot(float xRot) { this.xRot = xRot; }

    public void snapTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public double distanceToSqr(double ox, double oy, double oz) { return position().distanceToSqr(ox, oy, oz); }
    public double distanceToSqr(Vec3 other) { return position().distanceToSqr(other); }
    public double distanceToSqr(Entity other) { return distanceToSqr(other.position()); }

    /**
     * This only counts ticks; the game's tick also runs the base entity update for fire, fluids,
     * portals and the like.
     */
    public void tick() { tickCount++; }

    public boolean isAlive() { return !isRemoved(); }
    public boolean isRemoved() { return removalReason != null; }
    public void discard() { remove(RemovalReason.DISCARDED); }
    public void remove(RemovalReason reason) { removalReason = reason; }

    public boolean hasCustomName() { return customName != null; }
    public Component getCustomName() { return customName; }
    public Component getName() { return hasCustomName() ? customName : Component.translatable(type == null ? "entity.unknown" : type.getDescriptionId()); }
    public Component getDisplayName() { return getName(); }
    public boolean isInvisible() { return invisible; }
    public void setInvisible(boolean invisible) { this.invisible = invisible; }
    public Pose getPose() { return pose; }
    public void setPose(Pose pose) { this.pose = pose; }
    /**
     * These four are fixed here: never in water, always on ground, never a passenger and never a
     * spectator, while the game works each out from the entity's state.
     */
    public boolean isInWater() { return false; }
    public boolean onGround() { return true; }
    public boolean isPassenger() { return false; }
    public boolean isSpectator() { return false; }

    public void playSound(SoundEvent sound, float volume, float pitch) {
        level.playSound(null, x, y, z, sound, SoundSource.NEUTRAL, volume, pitch);
    }

    public <T> void setComponent(DataComponentType<T> type, T value) { components.put(type, value); }

    /**
     * Only the UUID and the subclass data are read here; the game's load also restores position,
     * rotation, motion, custom name and other flags.
     */
    public void load(ValueInput input) {
        String saved = input.getStringOr("UUID", "");
        if (!saved.isEmpty()) uuid = UUID.fromString(saved);
        readAdditionalSaveData(input);
    }

    protected void addAdditionalSaveData(ValueOutput output) {
    }

    protected void readAdditionalSaveData(ValueInput input) {
    }
}
