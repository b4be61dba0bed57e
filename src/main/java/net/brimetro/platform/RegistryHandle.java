/*
 * Wraps one registry entry as a Supplier of its value, an ItemLike and a Predicate over holders.
 * It is built from a key plus one supplier for the value and one for the holder. Simple caches the
 * first non-null value but asks for the holder again on every call.
 */
package net.brimetro.platform;

import java.util.Objects;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;

public interface RegistryHandle<T> extends Supplier<T>, ItemLike, Predicate<Holder<T>> {

    ResourceKey<T> getKey();

    default Identifier getId() {
        return getKey().identifier();
    }

    @Override
    T get();

    Holder<T> asHolder();

    @Override
    default boolean test(Holder<T> other) {
        if (other == null) return false;
        // Holder comparison is preferred. When no holder is available, the check falls back to
        // comparing the other holder's value with get() by reference.
        var selfHolder = asHolder();
        if (selfHolder != null) return other.is(selfHolder);
        return other.value() == get();
    }

    @Override
    default Item asItem() {
        // Only entries whose value is itself an ItemLike can answer; any other value throws
        // IllegalStateException.
        T value = get();
        if (value instanceof ItemLike itemLike) return itemLike.asItem();
        throw new IllegalStateException("Registry entry " + getKey() + " is not an ItemLike");
    }

    static <T> RegistryHandle<T> of(ResourceKey<T> key, Supplier<T> getter, Supplier<Holder<T>> holderGetter) {
        return new RegistryHandle.Simple<>(key, getter, holderGetter);
    }

    final class Simple<T> implements RegistryHandle<T> {
        private final ResourceKey<T> key;
        private final Supplier<T> supplier;
        private final Supplier<Holder<T>> holderSupplier;
        /**
         * volatile, so a value cached on one thread is visible to others. A null result is never
         * cached, so get() keeps calling the supplier until it returns non-null.
         */
        private volatile T cached;

        public Simple(ResourceKey<T> key, Supplier<T> supplier, Supplier<Holder<T>> holderSupplier) {
            this.key = Objects.requireNonNull(key, "key");
            this.supplier = Objects.requireNonNull(supplier, "supplier");
            this.holderSupplier = Objects.requireNonNull(holderSupplier, "holderSupplier");
        }

        @Override
        public ResourceKey<T> getKey() {
            return key;
        }

        @Override
        public T get() {
            T value = cached;
            if (value == null) {
                value = supplier.get();
                if (value != null) cached = value;
            }
            return value;
        }

        @Override
        public Holder<T> asHolder() {
            return holderSupplier.get();
        }

        @Override
        public String toString() {
            return "RegistryHandle[" + key + "]";
        }
    }
}
