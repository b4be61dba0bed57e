/*
 * Loader-specific services that the shared code calls for block entity types, creative tab
 * builders, mod and environment queries, registration and crop growth speed. Implementations
 * supply all of these except registerDirect and registerForHolderDirect. Those two have defaults
 * built on the Supplier-based register and registerForHolder methods.
 */
package net.brimetro.platform.services;

import java.util.function.BiFunction;
import java.util.function.Supplier;

import net.brimetro.platform.RegistryHandle;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public interface IPlatformHelper {

    <T extends BlockEntity> BlockEntityType<T> createBlockEntityType(BiFunction<BlockPos, BlockState, T> factory, Block... validBlocks);

    /**
     * Gets the name of the current platform
     *
     * @return The name of the current platform.
     */
    String getPlatformName();

    /**
     * Checks if a mod with the given id is loaded.
     *
     * @param modId The mod to check if it is loaded.
     * @return True if the mod is loaded, false otherwise.
     */
     boolean isModLoaded(String modId);

    /**
     * Check if the game is currently in a development environment.
     *
     * @return True if in a development environment, false otherwise.
     */
    boolean isDevelopmentEnvironment();

    CreativeModeTab.Builder createCreativeTabBuilder();

    <R, T extends R> RegistryHandle<T> register(Registry<R> registry, ResourceKey<R> key, Supplier<T> supplier);
    /** Registers an already created value and returns it. */
    default <R, T extends R> T registerDirect(Registry<R> registry, ResourceKey<R> key, T value) {
        // The handle returned by register is dropped, and the caller gets back the same value
        // instance, wrapped beforehand in a supplier that always returns it.
        register(registry, key, () -> value);
        return value;
    }
    <R, T extends R> Holder<R> registerForHolder(Registry<R> registry, ResourceKey<R> key, Supplier<T> supplier);
    default <R, T extends R> Holder<R> registerForHolderDirect(Registry<R> registry, ResourceKey<R> key, T value) {
        // Holder version of registerDirect: the value is wrapped in a constant supplier and passed
        // to the implementation's registerForHolder.
        return registerForHolder(registry, key, () -> value);
    }

    float getCropGrowthSpeed(final Block block, final BlockState state, final BlockGetter level, final BlockPos position);
}
