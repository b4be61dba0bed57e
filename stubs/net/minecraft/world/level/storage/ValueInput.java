/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.world.level.storage;

import java.util.Optional;

import com.mojang.serialization.Codec;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;

/** Where saved values are read from: a compound tag. */
public final class ValueInput {
    private final CompoundTag tag;

    private ValueInput(CompoundTag tag) { this.tag = tag; }

    public static ValueInput of(CompoundTag tag) { return new ValueInput(tag); }

    public int getIntOr(String key, int fallback) { return tag.getIntOr(key, fallback); }
    public String getStringOr(String key, String fallback) { return tag.getStringOr(key, fallback); }

    public <T> Optional<T> read(String key, Codec<T> codec) {
        Tag value = tag.get(key);
        return value == null ? Optional.empty() : codec.parse(NbtOps.INSTANCE, value).result();
    }
}
