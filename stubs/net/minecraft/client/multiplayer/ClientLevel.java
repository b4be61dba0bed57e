/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.client.multiplayer;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** The client's copy of a level; here it shows the host's server level as it stands. */
public class ClientLevel extends Level {
    private final Level shown;

    public ClientLevel(Level shown) {
        super(true);
        this.shown = shown;
    }

    @Override public BlockState getBlockState(BlockPos pos) { return shown.getBlockState(pos); }
    @Override public BlockEntity getBlockEntity(BlockPos pos) { return shown.getBlockEntity(pos); }
    @Override public Entity getEntity(int id) { return shown.getEntity(id); }
    @Override public Entity getEntity(UUID uuid) { return shown.getEntity(uuid); }
    @Override public long getGameTime() { return shown.getGameTime(); }
    @Override public long getDayTime() { return shown.getDayTime(); }
}
