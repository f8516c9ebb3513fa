package org.bukkit.configuration;

import java.util.Map;

/** Stand-in for the Bukkit API (see README): a section of a YAML configuration. */
public class MemorySection {
    private final Map<?, ?> values;

    public MemorySection(Map<?, ?> values) {
        this.values = values;
    }

    /** A nested map comes back as a MemorySection of its own. */
    public Object get(String path) {
        Object value = values.get(path);
        return value instanceof Map ? new MemorySection((Map<?, ?>) value) : value;
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public int getInt(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }
}
