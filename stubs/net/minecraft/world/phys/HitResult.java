/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.world.phys;

/** What a look or a ray hit. */
public abstract class HitResult {
    protected final Vec3 location;

    protected HitResult(Vec3 location) { this.location = location; }

    public Vec3 getLocation() { return location; }
    public abstract Type getType();

    public enum Type { MISS, BLOCK, ENTITY }
}
