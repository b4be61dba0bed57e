/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.core.component;

import com.mojang.serialization.Codec;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.animal.wolf.WolfVariant;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.component.BundleContents;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.CustomModelData;
import net.minecraft.world.item.component.DyedItemColor;
import net.minecraft.world.item.alchemy.PotionContents;

public final class DataComponents {
    public static final DataComponentType<CustomData> CUSTOM_DATA = register("custom_data", CustomData.CODEC);
    public static final DataComponentType<BundleContents> BUNDLE_CONTENTS = register("bundle_contents", BundleContents.CODEC);
    /**
     * In the game this component holds container contents, not bundle contents.
     */
    public static final DataComponentType<BundleContents> CONTAINER = register("container", BundleContents.CODEC);
    /**
     * In this stub these six types get no codec, so their data is not saved with a stack; in the
     * game each of them is persistent.
     */
    public static final DataComponentType<CustomModelData> CUSTOM_MODEL_DATA = register("custom_model_data", null);
    public static final DataComponentType<PotionContents> POTION_CONTENTS = register("potion_contents", null);
    public static final DataComponentType<DyedItemColor> DYED_COLOR = register("dyed_color", null);
    public static final DataComponentType<DyeColor> WOLF_COLLAR = register("wolf/collar", null);
    public static final DataComponentType<Holder<WolfVariant>> WOLF_VARIANT = register("wolf/variant", null);
    public static final DataComponentType<net.minecraft.world.item.Rarity> RARITY = register("rarity", null);
    public static final DataComponentType<Integer> MAX_STACK_SIZE = register("max_stack_size", Codec.INT);
    public static final DataComponentType<Integer> MAX_DAMAGE = register("max_damage", Codec.INT);
    public static final DataComponentType<Integer> DAMAGE = register("damage", Codec.INT);

    private DataComponents() {
    }

    private static <T> DataComponentType<T> register(String name, Codec<T> codec) {
        return Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE, Identifier.withDefaultNamespace(name),
                DataComponentType.<T>builder().persistent(codec).build());
    }
}
