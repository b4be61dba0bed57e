/*
 * Implements the platform service for NeoForge, covering loader queries, block entity type
 * creation, crop growth speed and registration. Each register call files its entry into a deferred
 * register for that registry, created lazily and kept in a shared static map. attachRegistries
 * must then be called with the mod event bus so every collected register takes part in
 * registration. A registry first used after that call gets a register that is never attached, so
 * registration calls belong before it.
 */
package net.brimetro.neoforge.platform;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.Supplier;

import net.brimetro.Brimetro;
import net.brimetro.platform.RegistryHandle;
import net.brimetro.platform.services.IPlatformHelper;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModList;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Registrations are collected into one DeferredRegister per registry key, all under the
 * "brimetro" namespace.
 */
public class NeoForgePlatformHelper implements IPlatformHelper {
    @Override
    public <T extends BlockEntity> BlockEntityType<T> createBlockEntityType(
            BiFunction<BlockPos, BlockState, T> factory, Block... blocks) {
        // The factory is adapted by a method reference to the shape BlockEntityType expects.
        // Set.of throws on a duplicate or null block, so each block must be passed exactly once.
        return new BlockEntityType<>(factory::apply, Set.of(blocks));
    }

    /**
     * Keyed by registry key so repeated calls for one registry reuse a single register.
     * LinkedHashMap keeps the order in which registries were first used, and that is the order
     * they are attached to the bus.
     */
    private static final Map<ResourceKey<? extends Registry<?>>, DeferredRegister<?>> REGISTERS =
            new LinkedHashMap<>();

    public static void attachRegistries(IEventBus modEventBus) {
        REGISTERS.values().forEach(register -> register.register(modEventBus));
    }

    @Override public String getPlatformName() { return "NeoForge"; }
    @Override public boolean isModLoaded(String modId) { return ModList.get().isLoaded(modId); }
    @Override public boolean isDevelopmentEnvironment() { return !FMLEnvironment.isProduction(); }
    @Override public CreativeModeTab.Builder createCreativeTabBuilder() { return CreativeModeTab.builder(); }

    @Override
    @SuppressWarnings("unchecked")
    public <R, T extends R> RegistryHandle<T> register(Registry<R> registry, ResourceKey<R> key, Supplier<T> supplier) {
        // Only the key's path is used, and the register supplies the "brimetro" namespace. A key
        // with another namespace would still be registered as brimetro:path, while the returned
        // handle keeps the original key.
        var deferred = deferredRegister(registry).register(key.identifier().getPath(), supplier);
        // The deferred holder serves both as the Holder and, through its get, as the value
        // supplier. The casts narrow from R to T, which holds because the supplier produces a T.
        return RegistryHandle.of((ResourceKey<T>) key, deferred::get, () -> (Holder<T>) deferred);
    }

    @Override
    public <R, T extends R> T registerDirect(Registry<R> registry, ResourceKey<R> key, T value) {
        // The value already exists, so it is returned at once, while the registry entry is only
        // created when the register handles its registration event.
        deferredRegister(registry).register(key.identifier().getPath(), () -> value);
        return value;
    }

    @Override
    public <R, T extends R> Holder<R> registerForHolder(Registry<R> registry, ResourceKey<R> key, Supplier<T> supplier) {
        // Returns the deferred holder widened to Holder<R>. Its value is only filled in once the
        // register has run.
        return deferredRegister(registry).register(key.identifier().getPath(), supplier);
    }

    @Override
    public <R, T extends R> Holder<R> registerForHolderDirect(Registry<R> registry, ResourceKey<R> key, T value) {
        return deferredRegister(registry).register(key.identifier().getPath(), () -> value);
    }

    @SuppressWarnings("unchecked")
    private static <R> DeferredRegister<R> deferredRegister(Registry<R> registry) {
        // The first call for a registry creates its register and later calls get the same
        // instance. The unchecked cast holds because each entry was created for the very registry
        // key it is stored under.
        return (DeferredRegister<R>) REGISTERS.computeIfAbsent(
                registry.key(), ignored -> DeferredRegister.create(registry.key(), Brimetro.MOD_ID));
    }

    @Override
    public float getCropGrowthSpeed(Block block, BlockState state, BlockGetter level, BlockPos pos) {
        // Delegates to vanilla's crop growth-speed calculation through the bridge subclass,
        // evaluated for the given state and position.
        return CropBlockBridge.getSpeed(state, level, pos);
    }

    // Subclass only to reach CropBlock's protected static growth-speed helper.
    private static class CropBlockBridge extends CropBlock {
        /**
         * The private constructor means the bridge is never instantiated, and only its static
         * helper is used.
         */
        private CropBlockBridge() { super(BlockBehaviour.Properties.of()); }

        public static float getSpeed(BlockState state, BlockGetter level, BlockPos pos) {
            // Resolves to CropBlock's inherited protected static method, so no bridge instance is
            // needed.
            return getGrowthSpeed(state, level, pos);
        }
    }
}
