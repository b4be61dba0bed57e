/*
 * Gives every state of the UV lamp block a shader material id in Iris's block state id map. It
 * borrows the id of crying obsidian, then the nether portal's, then a fixed default.
 * updateIrisMapInMemory fetches that map by reflection, only when the iris mod is loaded, and
 * passes it to injectUVLamp. Failures in either step are logged at debug level and otherwise
 * swallowed.
 */
package net.brimetro.client.compat;

import it.unimi.dsi.fastutil.objects.Object2IntMap;

import java.lang.reflect.Method;

import net.brimetro.Brimetro;
import net.brimetro.platform.Services;
import net.brimetro.world.strain.StrainCatalog;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public final class IrisMemoryCompat {
    public static final int DEFAULT_UV_LIGHT_ID = 10476;

    private IrisMemoryCompat() {}

    public static void injectUVLamp(Object2IntMap<BlockState> blockStateIds) {
        // Returns without logging when the map, the lamp holder or the lamp block is absent.
        if (blockStateIds == null || StrainCatalog.UV_LAMP == null || StrainCatalog.UV_LAMP.get() == null) return;
        try {
            int targetId = blockStateIds.getInt(Blocks.CRYING_OBSIDIAN.defaultBlockState());
            // A missing key comes back as the map's default return value. Any id of zero or below
            // is treated as unassigned.
            if (targetId <= 0) {
                targetId = blockStateIds.getInt(Blocks.NETHER_PORTAL.defaultBlockState());
            }
            if (targetId <= 0) {
                targetId = DEFAULT_UV_LIGHT_ID;
            }
            // Covering every possible state gives all property combinations of the lamp the same
            // id.
            for (BlockState state : StrainCatalog.UV_LAMP.get().getStateDefinition().getPossibleStates()) {
                blockStateIds.put(state, targetId);
            }
            Brimetro.LOGGER.info("Brimetro: Injected UV Lamp into in-memory Iris shader material map with ID {}", targetId);
        } catch (Throwable t) {
            Brimetro.LOGGER.debug("Could not inject UV Lamp into Iris map: {}", t.getMessage());
        }
    }

    /**
     * Updates Iris's internal memory map without calling reload() on WorldRenderingSettings.
     */
    public static void updateIrisMapInMemory() {
        if (!Services.PLATFORM.isModLoaded("iris")) return;
        try {
            // Looking the class up by name means that a missing or renamed Iris type ends in the
            // catch and is only logged.
            Class<?> wrsClass = Class.forName("net.irisshaders.iris.shaderpack.materialmap.WorldRenderingSettings");
            Object instance = wrsClass.getField("INSTANCE").get(null);
            Method getMap = wrsClass.getMethod("getBlockStateIds");
            Object2IntMap<BlockState> map = (Object2IntMap<BlockState>) getMap.invoke(instance);
            if (map != null) {
                injectUVLamp(map);
            }
        } catch (Throwable t) {
            Brimetro.LOGGER.debug("Could not update Iris in-memory map: {}", t.getMessage());
        }
    }
}
