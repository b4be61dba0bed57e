/* Stand-in for the serialization library type of this name: only the members the mod calls. */
package com.mojang.serialization;

import java.util.Map;

/** The entries of one map-shaped value, read by key. */
public interface MapLike<T> {
    Map<String, T> entries();

    default T get(String key) {
        return entries().get(key);
    }

    static <T> MapLike<T> forMap(Map<String, T> map) {
        return () -> map;
    }
}
