/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;

/** Where saved values are written: a compound tag. */
public final class ValueOutput {
    private final CompoundTag tag;

    private ValueOutput(CompoundTag tag) { this.tag = tag; }

    public static ValueOutput create() { return new ValueOutput(new CompoundTag()); }
    public CompoundTag tag() { return tag; }

    public void putInt(String key, int value) { tag.putInt(key, value); }
    public void putString(String key, String value) { tag.putString(key, value); }

    public <T> void store(String key, Codec<T> codec, T value) {
        tag.put(key, codec.encodeStart(NbtOps.INSTANCE, value).getOrThrow());
    }
}
