package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for Bukkit's FileConfiguration: nested sections addressed by dotted paths ("a.b.c"),
 * with defaults read for a path that is missing.
 */
public abstract class FileConfiguration {
    protected Map<String, Object> root = new LinkedHashMap<>();
    private FileConfiguration defaults;

    /**
     * Writes the configuration to the file, creating its folder.
     */
    public abstract void save(File file) throws IOException;

    /**
     * Sets the configuration read for the paths that this one lacks.
     */
    public void setDefaults(FileConfiguration defaults) {
        this.defaults = defaults;
    }

    /**
     * The value at the path, else the default's, else null.
     */
    public Object get(String path) {
        Object value = this.root;
        for (String key : path.split("\\.")) {
            value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
        }
        if (value == null && this.defaults != null) {
            return this.defaults.get(path);
        }
        return value;
    }

    /**
     * Whether the path holds a value.
     */
    public boolean contains(String path) {
        return this.get(path) != null;
    }

    /**
     * The top-level keys in their order; the deep listing is not part of this stand-in.
     */
    public Set<String> getKeys(boolean deep) {
        if (deep) {
            throw new UnsupportedOperationException("deep keys");
        }
        return new LinkedHashSet<>(this.root.keySet());
    }

    /**
     * The list at the path, or def when the value is no list.
     */
    public List<?> getList(String path, List<?> def) {
        Object value = this.get(path);
        return value instanceof List ? (List<?>) value : def;
    }

    /**
     * The number at the path truncated toward zero, or 0.
     */
    public int getInt(String path) {
        Object value = this.get(path);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    /**
     * The number at the path, or 0.
     */
    public double getDouble(String path) {
        Object value = this.get(path);
        return value instanceof Number ? ((Number) value).doubleValue() : 0;
    }

    /**
     * The boolean at the path, or false.
     */
    public boolean getBoolean(String path) {
        return Boolean.TRUE.equals(this.get(path));
    }

    /**
     * Puts the value at the path, making the sections on the way; null removes the path.
     */
    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        String[] keys = path.split("\\.");
        Map<String, Object> section = this.root;
        for (int i = 0; i < keys.length - 1; i++) {
            Object child = section.get(keys[i]);
            if (!(child instanceof Map)) {
                if (value == null) {
                    return;
                }
                child = new LinkedHashMap<String, Object>();
                section.put(keys[i], child);
            }
            section = (Map<String, Object>) child;
        }
        if (value == null) {
            section.remove(keys[keys.length - 1]);
        } else {
            section.put(keys[keys.length - 1], value);
        }
    }

    /**
     * Puts an empty section at the path, replacing what stood there.
     */
    public void createSection(String path) {
        this.set(path, new LinkedHashMap<String, Object>());
    }
}
