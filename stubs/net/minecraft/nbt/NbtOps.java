/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Stream;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapLike;

/** Codec access to tag trees. */
public final class NbtOps implements DynamicOps<Tag> {
    public static final NbtOps INSTANCE = new NbtOps();

    /** A compound saved in any format, converted field by field. */
    public static final Codec<CompoundTag> COMPOUND_CODEC = new Codec<>() {
        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, CompoundTag value) {
            return DataResult.success(convert(INSTANCE, ops, value));
        }

        @Override
        public <T> DataResult<CompoundTag> parse(DynamicOps<T> ops, T input) {
            return convert(ops, INSTANCE, input) instanceof CompoundTag tag ? DataResult.success(tag) : DataResult.error(() -> "Not a compound: " + input);
        }
    };

    private NbtOps() {
    }

    /** Copies a value from one format to another. */
    public static <A, B> B convert(DynamicOps<A> from, DynamicOps<B> to, A value) {
        DataResult<MapLike<A>> map = from.getMap(value);
        if (map.isSuccess()) {
            Map<String, B> out = new LinkedHashMap<>();
            map.getOrThrow().entries().forEach((k, v) -> out.put(k, convert(from, to, v)));
            return to.createMap(out);
        }
        DataResult<Stream<A>> list = from.getStream(value);
        if (list.isSuccess()) return to.createList(list.getOrThrow().map(v -> convert(from, to, v)).toList().stream());
        DataResult<String> string = from.getStringValue(value);
        if (string.isSuccess()) return to.createString(string.getOrThrow());
        DataResult<Number> number = from.getNumberValue(value);
        if (number.isSuccess()) return to.createNumeric(number.getOrThrow());
        return from.getBooleanValue(value).map(to::createBoolean).result().orElseGet(to::empty);
    }

    /**
     * Empty here is an empty compound, while the game's NbtOps gives its end tag; convert
     * therefore turns an unrecognised value into an empty compound.
     */
    @Override public Tag empty() { return new CompoundTag(); }
    @Override public Tag createString(String value) { return new StringTag(value); }
    @Override public Tag createNumeric(Number value) { return value instanceof Integer i ? IntTag.valueOf(i) : new NumericTag(value); }
    @Override public Tag createBoolean(boolean value) { return new NumericTag((byte) (value ? 1 : 0)); }

    @Override
    public Tag createList(Stream<Tag> values) {
        ListTag list = new ListTag();
        values.forEach(list::add);
        return list;
    }

    @Override
    public Tag createMap(Map<String, Tag> values) {
        CompoundTag tag = new CompoundTag();
        values.forEach(tag::put);
        return tag;
    }

    @Override
    public DataResult<String> getStringValue(Tag input) {
        return input instanceof StringTag s ? DataResult.success(s.value()) : DataResult.error(() -> "Not a string: " + input);
    }

    @Override
    public DataResult<Number> getNumberValue(Tag input) {
        return input instanceof NumericTag n ? DataResult.success(n.value()) : DataResult.error(() -> "Not a number: " + input);
    }

    /**
     * Only a ListTag counts as a list here, while the game's NbtOps also streams its byte, int and
     * long array tags.
     */
    @Override
    public DataResult<Stream<Tag>> getStream(Tag input) {
        return input instanceof ListTag l ? DataResult.success(l.stream()) : DataResult.error(() -> "Not a list: " + input);
    }

    @Override
    public DataResult<MapLike<Tag>> getMap(Tag input) {
        if (!(input instanceof CompoundTag c)) return DataResult.error(() -> "Not a map: " + input);
        Map<String, Tag> map = new LinkedHashMap<>();
        c.keySet().forEach(k -> map.put(k, c.get(k)));
        return DataResult.success(MapLike.forMap(map));
    }
}
