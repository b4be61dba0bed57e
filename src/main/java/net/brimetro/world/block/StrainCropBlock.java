/*
 * Field crop tied to one strain id, whose mature harvests feed the herbarium saved data. The seed
 * item comes from a supplier set after construction, and the parent's seed is used until one is
 * set. When a server player breaks or uses a plant at age 5 or more on the server, the strain is
 * unlocked and a cultivated collection is recorded for that player. Using the plant also drops the
 * strain's hemp and wet bud and resets it to age 0. Subclasses can turn off recording by
 * overriding recordsCatalogDiscovery.
 */
package net.brimetro.world.block;

import java.util.function.Supplier;

import net.brimetro.world.herbarium.HerbariumSavedData;
import net.brimetro.world.strain.PersonalStacks;
import net.brimetro.world.strain.StrainCatalog;
import net.brimetro.world.strain.StrainDefinition;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class StrainCropBlock extends FieldCropBlock {

	/**
	 * Key into StrainCatalog and the herbarium records, fixed for the block's lifetime.
	 */
	private final String strainId;
	private Supplier<Item> seedSupplier;

	public StrainCropBlock(String strainId, BlockBehaviour.Properties properties) {
		super(properties);
		this.strainId = strainId;
	}

	public String getStrainId() { return strainId; }

	/**
	 * Until this is called, getBaseSeedId returns the parent's seed.
	 */
	public void setSeedSupplier(Supplier<Item> seedSupplier) {
		this.seedSupplier = seedSupplier;
	}

	@Override
	protected ItemLike getBaseSeedId() {
		return seedSupplier != null ? seedSupplier.get() : super.getBaseSeedId();
	}

	/** Whether harvesting this crop records the strain in the herbarium; subclasses
	 * may opt out. */
	protected boolean recordsCatalogDiscovery() {
		return true;
	}

	@Override
	public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
		// Recording happens before the parent's destroy logic runs, and only for a mature plant
		// broken by a server player on the server side.
		if (recordsCatalogDiscovery() && !level.isClientSide() && level instanceof ServerLevel serverLevel && player instanceof ServerPlayer serverPlayer && getAge(state) >= 5) {
			HerbariumSavedData.get(serverLevel).unlockHemp(serverPlayer, strainId);
			HerbariumSavedData.get(serverLevel).recordCollection(serverPlayer, strainId, "cultivated");
		}
		return super.playerWillDestroy(level, pos, state, player);
	}

	@Override
	protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
		if (getAge(state) >= 5) {
			if (!level.isClientSide() && level instanceof ServerLevel serverLevel && player instanceof ServerPlayer serverPlayer) {
				if (recordsCatalogDiscovery()) {
					HerbariumSavedData.get(serverLevel).unlockHemp(serverPlayer, strainId);
					HerbariumSavedData.get(serverLevel).recordCollection(serverPlayer, strainId, "cultivated");
				}
				// If the strain id has no catalog entry, nothing drops, but the crop is still
				// reset to age 0.
				StrainDefinition def = StrainCatalog.get(strainId);
				if (def != null) {
					popResource(level, pos, new ItemStack(def.getHempItem()));
					popResource(level, pos, new ItemStack(def.getProduct(PersonalStacks.Form.WET_BUD)));
				}
				// UPDATE_CLIENTS sends the new age to clients without the neighbour-update flag.
				level.setBlock(pos, state.setValue(getAgeProperty(), 0), Block.UPDATE_CLIENTS);
			}
			return InteractionResult.SUCCESS;
		}
		// Immature crops fall back to the parent's use behaviour.
		return super.useWithoutItem(state, level, pos, player, hitResult);
	}
}
