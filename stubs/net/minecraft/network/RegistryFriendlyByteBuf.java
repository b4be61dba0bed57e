/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.network;

/** The buffer play payloads are written to. */
public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
    public RegistryFriendlyByteBuf() {
    }

    public RegistryFriendlyByteBuf(byte[] data) {
        super(data);
    }
}
