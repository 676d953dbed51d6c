// Stand-in for the Bukkit API, which no registry serves here: the one option the plug-in sets.
package org.bukkit.configuration.file;

public class YamlConfigurationOptions {
    private boolean copyDefaults;

    public boolean copyDefaults() { return copyDefaults; }

    public YamlConfigurationOptions copyDefaults(boolean value) {
        copyDefaults = value;
        return this;
    }
}
