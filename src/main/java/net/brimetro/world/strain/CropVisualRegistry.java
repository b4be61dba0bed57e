/*
 * Checks that the morphology data names exactly the catalog's strains, then registers one shared
 * crop-visual block entity type. The type is attached to every catalog strain crop block, both
 * hemp blocks and every wild hemp variant. Touching MorphologyCatalog for the check also loads and
 * validates its packaged JSON, so a bad data file fails here, before registration.
 */
package net.brimetro.world.strain;

import java.util.ArrayList;

import net.brimetro.Brimetro;
import net.brimetro.index.BrimetroBlocks;
import net.brimetro.platform.PlatformRegistry;
import net.brimetro.platform.RegistryHandle;
import net.brimetro.platform.Services;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class CropVisualRegistry {
    /**
     * Null until initialize runs; afterwards it holds the handle returned by the platform
     * registry.
     */
    public static RegistryHandle<BlockEntityType<CatalogCropEntity>> CATALOG_ENTITY;

    private CropVisualRegistry() {
    }

    public static void initialize() {
        MorphologyCatalog.validateCatalog(StrainCatalog.CATALOG.keySet());
        CATALOG_ENTITY = PlatformRegistry.register(
                BuiltInRegistries.BLOCK_ENTITY_TYPE,
                Brimetro.id("catalog_crop_visual"),
                () -> {
                    // The block list is gathered inside the supplier, so blocks are read only when
                    // the registry invokes it.
                    var blocks = new ArrayList<Block>();
                    for (final var strain : StrainCatalog.getAll()) blocks.add(strain.getCropBlock());
                    blocks.add(BrimetroBlocks.HEMP.get());
                    blocks.add(BrimetroBlocks.WILD_HEMP.get());
                    for (final var wild : StrainCatalog.WILD_HEMPS.values()) {
                        blocks.add(wild.get());
                    }
                    return Services.PLATFORM.createBlockEntityType(CatalogCropEntity::new, blocks.toArray(Block[]::new));
                });
    }
}
