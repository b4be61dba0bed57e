/*
 * Plants seeds on farmland in a shared Fabric host and ticks until the crops ripen, then checks
 * their drops: ripe strain crops give their buds and seeds, ripe hemp gives hemp and seeds, and
 * wild hemp and unripe crops give only seeds. At night only a crop under a UV lamp grows. Each
 * test uses its own x columns so plants in the shared level stay apart.
 */
package net.brimetro.world.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.brimetro.Brimetro;
import net.brimetro.host.Host;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import org.junit.jupiter.api.Test;

class StrainCropTest {
    private static final Host HOST = new Host(false);

    /**
     * Lays farmland at y 64, puts the seeds in slot 0 and uses them on the soil; the crop is the
     * block above.
     */
    private static BlockPos plant(int x, String strain) {
        BlockPos soil = new BlockPos(x, 64, 0);
        HOST.level.setBlock(soil, Blocks.FARMLAND.defaultBlockState(), 3);
        HOST.player.getInventory().setItem(0, new ItemStack(BuiltInRegistries.ITEM.getValue(Brimetro.id(strain + "_seeds"))));
        HOST.useOn(soil);
        return soil.above();
    }

    private static int age(BlockPos pos) {
        return HOST.level.getBlockState(pos).getValue(CropBlock.AGE);
    }

    private static List<String> dropsOf(BlockPos pos) {
        // Old item entities are cleared first so only this break's drops count; the ids come back
        // sorted.
        HOST.level.entities().removeIf(e -> e instanceof ItemEntity);
        HOST.breakBlock(pos);
        return HOST.level.entities().stream().filter(e -> e instanceof ItemEntity)
                .map(e -> BuiltInRegistries.ITEM.getKey(((ItemEntity) e).getItem().getItem()).getPath()).sorted().toList();
    }

    @Test
    void plantedSeedsGrowToTheLastAgeAndDropTheirStrainsBudsAndSeeds() {
        BlockPos thai = plant(0, "thai");
        BlockPos afghani = plant(2, "afghani");
        // Up to 40,000 ticks for both to reach age 7, the last crop age; random growth makes the
        // exact count vary.
        for (int tick = 0; tick < 40_000 && (age(thai) < 7 || age(afghani) < 7); tick++) HOST.tick();
        assertTrue(dropsOf(thai).containsAll(List.of("thai_seeds", "thai_wet_bud")));
        assertTrue(dropsOf(afghani).containsAll(List.of("afghani_seeds", "afghani_wet_bud")));
    }

    @Test
    void ripeHempDropsHempAndSeedsAndWildHempDropsSeeds() {
        BlockPos hemp = plant(6, "hemp");
        for (int tick = 0; tick < 40_000 && age(hemp) < 7; tick++) HOST.tick();
        // distinct, because drop counts vary; the sorted order puts hemp before hemp_seeds.
        assertEquals(List.of("hemp", "hemp_seeds"), dropsOf(hemp).stream().distinct().toList());
        BlockPos wild = new BlockPos(8, 64, 3);
        HOST.level.setBlock(wild, BuiltInRegistries.BLOCK.getValue(Brimetro.id("wild_hemp")).defaultBlockState(), 3);
        assertEquals(List.of("hemp_seeds"), dropsOf(wild).stream().distinct().toList());
    }

    @Test
    void anUnripeCropDropsOneSeedOnly() {
        // A freshly planted crop is at age 0, so the list has exactly one entry.
        assertEquals(List.of("hawaiian_seeds"), dropsOf(plant(4, "hawaiian")));
    }

    @Test
    void atNightOnlyACropUnderAUvLampGrows() {
        // Day time 18000 is midnight, so only the lamp can pass the light check in randomTick; the
        // lamp sits three blocks above the lit crop.
        HOST.level.setDayTime(18_000);
        BlockPos lit = plant(10, "thai");
        BlockPos dark = plant(13, "thai");
        HOST.level.setBlock(lit.offset(0, 3, 0), BuiltInRegistries.BLOCK.getValue(Brimetro.id("uv_lamp")).defaultBlockState(), 3);
        for (int tick = 0; tick < 6_000; tick++) HOST.tick();
        assertTrue(age(lit) > 0);
        assertEquals(0, age(dark));
        // Day time is set back so later tests in the shared host grow in daylight.
        HOST.level.setDayTime(1_000);
    }
}
