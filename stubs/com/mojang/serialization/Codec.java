/* Stand-in for the serialization library type of this name: only the members the mod calls. */
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Stream;

/** Turns values of A into a data format and back. */
public interface Codec<A> {
    <T> DataResult<T> encodeStart(DynamicOps<T> ops, A value);

    <T> DataResult<A> parse(DynamicOps<T> ops, T input);

    Codec<String> STRING = of(DynamicOps::createString, DynamicOps::getStringValue);
    Codec<Integer> INT = of(Codec::writeInt, Codec::readInt);
    Codec<Long> LONG = of(Codec::writeLong, Codec::readLong);
    Codec<Float> FLOAT = of(Codec::writeFloat, Codec::readFloat);
    Codec<Boolean> BOOL = of(DynamicOps::createBoolean, DynamicOps::getBooleanValue);

    interface Writer<A> {
        <T> T write(DynamicOps<T> ops, A value);
    }

    interface Reader<A> {
        <T> DataResult<A> read(DynamicOps<T> ops, T input);
    }

    private static <T> T writeInt(DynamicOps<T> ops, Integer value) {
        return ops.createInt(value);
    }

    private static <T> DataResult<Integer> readInt(DynamicOps<T> ops, T input) {
        return ops.getNumberValue(input).map(Number::intValue);
    }

    private static <T> T writeLong(DynamicOps<T> ops, Long value) {
        return ops.createLong(value);
    }

    private static <T> DataResult<Long> readLong(DynamicOps<T> ops, T input) {
        return ops.getNumberValue(input).map(Number::longValue);
    }

    private static <T> T writeFloat(DynamicOps<T> ops, Float value) {
        return ops.createNumeric(value);
    }

    private static <T> DataResult<Float> readFloat(DynamicOps<T> ops, T input) {
        return ops.getNumberValue(input).map(Number::floatValue);
    }

