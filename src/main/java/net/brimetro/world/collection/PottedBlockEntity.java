/*
 * Stores a potted plant's strain id and a one-item specimen on the server, and sends the client
 * only a display color and the strain id through the update tag. plant sets both fields and sends
 * a block update. displayColor picks the color from the specimen's personal strain or the catalog,
 * and the client reads the synced display_color back in loadAdditional.
 */
package net.brimetro.world.collection;

import net.brimetro.version.VersionBlockEntity;
import net.brimetro.world.strain.PersonalService;
import net.brimetro.world.strain.PersonalStacks;
import net.brimetro.world.strain.PersonalStrain;
import net.brimetro.world.strain.StrainCatalog;
import net.brimetro.world.strain.StrainDefinition;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public final class PottedBlockEntity extends VersionBlockEntity {
    private String strain = "";
    private ItemStack specimen = ItemStack.EMPTY;
    /**
     * Client copy of the color, read from display_color in loadAdditional. Server-side code never
     * returns it.
     */
    private int clientColor = 0x487444;

    public PottedBlockEntity(BlockPos pos, BlockState state) {
        super(CollectionRegistry.POTTED_ENTITY.get(), pos, state);
    }

    public String strain() {
        return strain;
    }

    public ItemStack specimen() {
        return specimen;
    }

    public void plant(String id, ItemStack seed) {
        strain = id;
        // Keeps a single-item copy, so the caller's stack is not altered here.
        specimen = seed.copyWithCount(1);
        setChanged();
        PersonalStrain personal = PersonalStacks.read(specimen);
        // When a level is available, a specimen carrying a personal strain is rewritten with its
        // canonical form.
        if (personal != null && level != null)
            PersonalStacks.write(specimen, PersonalService.canonical(level, personal));
        if (level != null)
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 3);
    }

    public int displayColor() {
        if (level != null && level.isClientSide())
            return clientColor;
        PersonalStrain personal = PersonalStacks.read(specimen);
        if (personal != null)
            return personal.color();
        StrainDefinition definition = StrainCatalog.get(strain);
        return definition == null ? 0x487444 : definition.getColor();
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        // display_color is not written here. It travels only in the update tag, so a load from
        // saved data falls back to the default color.
        output.putInt("schema_version", 1);
        output.putString("strain_id", strain);
        if (!specimen.isEmpty())
            output.store("specimen", ItemStack.CODEC, specimen);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        strain = input.getStringOr("strain_id", "");
        specimen = input.read("specimen", ItemStack.CODEC).orElse(ItemStack.EMPTY);
        clientColor = input.getIntOr("display_color", 0x487444);
        if (level != null && level.isClientSide())
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 3);
    }

    @Override
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    protected CompoundTag buildUpdateTag() {
        CompoundTag tag = new CompoundTag();
        // Computed on the server, where displayColor resolves the specimen and catalog rather than
        // returning clientColor.
        tag.putInt("display_color", displayColor());
        tag.putString("strain_id", strain);
        return tag;
    }
}
