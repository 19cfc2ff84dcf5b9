// Stand-in for the Bukkit API.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MemorySection implements ConfigurationSection {

    protected final Map<String, Object> map;

    protected MemorySection(Map<String, Object> map) {
        this.map = map;
    }

    private Object get(String path) {
        String[] keys = path.split("\\.");
        Map<String, Object> section = walk(keys, false);
        return section == null ? null : section.get(keys[keys.length - 1]);
    }

    @Override
    public void set(String path, Object value) {
        String[] keys = path.split("\\.");
        Map<String, Object> section = walk(keys, true);
        // A null value stays in the map as a key with null here; Bukkit removes the key instead.
        section.put(keys[keys.length - 1], value);
    }

    /**
     * The map that holds the last key, or null when a section on the way is missing.
     */
    private Map<String, Object> walk(String[] keys, boolean create) {
        Map<String, Object> section = map;
        for (int i = 0; i < keys.length - 1 && section != null; i++) {
            if (create && !(section.get(keys[i]) instanceof Map)) {
                section.put(keys[i], new LinkedHashMap<String, Object>());
            }
            Object child = section.get(keys[i]);
            section = child instanceof Map ? cast(child) : null;
        }
        return section;
    }

    /**
     * deep is ignored here, while Bukkit, given true, also lists nested paths.
     */
    @Override
    public Set<String> getKeys(boolean deep) {
        // ReportEX asks only for the keys right under a section.
        return new LinkedHashSet<String>(map.keySet());
    }

    @Override
    public ConfigurationSection getConfigurationSection(String path) {
        Object value = get(path);
        return value instanceof Map ? new MemorySection(cast(value)) : null;
    }

    @Override
    public String getString(String path, String def) {
        Object value = get(path);
        return value != null ? value.toString() : def;
    }

    @Override
    public int getInt(String path, int def) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).intValue() : def;
    }

    @Override
    public long getLong(String path) {
        return getLong(path, 0L);
    }

    @Override
    public long getLong(String path, long def) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).longValue() : def;
    }

    @Override
    public boolean getBoolean(String path, boolean def) {
        Object value = get(path);
        return value instanceof Boolean ? ((Boolean) value).booleanValue() : def;
    }

    @Override
    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<String>();
        Object value = get(path);
        if (value instanceof List) {
            for (Object item : (List<?>) value) {
                list.add(String.valueOf(item));
            }
        }
        return list;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> cast(Object map) {
        return (Map<String, Object>) map;
    }
}
