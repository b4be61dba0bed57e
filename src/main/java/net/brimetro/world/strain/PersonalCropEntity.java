/*
 * Holds a personal crop's strain and its display colour. plant sets both and sends a block update
 * so clients get the update tag. Saves store only the strain, and loading takes the colour from
 * it.
 */
package net.brimetro.world.strain;

import net.brimetro.version.VersionBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public final class PersonalCropEntity extends VersionBlockEntity {
    private PersonalStrain strain;
    /**
     * The colour shown before any strain is planted or loaded.
     */
    private int color = 0x487444;

    public PersonalCropEntity(BlockPos pos, BlockState state) {
        super(PersonalRegistry.CROP_ENTITY.get(), pos, state);
    }

    public PersonalStrain strain() { return strain; }
    public int color() { return color; }

    public void plant(PersonalStrain data) {
        strain = data;
        color = data.color();
        setChanged();
        // The level is null before the entity is in a world, so no update is sent then.
        if (level != null) level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 3);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        if (strain != null) output.store("personal_strain", PersonalStrain.CODEC, strain);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        strain = input.read("personal_strain", PersonalStrain.CODEC).orElse(null);
        // Without a strain, the colour comes from "display_color" as sent in update tags, and
        // falls back to the default when that key is absent.
        color = strain == null ? input.getIntOr("display_color", 0x487444) : strain.color();
    }

    @Override
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    protected CompoundTag buildUpdateTag() {
        final var tag = new CompoundTag();
        tag.putInt("display_color", color);
        // getOrThrow throws if the strain cannot be encoded.
        if (strain != null) tag.put("personal_strain", PersonalStrain.CODEC.encodeStart(NbtOps.INSTANCE, strain).getOrThrow());
        return tag;
    }
}
