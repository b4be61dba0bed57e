/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.world.level.levelgen;

public final class GenerationStep {
    public enum Decoration { RAW_GENERATION, LAKES, UNDERGROUND_ORES, VEGETAL_DECORATION, TOP_LAYER_MODIFICATION }

    private GenerationStep() {
    }
}
