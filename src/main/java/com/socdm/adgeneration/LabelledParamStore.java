/*
 * Collects label-to-value strings in a ConcurrentHashMap and hands callers independent copies.
 * Adding to a label that already exists joins the new value onto the old one with a comma instead
 * of replacing it. withLabelPrefix produces a copy in which every key starts with "label_".
 */
package com.socdm.adgeneration;

import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class LabelledParamStore
{
    private final ConcurrentHashMap<String, String> store = new ConcurrentHashMap<>();

    final ConcurrentHashMap<String, String> copy()
    {
        // Returns a new map, so later add or remove calls do not change a copy already handed out.
        return new ConcurrentHashMap<>(store);
    }

    final void remove(String label)
    {
        if (!TextUtils.isEmpty(label)) {
            store.remove(label);
        }
    }

    final void add(String label, String value)
    {
        // A null or empty label or value is ignored, so no entry ever holds an empty value.
        if (TextUtils.isEmpty(label) || TextUtils.isEmpty(value)) {
            return;
        }

        // an existing label gets the new value appended, comma separated
        if (store.containsKey(label)) {
            final String oldValue = store.get(label);
            // Trace: add("a","1") then add("a","2") leaves "a" mapped to "1,2".
            final String newValue = oldValue + "," + value;
            store.put(label, newValue);
        } else {
            store.put(label, value);
        }
    }

    final ConcurrentHashMap<String, String> withLabelPrefix()
    {
        final ConcurrentHashMap<String, String> copy = new ConcurrentHashMap<>();
        for (Map.Entry<String, String> entry : store.entrySet()) {
            final String key = entry.getKey();
            // "a" becomes "label_a" and "label_a" stays as it is; if both keys exist, they collide
            // and whichever is visited last wins.
            final String prefixedKey = key.startsWith("label_") ? key : "label_" + key;
            copy.put(prefixedKey, entry.getValue());
        }
        return copy;
    }

    @Override
    public String toString()
    {
        return store.toString();
    }
}
