/*
 * Holds string parameters in a ConcurrentHashMap. put skips empty keys and null values but accepts
 * empty strings and replaces earlier values. copy returns a separate snapshot.
 */
package com.socdm.adgeneration;

import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;

final class ParamStore
{
    private final ConcurrentHashMap<String, String> store = new ConcurrentHashMap<>();

    final void clear()
    {
        store.clear();
    }

    final void put(String key, String value)
    {
        if (!TextUtils.isEmpty(key) && value != null) {
            store.put(key, value);
        }
    }

    final ConcurrentHashMap<String, String> copy()
    {
        return new ConcurrentHashMap<>(store);
    }

    @Override
    public String toString()
    {
        return store.toString();
    }
}
