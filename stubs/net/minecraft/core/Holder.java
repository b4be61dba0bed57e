/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.core;

import java.util.Optional;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public interface Holder<T> {
    T value();

    Optional<ResourceKey<T>> unwrapKey();

    default boolean is(Holder<T> other) {
        return other != null && value() == other.value();
    }

    /** Whether the entry this holder names is in the tag. */
    default boolean is(TagKey<T> tag) {
        return unwrapKey().map(key -> tag.contains(key.identifier())).orElse(false);
    }

    static <T> Holder<T> direct(T value) {
        return new Reference<>(null, value);
    }

    /** A holder that a registry hands out for one registered entry. */
    class Reference<T> implements Holder<T> {
        private final ResourceKey<T> key;
        private T value;

        public Reference(ResourceKey<T> key, T value) {
            this.key = key;
            this.value = value;
        }

        public ResourceKey<T> key() {
            return key;
        }

        @Override
        public T value() {
            return value;
        }

        @Override
        public Optional<ResourceKey<T>> unwrapKey() {
            return Optional.ofNullable(key);
        }

        /** Two holders of one registry entry are equal, whichever way they were made. */
        @Override
        public boolean equals(Object other) {
            return this == other || key != null && other instanceof Holder<?> holder && holder.unwrapKey().equals(Optional.of(key));
        }

        @Override
        public int hashCode() {
            return key == null ? System.identityHashCode(this) : key.hashCode();
        }

        @Override
        public String toString() {
            return "Reference{" + key + "=" + value + "}";
        }
    }
}
