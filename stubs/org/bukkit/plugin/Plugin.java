// Stand-in for the Bukkit API, which no registry serves here: only the members the plug-in calls.
package org.bukkit.plugin;

import java.io.File;

public interface Plugin {
    File getDataFolder();

    void saveResource(String resourcePath, boolean replace);
}
