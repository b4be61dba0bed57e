/*
 * Adds a fixed 3×3 brownie recipe whose middle bottom slot takes a bud, either generic or tied to
 * one catalog strain. The strain id comes from the recipe JSON or from the network, and the
 * constructor checks it against StrainCatalog. `matches` checks each of the nine slots in
 * row-major order. `assemble` copies a personal bud's strain into three brownies, or else returns
 * three of the fixed brownie item. `ingredients` rebuilds the same grid as Ingredients for
 * placement and for the recipe-book display. Milk buckets come back as empty buckets.
 */
package net.brimetro.world.recipe;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

import net.brimetro.index.BrimetroItems;
import net.brimetro.index.BrimetroRecipeTypes;
import net.brimetro.version.VersionRuntime;
import net.brimetro.world.strain.PersonalRegistry;
import net.brimetro.world.strain.PersonalStacks;
import net.brimetro.world.strain.PersonalStrain;
import net.brimetro.world.strain.StrainCatalog;
import net.brimetro.world.strain.StrainDefinition;
import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.PlacementInfo;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.display.RecipeDisplay;
import net.minecraft.world.item.crafting.display.ShapedCraftingRecipeDisplay;
import net.minecraft.world.item.crafting.display.SlotDisplay;
import net.minecraft.world.level.Level;

/**
 * Shaped brownie recipe carrying a cultivar identity from the bud to the result.
 */
public final class WeedBrownieRecipe extends CustomRecipe {
	// Empty accepts the generic bud or any personal bud; otherwise the id of a
	// catalog strain whose bud is required.
	private final String strainId;

	/**
	 * The optional "strain" key defaults to empty. Decoding goes through the one-argument
	 * constructor, so an unknown strain id throws while the recipe loads.
	 */
	public static final MapCodec<WeedBrownieRecipe> CODEC = RecordCodecBuilder.mapCodec(
			instance -> instance.group(
					Codec.STRING.optionalFieldOf("strain", "").forGetter(recipe -> recipe.strainId)
			).apply(instance, WeedBrownieRecipe::new)
	);
	/**
	 * Over the network the id is sent as a plain UTF-8 string and checked again by the same
	 * constructor.
	 */
	public static final StreamCodec<RegistryFriendlyByteBuf, WeedBrownieRecipe> STREAM_CODEC =
			StreamCodec.composite(ByteBufCodecs.STRING_UTF8, recipe -> recipe.strainId, WeedBrownieRecipe::new);

	public WeedBrownieRecipe() {
		this("");
	}

	/**
	 * Only the empty string or an id that StrainCatalog knows is accepted. This lets later lookups
	 * assume a non-null definition.
	 */
	public WeedBrownieRecipe(String strainId) {
		if (!strainId.isEmpty() && StrainCatalog.get(strainId) == null) {
			throw new IllegalArgumentException("Unknown strain in brimetro brownie recipe: " + strainId);
		}
		this.strainId = strainId;
	}

