/* Stand-in for the serialization library type of this name: only the members the mod calls. */
package com.mojang.serialization;

import java.util.LinkedHashMap;
import java.util.Map;

/** Collects the fields of one record before they become a map value. */
public interface RecordBuilder<T> {
    RecordBuilder<T> add(String key, DataResult<T> value);

    DataResult<T> build(T prefix);

    static <T> RecordBuilder<T> of(DynamicOps<T> ops) {
        return new RecordBuilder<>() {
            private final Map<String, T> fields = new LinkedHashMap<>();
            private String error;

            @Override
            public RecordBuilder<T> add(String key, DataResult<T> value) {
                if (value.isError()) error = key + ": " + value.errorMessage().orElse("");
                else fields.put(key, value.getOrThrow());
                return this;
            }

            @Override
            public DataResult<T> build(T prefix) {
                if (error != null) {
                    String message = error;
                    return DataResult.error(() -> message);
                }
                return DataResult.success(ops.createMap(fields));
            }
        };
    }
}
