/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

/** Keeps a world's saved data; saving writes each dirty entry through its codec. */
public class DimensionDataStorage {
    private final Map<Identifier, SavedData> loaded = new HashMap<>();
    /** The written form of each entry, as it would be on disk. */
    private final Map<Identifier, Tag> saved = new HashMap<>();
    private final Map<Identifier, SavedDataType<?>> types = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedDataType<T> type) {
        types.put(type.id(), type);
        return (T) loaded.computeIfAbsent(type.id(), id -> {
            Tag tag = saved.get(id);
            return tag == null ? type.constructor().get() : type.codec().parse(NbtOps.INSTANCE, tag).getOrThrow();
        });
    }

    /** Saves every loaded entry that is dirty, as the server does when it stops. */
    public void saveAll() {
        for (SavedDataType<?> type : List.copyOf(types.values())) save(type);
    }

    /** Writes every dirty entry and forgets the live objects, as a server restart would. */
    @SuppressWarnings("unchecked")
    public <T extends SavedData> void save(SavedDataType<T> type) {
        T data = (T) loaded.remove(type.id());
        if (data == null || !data.isDirty()) return;
        saved.put(type.id(), type.codec().encodeStart(NbtOps.INSTANCE, data).getOrThrow());
        data.setDirty(false);
    }
}
