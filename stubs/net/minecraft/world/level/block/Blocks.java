/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.state.BlockBehaviour;

/** The game's own blocks that the mod names. */
public final class Blocks {
    public static final Block AIR = register("air", new Block(BlockBehaviour.Properties.of().noCollision().noOcclusion().noLootTable()));
    public static final Block DIRT = register("dirt", new Block(BlockBehaviour.Properties.of().strength(0.5F)));
    public static final Block GRASS_BLOCK = register("grass_block", new Block(BlockBehaviour.Properties.of().strength(0.6F)));
    public static final Block FARMLAND = register("farmland", new Block(BlockBehaviour.Properties.of().strength(0.6F)));
    public static final Block SMOKER = register("smoker", new ContainerBlock(BlockBehaviour.Properties.of().strength(3.5F), net.minecraft.world.level.block.entity.SmokerBlockEntity::new));
    public static final Block FURNACE = register("furnace", new ContainerBlock(BlockBehaviour.Properties.of().strength(3.5F), net.minecraft.world.level.block.entity.FurnaceBlockEntity::new));
    public static final Block CAMPFIRE = register("campfire", new ContainerBlock(BlockBehaviour.Properties.of().strength(2.0F).noOcclusion(), net.minecraft.world.level.block.entity.CampfireBlockEntity::new));
    public static final Block WHEAT = register("wheat", new CropBlock(BlockBehaviour.Properties.of().noCollision().randomTicks().instabreak()));
    public static final Block FERN = register("fern", new BushBlock(BlockBehaviour.Properties.of().noCollision().instabreak()));
    public static final Block FLOWER_POT = register("flower_pot", new Block(BlockBehaviour.Properties.of().instabreak().noOcclusion()));
    public static final Block BARREL = register("barrel", new ContainerBlock(BlockBehaviour.Properties.of().strength(2.5F), net.minecraft.world.level.block.entity.BarrelBlockEntity::new));
    public static final Block CHEST = register("chest", new ContainerBlock(BlockBehaviour.Properties.of().strength(2.5F), net.minecraft.world.level.block.entity.ChestBlockEntity::new));
    public static final Block COMPOSTER = register("composter", new ComposterBlock(BlockBehaviour.Properties.of().strength(0.6F)));
    /**
     * Gives no light here, unlike the game's block, which glows at level 10.
     */
    public static final Block CRYING_OBSIDIAN = register("crying_obsidian", new Block(BlockBehaviour.Properties.of().strength(50.0F, 1200.0F)));
    /**
     * A plain block in this stub, which breaks at once and does nothing on contact; the game's
     * portal cannot be broken by hand and sends entities to the Nether.
     */
    public static final Block NETHER_PORTAL = register("nether_portal", new Block(BlockBehaviour.Properties.of().noCollision().noLootTable()));

    private Blocks() {
    }

    private static Block register(String path, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, Identifier.withDefaultNamespace(path), block);
    }
}
