/*
 * Finds the plugin's three YAML files in its data folder, copies the bundled defaults when any is
 * missing, and builds the settings from them. Missing files are copied before anything is read.
 * The config defaults are added before PluginSettings receives the files.
 */
package _hpx.justautomessages.files

import _hpx.justautomessages.settings.PluginSettings

import org.bukkit.plugin.Plugin

class PluginConfigs(val pl: Plugin) {
    private var cfgFile: PluginFile = PluginFile("config.yml", pl.dataFolder.absolutePath)
    private var annFile: PluginFile = PluginFile("announces.yml", pl.dataFolder.absolutePath)
    private var shrFile: PluginFile = PluginFile("shortcuts.yml", pl.dataFolder.absolutePath)


    val settings: PluginSettings

    init {

        // Any one missing file triggers all three copies. With replace set to false, saveResource
        // leaves files that already exist as they are.
        if (!cfgFile.exist() || !annFile.exist() || !shrFile.exist()) {
            pl.dataFolder.mkdirs().apply {
                pl.saveResource("announces.yml",false)
                pl.saveResource("config.yml",false)
                pl.saveResource("shortcuts.yml",false)
                // The files were read before the copies existed, so they are read again.
                cfgFile = PluginFile("config.yml", pl.dataFolder.absolutePath)
                annFile = PluginFile("announces.yml", pl.dataFolder.absolutePath)
                shrFile = PluginFile("shortcuts.yml", pl.dataFolder.absolutePath)
            }
        }
        // setDefault also saves, so with copyDefaults on, these keys are written into config.yml
        // when absent.
        cfgFile.setDefault("random-message",false)
        cfgFile.setDefault("time-between-messages",60)
        settings = PluginSettings(cfgFile,annFile,shrFile)
    }
}
