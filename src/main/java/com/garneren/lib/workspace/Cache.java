/*
 * Key-value store contract with typed single-value reads and typed list reads.
 */
package com.garneren.lib.workspace;

import java.util.List;

public interface Cache {
    <T> T get(String key, Class<T> valueType);

    void put(String key, Object value);

    <T> List<T> getList(String key, Class<T> clazz);
}
