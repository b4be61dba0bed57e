/* Stand-in for the loader type of this name: only the members the mod calls. */
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;

import net.minecraft.world.entity.player.Player;

/** Who a payload came from or went to; work handed on runs on the host's game thread. */
public interface IPayloadContext {
    Player player();

    default CompletableFuture<Void> enqueueWork(Runnable work) {
        return CompletableFuture.runAsync(work, Runnable::run);
    }
}
