/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.world.level.storage.loot.providers.number.ints;

/** The compost chances an item may be given. */
public final class ContextIntProviders {
    public static final Chance COMPOSTABLE_LOW = new Chance(0.3F);
    public static final Chance COMPOSTABLE_MEDIUM = new Chance(0.65F);

    private ContextIntProviders() {
    }

    public record Chance(float chance) {
    }
}
