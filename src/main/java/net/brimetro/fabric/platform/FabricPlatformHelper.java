/*
 * Fabric side of the platform service: it builds block entity types, answers loader questions
 * through FabricLoader, supplies the Fabric creative tab builder, writes entries into vanilla
 * registries and reads crop growth speed. Every registration method writes to the registry during
 * the call itself, so no step is deferred. The nested bridge class exists only to reach a vanilla
 * static helper.
 */
package net.brimetro.fabric.platform;

import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.Supplier;

import net.brimetro.platform.RegistryHandle;
import net.brimetro.platform.services.IPlatformHelper;
import net.fabricmc.fabric.api.creativetab.v1.FabricCreativeModeTab;
import net.fabricmc.loader.api.FabricLoader;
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

public class FabricPlatformHelper implements IPlatformHelper {
    @Override
    public <T extends BlockEntity> BlockEntityType<T> createBlockEntityType(BiFunction<BlockPos, BlockState, T> factory, Block... validBlocks) {
        // Set.of rejects duplicate or null blocks with an exception. factory::apply turns the
        // BiFunction into the factory type the constructor expects.
        return new BlockEntityType<>(factory::apply, Set.of(validBlocks));
    }

    @Override
    public String getPlatformName() {
        return "Fabric";
    }

    @Override
    public boolean isModLoaded(String modId) {
        return FabricLoader.getInstance().isModLoaded(modId);
    }

    @Override
    public boolean isDevelopmentEnvironment() {
        return FabricLoader.getInstance().isDevelopmentEnvironment();
    }

    @Override
    public CreativeModeTab.Builder createCreativeTabBuilder() {
        return FabricCreativeModeTab.builder();
    }

    @Override
    public <R, T extends R> RegistryHandle<T> register(Registry<R> registry, ResourceKey<R> key, Supplier<T> supplier) {
        // The supplier is invoked right away, so the value is created and registered now. The
        // returned handle's suppliers only hand back the captured value and holder.
        T value = supplier.get();
        Holder.Reference<R> holder = Registry.registerForHolder(registry, key, value);
        // Both casts are unchecked but hold because T extends R. The key and holder name the same
        // entry, only with a narrower type.
        @SuppressWarnings("unchecked")
        ResourceKey<T> typedKey = (ResourceKey<T>) key;
        @SuppressWarnings("unchecked")
        Holder<T> typedHolder = (Holder<T>) holder;
        return RegistryHandle.of(typedKey, () -> value, () -> typedHolder);
    }

    @Override
    public <R, T extends R> T registerDirect(Registry<R> registry, ResourceKey<R> key, T value) {
        // Returns the same value it was given, keeping its narrower type T.
        return Registry.register(registry, key, value);
    }

    @Override
    public <R, T extends R> Holder<R> registerForHolder(Registry<R> registry, ResourceKey<R> key, Supplier<T> supplier) {
        // Unlike register, this returns the raw holder typed as R and gives no handle.
        return Registry.registerForHolder(registry, key, supplier.get());
    }

    @Override
    public <R, T extends R> Holder<R> registerForHolderDirect(Registry<R> registry, ResourceKey<R> key, T value) {
        return Registry.registerForHolder(registry, key, value);
    }

    @Override
    public float getCropGrowthSpeed(Block block, BlockState state, BlockGetter level, BlockPos pos) {
        // The state argument is unused. The speed comes only from vanilla CropBlock logic over the
        // block, level and position.
        return CropBlockBridge.getSpeed(block, level, pos);
    }

    // Subclass only to reach CropBlock's protected static growth speed helper.
    private static class CropBlockBridge extends CropBlock {
        /**
         * No code calls this constructor. The class is used only through its static method.
         */
        private CropBlockBridge() {
            super(BlockBehaviour.Properties.of());
        }

        public static float getSpeed(Block block, BlockGetter level, BlockPos pos) {
            // A subclass may call its superclass's protected static method, which other classes
            // cannot do.
            return CropBlock.getGrowthSpeed(block, level, pos);
        }
    }
}