	private static final TagKey<Item> C_EGGS =
			TagKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("c", "eggs"));
	private static final TagKey<Item> MINECRAFT_EGGS =
			TagKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("minecraft", "eggs"));

	/**
	 * The checks run in order: four vanilla egg items, then the two egg tags, then a registry-path
	 * suffix test. For example, the path "duck_egg" passes, while "zombie_spawn_egg" fails because
	 * spawn eggs are excluded.
	 */
	private static boolean isEgg(ItemStack stack) {
		if (stack.isEmpty()) return false;
		if (stack.is(Items.EGG) || stack.is(Items.TURTLE_EGG)
				|| stack.is(Items.SNIFFER_EGG) || stack.is(Items.DRAGON_EGG)) return true;
		if (stack.is(C_EGGS) || stack.is(MINECRAFT_EGGS)) return true;
		String id = BuiltInRegistries.ITEM.getKey(stack.getItem()).getPath();
		return id.endsWith("_egg") && !id.endsWith("_spawn_egg");
	}

	/**
	 * An empty strain id accepts the generic bud, or a personal bud stack whose strain can be
	 * read. A set strain id accepts only that strain's bud item, so personal buds are refused.
	 */
	private boolean isBud(ItemStack stack) {
		if (stack.isEmpty()) return false;
		if (strainId.isEmpty()) {
			return stack.is(BrimetroItems.WEED)
					|| (PersonalRegistry.isForm(stack, PersonalStacks.Form.BUD)
					&& PersonalStacks.read(stack) != null);
		}
		StrainDefinition strain = StrainCatalog.get(strainId);
		return strain != null && stack.is(strain.getBudItem());
	}

	@Override public boolean matches(CraftingInput input, Level level) {
		// Slots are indexed row-major: 0–2 are milk, 3–5 are sugar, egg, sugar, and 6–8 are wheat,
		// bud, wheat. Any grid that is not exactly 3×3 fails before indexing.
		if (input.width() != 3 || input.height() != 3) return false;
		if (!input.getItem(0).is(Items.MILK_BUCKET)
				|| !input.getItem(1).is(Items.MILK_BUCKET)
				|| !input.getItem(2).is(Items.MILK_BUCKET)) {
			return false;
		}
		if (!input.getItem(3).is(Items.SUGAR)
				|| !isEgg(input.getItem(4))
				|| !input.getItem(5).is(Items.SUGAR)) return false;
		if (!input.getItem(6).is(Items.WHEAT)
				|| !isBud(input.getItem(7))
				|| !input.getItem(8).is(Items.WHEAT)) return false;
		return true;
	}

	@Override public ItemStack assemble(CraftingInput input) {
		// A personal bud keeps its strain in the brownies; otherwise the fixed result.
		PersonalStrain personal = PersonalStacks.read(input.getItem(7));
		// Slot 7 is the bud slot that `matches` checked. Either branch yields three brownies.
		return personal == null ? result()
				: PersonalStacks.create(personal, PersonalStacks.Form.BROWNIE, 3);
	}

	private ItemStack result() {
		// Three brownies either way: the generic item for an empty id, otherwise the strain's own
		// brownie item.
		if (strainId.isEmpty()) return new ItemStack(BrimetroItems.WEED_BROWNIE, 3);
		StrainDefinition def = StrainCatalog.get(strainId);
		if (def == null) throw new IllegalArgumentException("Unknown strain in brownie recipe: " + strainId);
		return new ItemStack(def.getBrownieItem(), 3);
	}

	// Grid ingredients in slot order, used for placement and display.
	private List<Ingredient> ingredients() {
		// Rebuilt on every call, in the same slot order that `matches` uses.
		Ingredient milk = Ingredient.of(Items.MILK_BUCKET);
		Ingredient sugar = Ingredient.of(Items.SUGAR);
		Ingredient wheat = Ingredient.of(Items.WHEAT);
		// The egg ingredient scans the whole item registry through `isEgg`, so it lists every
		// registered item that `isEgg` accepts.
		Ingredient eggs = Ingredient.of(BuiltInRegistries.ITEM.stream()
				.filter(item -> isEgg(new ItemStack(item))));
		// With an empty strain id, only the generic bud is shown, even though `matches` also
		// accepts personal buds. The `get` call cannot return null here because the constructor
		// checked the id.
		Ingredient bud = Ingredient.of(
				strainId.isEmpty() ? BrimetroItems.WEED.get()
						: StrainCatalog.get(strainId).getBudItem());
		return List.of(milk, milk, milk, sugar, eggs, sugar, wheat, bud, wheat);
	}

	@Override public boolean isSpecial() { return false; }
	@Override public boolean showNotification() { return true; }

	@Override
	public PlacementInfo placementInfo() {
		return PlacementInfo.create(ingredients());
	}

	@Override
	public List<RecipeDisplay> display() {
		// The display shows the fixed `result()`, never a personal-strain variant, with the
		// crafting table as the station.
		return List.of(new ShapedCraftingRecipeDisplay(3, 3,
				ingredients().stream().map(Ingredient::display).toList(),
				new SlotDisplay.ItemStackSlotDisplay(VersionRuntime.template(result())),
				new SlotDisplay.ItemSlotDisplay(Items.CRAFTING_TABLE)));
	}

	@Override
	public NonNullList<ItemStack> getRemainingItems(CraftingInput input) {
		// Each milk bucket leaves an empty bucket in its own slot, and every other slot is
		// consumed. The list size matches the input.
		NonNullList<ItemStack> remainders = NonNullList.withSize(input.size(), ItemStack.EMPTY);
		for (int i = 0; i < input.size(); i++) {
			ItemStack stack = input.getItem(i);
			if (stack.is(Items.MILK_BUCKET)) remainders.set(i, new ItemStack(Items.BUCKET));
		}
		return remainders;
	}

	@Override public RecipeSerializer<? extends CustomRecipe> getSerializer() {
		return BrimetroRecipeTypes.WEED_BROWNIE;
	}
}