    private static <A> Codec<A> of(Writer<A> writer, Reader<A> reader) {
        return new Codec<>() {
            @Override
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, A value) {
                return DataResult.success(writer.write(ops, value));
            }

            @Override
            public <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
                return reader.read(ops, input);
            }
        };
    }

    static Codec<Integer> intRange(int min, int max) {
        return INT.validate(v -> v >= min && v <= max
                ? DataResult.success(v)
                : DataResult.error(() -> "Value " + v + " outside of range [" + min + ":" + max + "]"));
    }

    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keyCodec, Codec<V> valueCodec) {
        return new Codec<>() {
            @Override
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Map<K, V> value) {
                Map<String, T> out = new LinkedHashMap<>();
                for (Map.Entry<K, V> entry : value.entrySet()) {
                    DataResult<String> key = keyCodec.encodeStart(ops, entry.getKey()).flatMap(ops::getStringValue);
                    DataResult<T> encoded = valueCodec.encodeStart(ops, entry.getValue());
                    if (key.isError()) return DataResult.error(() -> key.errorMessage().orElse(""));
                    if (encoded.isError()) return encoded;
                    out.put(key.getOrThrow(), encoded.getOrThrow());
                }
                return DataResult.success(ops.createMap(out));
            }

            @Override
            public <T> DataResult<Map<K, V>> parse(DynamicOps<T> ops, T input) {
                // Returns on the first bad key or value with no partial map. DataFixerUpper's map
                // codec decodes every entry and keeps the good ones as a partial result.
                return ops.getMap(input).flatMap(map -> {
                    Map<K, V> out = new LinkedHashMap<>();
                    for (Map.Entry<String, T> entry : map.entries().entrySet()) {
                        DataResult<K> key = keyCodec.parse(ops, ops.createString(entry.getKey()));
                        DataResult<V> value = valueCodec.parse(ops, entry.getValue());
                        if (key.isError()) return DataResult.error(() -> key.errorMessage().orElse(""));
                        if (value.isError()) return DataResult.error(() -> value.errorMessage().orElse(""));
                        out.put(key.getOrThrow(), value.getOrThrow());
                    }
                    return DataResult.success(out);
                });
            }
        };
    }

    default Codec<List<A>> listOf() {
        Codec<A> element = this;
        return new Codec<>() {
            @Override
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, List<A> value) {
                List<T> out = new ArrayList<>();
                for (A a : value) {
                    DataResult<T> encoded = element.encodeStart(ops, a);
                    if (encoded.isError()) return encoded;
                    out.add(encoded.getOrThrow());
                }
                return DataResult.success(ops.createList(out.stream()));
            }

            @Override
            public <T> DataResult<List<A>> parse(DynamicOps<T> ops, T input) {
                // Decoding stops at the first bad element and returns a bare error.
                // DataFixerUpper's list codec keeps the elements that did decode as a partial
                // result next to the error.
                return ops.getStream(input).flatMap(stream -> {
                    List<A> out = new ArrayList<>();
                    for (T t : (Iterable<T>) stream::iterator) {
                        DataResult<A> decoded = element.parse(ops, t);
                        if (decoded.isError()) return DataResult.error(() -> decoded.errorMessage().orElse(""));
                        out.add(decoded.getOrThrow());
                    }
                    return DataResult.success(List.copyOf(out));
                });
            }
        };
    }

    default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends A> from) {
        Codec<A> base = this;
        return new Codec<>() {
            @Override
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, S value) {
                return base.encodeStart(ops, from.apply(value));
            }

            @Override
            @SuppressWarnings("unchecked")
            public <T> DataResult<S> parse(DynamicOps<T> ops, T input) {
                return base.parse(ops, input).flatMap(a -> (DataResult<S>) to.apply(a));
            }
        };
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return comapFlatMap(a -> DataResult.success(to.apply(a)), from);
    }

    default Codec<A> validate(Function<A, DataResult<A>> check) {
        return comapFlatMap(check, Function.identity());
    }

    default MapCodec<A> fieldOf(String name) {
        return optionalFieldOf(name).comapRequired(name);
    }

    default MapCodec<A> optionalFieldOf(String name, A fallback) {
        MapCodec<Optional<A>> optional = optionalFieldOf(name);
        return new MapCodec<>() {
            @Override
            public <T> DataResult<A> decode(DynamicOps<T> ops, MapLike<T> input) {
                return optional.decode(ops, input).map(o -> o.orElse(fallback));
            }

            @Override
            public <T> RecordBuilder<T> encode(A value, DynamicOps<T> ops, RecordBuilder<T> prefix) {
                return optional.encode(java.util.Objects.equals(value, fallback) ? Optional.empty() : Optional.of(value), ops, prefix);
            }

            @Override
            public <T> Stream<T> keys(DynamicOps<T> ops) {
                return optional.keys(ops);
            }
        };
    }

    default OptionalField<A> optionalFieldOf(String name) {
        return new OptionalField<>(name, this);
    }

    /** A field that may be absent; a present field that fails to decode is an error. */
    final class OptionalField<A> extends MapCodec<Optional<A>> {
        private final String name;
        private final Codec<A> codec;

        OptionalField(String name, Codec<A> codec) {
            this.name = name;
            this.codec = codec;
        }

        @Override
        public <T> DataResult<Optional<A>> decode(DynamicOps<T> ops, MapLike<T> input) {
            T value = input.get(name);
            if (value == null) return DataResult.success(Optional.empty());
            DataResult<A> decoded = codec.parse(ops, value);
            return decoded.isError() ? DataResult.error(() -> name + ": " + decoded.errorMessage().orElse("")) : decoded.map(Optional::of);
        }

        @Override
        public <T> RecordBuilder<T> encode(Optional<A> value, DynamicOps<T> ops, RecordBuilder<T> prefix) {
            return value.isPresent() ? prefix.add(name, codec.encodeStart(ops, value.get())) : prefix;
        }

        @Override
        public <T> Stream<T> keys(DynamicOps<T> ops) {
            return Stream.of(ops.createString(name));
        }

        MapCodec<A> comapRequired(String field) {
            OptionalField<A> self = this;
            return new MapCodec<>() {
                @Override
                public <T> DataResult<A> decode(DynamicOps<T> ops, MapLike<T> input) {
                    // The missing-key message ends in the literal word MapLike, while
                    // DataFixerUpper's message names the input map itself.
                    return self.decode(ops, input).flatMap(o -> o.<DataResult<A>>map(DataResult::success)
                            .orElseGet(() -> DataResult.error(() -> "No key " + field + " in MapLike")));
                }

                @Override
                public <T> RecordBuilder<T> encode(A value, DynamicOps<T> ops, RecordBuilder<T> prefix) {
                    return self.encode(Optional.of(value), ops, prefix);
                }

                @Override
                public <T> Stream<T> keys(DynamicOps<T> ops) {
                    return self.keys(ops);
                }
            };
        }
    }
}
