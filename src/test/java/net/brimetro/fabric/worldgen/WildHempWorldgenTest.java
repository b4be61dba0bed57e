/*
 * Generates rows of chunks, one biome per row, and checks which wild sprouts grow there: the
 * jungle must hold the thai and colombian gold sprouts and nothing outside its four jungle ids,
 * plains only wild hemp, and desert nothing.
 */
package net.brimetro.fabric.worldgen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;
import java.util.stream.Collectors;

import net.brimetro.host.Host;
import net.minecraft.core.registries.BuiltInRegistries;
import org.junit.jupiter.api.Test;

public class WildHempWorldgenTest {
    /** The block ids the chunks of one row hold above their grass. */
    private static Set<String> generate(Host host, int row, String biome) {
        // Row 2, for example, covers z 32 to 47.
        for (int x = 0; x < 12; x++) host.generateChunk(x, row, biome);
        return host.level.blocks().entrySet().stream()
                .filter(e -> e.getKey().getY() == 64 && e.getKey().getZ() >= row * 16 && e.getKey().getZ() < row * 16 + 16)
                .map(e -> BuiltInRegistries.BLOCK.getKey(e.getValue().getBlock()).getPath()).collect(Collectors.toSet());
    }

    @Test
    void wildSproutsGrowOnlyInTheBiomesTheirTagsName() {
        Host host = new Host(false);
        Set<String> jungle = generate(host, 0, "minecraft:jungle");
        assertTrue(jungle.contains("wild_thai") && jungle.contains("wild_colombian_gold"), jungle.toString());
        assertTrue(Set.of("wild_thai", "wild_colombian_gold", "wild_brazilian_landrace", "wild_hawaiian").containsAll(jungle), jungle.toString());
        // One host serves all three rows, so their blocks share one level and the z filter keeps
        // rows 0, 2 and 4 apart.
        assertEquals(Set.of("wild_hemp"), generate(host, 2, "minecraft:plains"));
        assertEquals(Set.of(), generate(host, 4, "minecraft:desert"));
    }
}
