/*
 * Holds the handles for the jar component, the jar and potted blocks, their block entity types and
 * the jar item. A single initialize call fills all of them. Each handle stays null until then. The
 * order of the calls matters: later suppliers call get() on earlier handles. The entity types read
 * JAR and POTTED, and the jar item reads JAR and JAR_CONTENTS.
 */
package net.brimetro.world.collection;

import net.brimetro.Brimetro;
import net.brimetro.platform.PlatformRegistry;
import net.brimetro.platform.RegistryHandle;
import net.brimetro.platform.Services;
import net.brimetro.version.VersionContent;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.component.BundleContents;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;

public final class CollectionRegistry {
  /**
   * Public, mutable and null before initialize runs; other classes read these handles through
   * get().
   */
  public static RegistryHandle<DataComponentType<JarContents>> JAR_CONTENTS;
  public static RegistryHandle<Block> JAR, POTTED;
  public static RegistryHandle<Item> JAR_ITEM;
  public static RegistryHandle<BlockEntityType<JarBlockEntity>> JAR_ENTITY;
  public static RegistryHandle<BlockEntityType<PottedBlockEntity>> POTTED_ENTITY;

  private CollectionRegistry() { }

  public static void initialize() {
    // One codec serves both saving (persistent) and network sync, where it is wrapped with
    // registry access.
    JAR_CONTENTS = PlatformRegistry.register(BuiltInRegistries.DATA_COMPONENT_TYPE, Brimetro.id("jar_contents"), () ->
        DataComponentType.<JarContents>builder().persistent(JarContents.CODEC)
            .networkSynchronized(ByteBufCodecs.fromCodecWithRegistries(JarContents.CODEC)).build());
    ResourceKey<Block> jarKey = ResourceKey.create(Registries.BLOCK, Brimetro.id("bud_jar_block"));
    JAR = PlatformRegistry.register(BuiltInRegistries.BLOCK, jarKey, () ->
        new BudJarBlock(VersionContent.soundGlass(BlockBehaviour.Properties.of().setId(jarKey).strength(0.4f))
            .noOcclusion().pushReaction(VersionContent.immovable())));
    ResourceKey<Block> potKey = ResourceKey.create(Registries.BLOCK, Brimetro.id("potted_cannabis"));
    POTTED = PlatformRegistry.register(BuiltInRegistries.BLOCK, potKey, () ->
        new PottedCannabisBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.FLOWER_POT).setId(potKey)
            .randomTicks().noLootTable().pushReaction(VersionContent.immovable())));
    JAR_ENTITY = PlatformRegistry.register(BuiltInRegistries.BLOCK_ENTITY_TYPE, Brimetro.id("bud_jar"),
        () -> Services.PLATFORM.createBlockEntityType(JarBlockEntity::new, JAR.get()));
    POTTED_ENTITY = PlatformRegistry.register(BuiltInRegistries.BLOCK_ENTITY_TYPE, Brimetro.id("potted_cannabis"),
        () -> Services.PLATFORM.createBlockEntityType(PottedBlockEntity::new, POTTED.get()));
    ResourceKey<Item> itemKey = ResourceKey.create(Registries.ITEM, Brimetro.id("bud_jar"));
    // Stacks to one, and every new jar starts with both an empty jar-contents component and an
    // empty bundle-contents component.
    JAR_ITEM = PlatformRegistry.register(BuiltInRegistries.ITEM, itemKey, () ->
        new BudJarItem(JAR.get(), new Item.Properties().setId(itemKey).stacksTo(1)
            .component(JAR_CONTENTS.get(), JarContents.EMPTY).component(DataComponents.BUNDLE_CONTENTS, BundleContents.EMPTY)));
  }
}
