/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.core.particles;

/** The particles the mod shows. */
public final class ParticleTypes {
    public static final Type END_ROD = new Type("end_rod");
    public static final Type ANGRY_VILLAGER = new Type("angry_villager");
    public static final Type CAMPFIRE_COSY_SMOKE = new Type("campfire_cosy_smoke");

    private ParticleTypes() {
    }

    /** One kind of particle. */
    public record Type(String name) {
    }
}
