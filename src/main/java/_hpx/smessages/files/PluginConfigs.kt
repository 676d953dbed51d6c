/*
 * Makes sure config.yml and announces.yml exist in the plugin's data folder, copying the bundled
 * defaults when either is missing. It then builds the PluginSettings that the rest of the plugin
 * reads.
 */
package _hpx.smessages.files

import _hpx.justautomessages.files.PluginFile
import _hpx.smessages.settings.PluginSettings
import org.bukkit.plugin.Plugin

class PluginConfigs(val pl: Plugin) {

    private var cfgFile = PluginFile("config.yml", pl.dataFolder.absolutePath)
    private var annFile = PluginFile("announces.yml", pl.dataFolder.absolutePath)

    val settings: PluginSettings

    init {
        if (!cfgFile.exist() || !annFile.exist()) {
            pl.dataFolder.mkdirs()
            // saveResource with false leaves an existing file untouched, so only the missing file
            // is written.
            pl.saveResource("announces.yml", false)
            pl.saveResource("config.yml", false)
            // The files were read before the copies existed, so they are read again.
            cfgFile = PluginFile("config.yml", pl.dataFolder.absolutePath)
            annFile = PluginFile("announces.yml", pl.dataFolder.absolutePath)
        }
        this.settings = PluginSettings(cfgFile, annFile)
    }
}
