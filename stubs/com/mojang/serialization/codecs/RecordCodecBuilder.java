/* Stand-in for the serialization library type of this name: only the members the mod calls. */
package com.mojang.serialization.codecs;

import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.stream.Stream;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.MapLike;
import com.mojang.serialization.RecordBuilder;

/** One field of a record codec: how it is stored and how it is read off the record. */
public final class RecordCodecBuilder<O, F> {
    final MapCodec<F> codec;
    final Function<O, F> getter;

    public RecordCodecBuilder(MapCodec<F> codec, Function<O, F> getter) {
        this.codec = codec;
        this.getter = getter;
    }

    public static <O> Codec<O> create(Function<Instance<O>, MapCodec<O>> builder) {
        return builder.apply(new Instance<>()).codec();
    }

    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, MapCodec<O>> builder) {
        return builder.apply(new Instance<>());
    }

    public interface F3<A, B, C, R> { R apply(A a, B b, C c); }
    public interface F4<A, B, C, D, R> { R apply(A a, B b, C c, D d); }
    public interface F5<A, B, C, D, E, R> { R apply(A a, B b, C c, D d, E e); }
    public interface F6<A, B, C, D, E, G, R> { R apply(A a, B b, C c, D d, E e, G g); }
    public interface F7<A, B, C, D, E, G, H, R> { R apply(A a, B b, C c, D d, E e, G g, H h); }
    public interface F11<A, B, C, D, E, G, H, I, J, K, L, R> { R apply(A a, B b, C c, D d, E e, G g, H h, I i, J j, K k, L l); }

    /** The grouped fields of one record; apply names the constructor that joins them. */
    public record Product<O>(List<RecordCodecBuilder<O, ?>> fields) {
        MapCodec<O> build(Function<Object[], O> constructor) {
            return new MapCodec<>() {
                @Override
                public <T> DataResult<O> decode(DynamicOps<T> ops, MapLike<T> input) {
                    Object[] values = new Object[fields.size()];
                    for (int i = 0; i < values.length; i++) {
                        // Decoding stops at the first failing field and returns that field's
                        // message alone, with no partial value. The library reads every field and
                        // joins all their error messages.
                        DataResult<?> value = fields.get(i).codec.decode(ops, input);
                        if (value.isError()) return DataResult.error(() -> value.errorMessage().orElse(""));
                        values[i] = value.getOrThrow();
                    }
                    // Here a constructor that throws becomes an error result, while in the library
                    // the exception leaves decode.
                    try {
                        return DataResult.success(constructor.apply(values));
                    } catch (RuntimeException e) {
                        return DataResult.error(e::toString);
                    }
                }

                @Override
                public <T> RecordBuilder<T> encode(O value, DynamicOps<T> ops, RecordBuilder<T> prefix) {
                    for (RecordCodecBuilder<O, ?> field : fields) prefix = field.encodeFrom(value, ops, prefix);
                    return prefix;
                }

                @Override
                public <T> Stream<T> keys(DynamicOps<T> ops) {
                    return fields.stream().flatMap(f -> f.codec.keys(ops));
                }
            };
        }
    }

    <T> RecordBuilder<T> encodeFrom(O value, DynamicOps<T> ops, RecordBuilder<T> prefix) {
        return codec.encode(getter.apply(value), ops, prefix);
    }

    @SuppressWarnings("unchecked")
    private static <X> X cast(Object value) {
        return (X) value;
    }

    public static final class Instance<O> {
        /**
         * Only groups of one to seven fields and of eleven fields exist here; the library's
         * Instance.group takes every count from one to sixteen.
         */
        public <A> P1<O, A> group(RecordCodecBuilder<O, A> a) { return new P1<>(List.of(a)); }
        public <A, B> P2<O, A, B> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b) { return new P2<>(List.of(a, b)); }
        public <A, B, C> P3<O, A, B, C> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c) { return new P3<>(List.of(a, b, c)); }
        public <A, B, C, D> P4<O, A, B, C, D> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d) { return new P4<>(List.of(a, b, c, d)); }
        public <A, B, C, D, E> P5<O, A, B, C, D, E> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d, RecordCodecBuilder<O, E> e) { return new P5<>(List.of(a, b, c, d, e)); }
        public <A, B, C, D, E, G> P6<O, A, B, C, D, E, G> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d, RecordCodecBuilder<O, E> e, RecordCodecBuilder<O, G> g) { return new P6<>(List.of(a, b, c, d, e, g)); }
        public <A, B, C, D, E, G, H> P7<O, A, B, C, D, E, G, H> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d, RecordCodecBuilder<O, E> e, RecordCodecBuilder<O, G> g, RecordCodecBuilder<O, H> h) { return new P7<>(List.of(a, b, c, d, e, g, h)); }
        public <A, B, C, D, E, G, H, I, J, K, L> P11<O, A, B, C, D, E, G, H, I, J, K, L> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d, RecordCodecBuilder<O, E> e, RecordCodecBuilder<O, G> g, RecordCodecBuilder<O, H> h, RecordCodecBuilder<O, I> i, RecordCodecBuilder<O, J> j, RecordCodecBuilder<O, K> k, RecordCodecBuilder<O, L> l) { return new P11<>(List.of(a, b, c, d, e, g, h, i, j, k, l)); }
    }

    public record P1<O, A>(List<RecordCodecBuilder<O, ?>> f) { public MapCodec<O> apply(Instance<O> i, Function<A, O> fn) { return new Product<>(f).build(v -> fn.apply(cast(v[0]))); } }
    public record P2<O, A, B>(List<RecordCodecBuilder<O, ?>> f) { public MapCodec<O> apply(Instance<O> i, BiFunction<A, B, O> fn) { return new Product<>(f).build(v -> fn.apply(cast(v[0]), cast(v[1]))); } }
    public record P3<O, A, B, C>(List<RecordCodecBuilder<O, ?>> f) { public MapCodec<O> apply(Instance<O> i, F3<A, B, C, O> fn) { return new Product<>(f).build(v -> fn.apply(cast(v[0]), cast(v[1]), cast(v[2]))); } }
    public record P4<O, A, B, C, D>(List<RecordCodecBuilder<O, ?>> f) { public MapCodec<O> apply(Instance<O> i, F4<A, B, C, D, O> fn) { return new Product<>(f).build(v -> fn.apply(cast(v[0]), cast(v[1]), cast(v[2]), cast(v[3]))); } }
    public record P5<O, A, B, C, D, E>(List<RecordCodecBuilder<O, ?>> f) { public MapCodec<O> apply(Instance<O> i, F5<A, B, C, D, E, O> fn) { return new Product<>(f).build(v -> fn.apply(cast(v[0]), cast(v[1]), cast(v[2]), cast(v[3]), cast(v[4]))); } }
    public record P6<O, A, B, C, D, E, G>(List<RecordCodecBuilder<O, ?>> f) { public MapCodec<O> apply(Instance<O> i, F6<A, B, C, D, E, G, O> fn) { return new Product<>(f).build(v -> fn.apply(cast(v[0]), cast(v[1]), cast(v[2]), cast(v[3]), cast(v[4]), cast(v[5]))); } }
    public record P7<O, A, B, C, D, E, G, H>(List<RecordCodecBuilder<O, ?>> f) { public MapCodec<O> apply(Instance<O> i, F7<A, B, C, D, E, G, H, O> fn) { return new Product<>(f).build(v -> fn.apply(cast(v[0]), cast(v[1]), cast(v[2]), cast(v[3]), cast(v[4]), cast(v[5]), cast(v[6]))); } }
    public record P11<O, A, B, C, D, E, G, H, I, J, K, L>(List<RecordCodecBuilder<O, ?>> f) { public MapCodec<O> apply(Instance<O> i, F11<A, B, C, D, E, G, H, I, J, K, L, O> fn) { return new Product<>(f).build(v -> fn.apply(cast(v[0]), cast(v[1]), cast(v[2]), cast(v[3]), cast(v[4]), cast(v[5]), cast(v[6]), cast(v[7]), cast(v[8]), cast(v[9]), cast(v[10]))); } }
}
