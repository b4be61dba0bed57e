/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.network.codec;

import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Supplier;

/** Writes a value to a buffer and reads it back. */
public interface StreamCodec<B, V> {
    V decode(B buffer);

    void encode(B buffer, V value);

    static <B, V> StreamCodec<B, V> of(BiConsumer<B, V> encoder, Function<B, V> decoder) {
        return new StreamCodec<>() {
            @Override
            public V decode(B buffer) {
                return decoder.apply(buffer);
            }

            @Override
            public void encode(B buffer, V value) {
                encoder.accept(buffer, value);
            }
        };
    }

    static <B, V> StreamCodec<B, V> unit(V value) {
        return of((b, v) -> {
            if (!v.equals(value)) throw new IllegalStateException("Can't encode '" + v + "', expected '" + value + "'");
        }, b -> value);
    }

    default <O> StreamCodec<B, O> apply(Function<StreamCodec<B, V>, StreamCodec<B, O>> operation) {
        return operation.apply(this);
    }

    interface F3<A, C, D, R> { R apply(A a, C c, D d); }
    interface F4<A, C, D, E, R> { R apply(A a, C c, D d, E e); }
    interface F6<A, C, D, E, G, H, R> { R apply(A a, C c, D d, E e, G g, H h); }

    private static <B, T, V> T read(StreamCodec<? super B, T> codec, B buffer) {
        return codec.decode(buffer);
    }

    private static <B, T, V> void write(StreamCodec<? super B, T> codec, Function<V, T> getter, B buffer, V value) {
        codec.encode(buffer, getter.apply(value));
    }

    /**
     * Only field counts of one, three, four and six are offered here, while the game's StreamCodec
     * also has composite overloads for other counts.
     */
    static <B, V, T1> StreamCodec<B, V> composite(StreamCodec<? super B, T1> c1, Function<V, T1> g1, Function<T1, V> constructor) {
        return of((b, v) -> write(c1, g1, b, v), b -> constructor.apply(read(c1, b)));
    }

    static <B, V, T1, T2, T3> StreamCodec<B, V> composite(
            StreamCodec<? super B, T1> c1, Function<V, T1> g1, StreamCodec<? super B, T2> c2, Function<V, T2> g2,
            StreamCodec<? super B, T3> c3, Function<V, T3> g3, F3<T1, T2, T3, V> constructor) {
        return of((b, v) -> { write(c1, g1, b, v); write(c2, g2, b, v); write(c3, g3, b, v); },
                b -> constructor.apply(read(c1, b), read(c2, b), read(c3, b)));
    }

    static <B, V, T1, T2, T3, T4> StreamCodec<B, V> composite(
            StreamCodec<? super B, T1> c1, Function<V, T1> g1, StreamCodec<? super B, T2> c2, Function<V, T2> g2,
            StreamCodec<? super B, T3> c3, Function<V, T3> g3, StreamCodec<? super B, T4> c4, Function<V, T4> g4,
            F4<T1, T2, T3, T4, V> constructor) {
        return of((b, v) -> { write(c1, g1, b, v); write(c2, g2, b, v); write(c3, g3, b, v); write(c4, g4, b, v); },
                b -> constructor.apply(read(c1, b), read(c2, b), read(c3, b), read(c4, b)));
    }

    static <B, V, T1, T2, T3, T4, T5, T6> StreamCodec<B, V> composite(
            StreamCodec<? super B, T1> c1, Function<V, T1> g1, StreamCodec<? super B, T2> c2, Function<V, T2> g2,
            StreamCodec<? super B, T3> c3, Function<V, T3> g3, StreamCodec<? super B, T4> c4, Function<V, T4> g4,
            StreamCodec<? super B, T5> c5, Function<V, T5> g5, StreamCodec<? super B, T6> c6, Function<V, T6> g6,
            F6<T1, T2, T3, T4, T5, T6, V> constructor) {
        return of((b, v) -> { write(c1, g1, b, v); write(c2, g2, b, v); write(c3, g3, b, v); write(c4, g4, b, v); write(c5, g5, b, v); write(c6, g6, b, v); },
                b -> constructor.apply(read(c1, b), read(c2, b), read(c3, b), read(c4, b), read(c5, b), read(c6, b)));
    }
}
