/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.world.level.block.state;

import java.util.List;
import java.util.Optional;
import java.util.function.ToIntFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.sounds.BlockSoundSets;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/** What every block can do when used, ticked, shaped or broken; blocks override what they change. */
public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    /**
     * This gives PASS by default, whereas the game's default answers that the empty-hand use
     * should be tried next.
     */
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    protected ItemStack getCloneItemStack(LevelReader level, BlockPos pos, BlockState state, boolean data) {
        return new ItemStack(((Block) this).asItem());
    }

    /** With no loot tables in the stand-in, a block drops its own item unless it has no loot. */
    /** The block's loot table rolled for the state; a block without one drops its own item. */
    protected List<ItemStack> getDrops(BlockState state, LootParams.Builder params) {
        if (properties.noLootTable) return List.of();
        Identifier id = BuiltInRegistries.BLOCK.getKey((Block) this);
        Optional<LootTable> table = id == null ? Optional.empty() : LootTable.forBlock(id);
        if (table.isPresent()) return table.get().roll(state, params.getLevel().getRandom());
        // When no table is found, this stub drops one of the block's own item; the game falls back
        // to an empty table and drops nothing.
        ItemStack self = new ItemStack(((Block) this).asItem());
        return self.isEmpty() ? List.of() : List.of(self);
    }

    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        return true;
    }

    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return VoxelShape.BLOCK;
    }

    protected boolean isRandomlyTicking(BlockState state) {
        return properties.randomTicks;
    }

    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
    }

    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
    }

    public static class Properties {
        ResourceKey<Block> id;
        float destroyTime;
        float explosionResistance;
        BlockSoundSets sound;
        MapColor mapColor;
        PushReaction pushReaction;
        boolean noCollision;
        boolean noOcclusion;
        boolean randomTicks;
        boolean noLootTable;
        ToIntFunction<BlockState> lightLevel = state -> 0;

        /**
         * Sound, map colour and push reaction start as null here; the game starts them at stone
         * sounds, no map colour and a normal push reaction.
         */
        public static Properties of() {
            return new Properties();
        }

        public static Properties ofFullCopy(BlockBehaviour block) {
            Properties from = block.properties;
            Properties copy = new Properties();
            copy.destroyTime = from.destroyTime;
            copy.explosionResistance = from.explosionResistance;
            copy.sound = from.sound;
            copy.mapColor = from.mapColor;
            copy.pushReaction = from.pushReaction;
            copy.noCollision = from.noCollision;
            copy.noOcclusion = from.noOcclusion;
            copy.randomTicks = from.randomTicks;
            copy.noLootTable = from.noLootTable;
            copy.lightLevel = from.lightLevel;
            return copy;
        }

        public Properties setId(ResourceKey<Block> id) { this.id = id; return this; }
        public Properties strength(float strength) { return strength(strength, strength); }
        public Properties strength(float destroyTime, float resistance) { this.destroyTime = destroyTime; this.explosionResistance = resistance; return this; }
        public Properties instabreak() { return strength(0.0F); }
        public Properties sound(BlockSoundSets sound) { this.sound = sound; return this; }
        public Properties mapColor(MapColor color) { this.mapColor = color; return this; }
        public Properties pushReaction(PushReaction reaction) { this.pushReaction = reaction; return this; }
        public Properties noCollision() { this.noCollision = true; return this; }
        public Properties noOcclusion() { this.noOcclusion = true; return this; }
        public Properties randomTicks() { this.randomTicks = true; return this; }
        public Properties noLootTable() { this.noLootTable = true; return this; }
        public Properties lightLevel(ToIntFunction<BlockState> light) { this.lightLevel = light; return this; }
    }
}
