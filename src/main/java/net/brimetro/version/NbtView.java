/*
 * Wraps a tag and a registry lookup so values can be stored and read by key, either through a
 * Codec using registry-aware ops or directly as ints and strings, with fallbacks for absent keys.
 */
package net.brimetro.version;

import com.mojang.serialization.Codec;

import java.util.Optional;

import net.brimetro.Brimetro;
import net.minecraft.class_2487;
import net.minecraft.class_2509;
import net.minecraft.class_7225;

public record NbtView(class_2487 tag, class_7225.class_7874 registries) {
    public <T> void store(String key, Codec<T> codec, T value) {
        // getOrThrow makes a failed encode throw, so nothing is put under the key.
        tag.method_10566(key, codec.encodeStart(registries.method_57093(class_2509.field_11560), value).getOrThrow());
    }

    public <T> Optional<T> read(String key, Codec<T> codec) {
        // An absent key gives empty; a failed parse logs through Brimetro.LOGGER and returns any
        // partial result, otherwise empty.
        return tag.method_10545(key)
                ? codec.parse(registries.method_57093(class_2509.field_11560), tag.method_10580(key)).resultOrPartial(Brimetro.LOGGER::error)
                : Optional.empty();
    }

    public void putInt(String key, int value) {
        tag.method_10569(key, value);
    }

    public void putString(String key, String value) {
        tag.method_10582(key, value);
    }

    public int getIntOr(String key, int fallback) {
        // Only the key's presence is checked before reading.
        return tag.method_10545(key) ? tag.method_10550(key) : fallback;
    }

    public String getStringOr(String key, String fallback) {
        return tag.method_10545(key) ? tag.method_10558(key) : fallback;
    }
}
