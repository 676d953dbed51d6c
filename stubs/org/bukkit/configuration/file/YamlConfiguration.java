// Stand-in for the Bukkit API, which no registry serves here: a YAML file read and written with snakeyaml,
// its dotted paths ("welcome.message") reaching into nested sections.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration {
    private Map<Object, Object> root = new LinkedHashMap<>();
    private final Map<String, Object> defaults = new LinkedHashMap<>();
    private final YamlConfigurationOptions options = new YamlConfigurationOptions();

    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try (InputStream in = new FileInputStream(file)) {
            Map<Object, Object> loaded = new Yaml().load(in);
            if (loaded != null) config.root = loaded;
        } catch (IOException | RuntimeException e) {
            System.out.println("Cannot load " + file + ": " + e.getMessage());
        }
        return config;
    }

    public YamlConfigurationOptions options() { return options; }

    /** The value at the path, or else its default. */
    public Object get(String path) {
        Object value = find(path);
        return value != null ? value : defaults.get(path);
    }

    private Object find(String path) {
        Object value = root;
        for (String key : path.split("\\.")) {
            value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
        }
        return value;
    }

    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        Map<Object, Object> section = root;
        String[] keys = path.split("\\.");
        for (int i = 0; i < keys.length - 1; i++) {
            Object child = section.get(keys[i]);
            if (!(child instanceof Map)) section.put(keys[i], child = new LinkedHashMap<>());
            section = (Map<Object, Object>) child;
        }
        if (value == null) section.remove(keys[keys.length - 1]);
        else section.put(keys[keys.length - 1], value);
    }

    public void addDefault(String path, Object value) { defaults.put(path, value); }

    public List<?> getList(String path) {
        Object value = get(path);
        return value instanceof List ? (List<?>) value : null;
    }

    /** The keys of the top section; deep keys are not listed here. */
    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<>();
        root.keySet().forEach(key -> keys.add(String.valueOf(key)));
        return keys;
    }

    /** Writes the file; with copyDefaults on, each default that the file lacks is written into it too. */
    public void save(File file) throws IOException {
        if (options.copyDefaults()) defaults.forEach((path, value) -> { if (find(path) == null) set(path, value); });
        DumperOptions dump = new DumperOptions();
        dump.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        Files.writeString(file.toPath(), new Yaml(dump).dump(root), StandardCharsets.UTF_8);
    }
}
