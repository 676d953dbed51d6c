/*
 * Wraps one YAML file on disk, loading it only if it exists at construction and saving it after
 * every set or setDefault. While config is null, because the file was absent, reads return null
 * and writes and saves do nothing, until create loads it.
 */
package _hpx.justautomessages.files

import java.io.File

import org.bukkit.configuration.file.YamlConfiguration

class PluginFile(name: String, path: String) {
    val ymlfile: File = File(path,name)
    var config: YamlConfiguration? = null


    init{
        if (ymlfile.exists()) {
            config = YamlConfiguration.loadConfiguration(ymlfile).apply { options().copyDefaults(true) }
        }
    }
    fun create(): Boolean {
        if (!ymlfile.exists()) {
            // The config is loaded after this attempt whatever Boolean it gives, and that same
            // Boolean is returned.
            return (File(ymlfile.parent).mkdirs() || ymlfile.createNewFile())
                    .apply {
                        config = YamlConfiguration.loadConfiguration(ymlfile)
                            .apply { options().copyDefaults(true) }
                    }
        }
        return true
    }

    fun set(path: String, value: Any): PluginFile {
        config?.set(path,value)
        return this.apply { save() }
    }

    fun setDefault(path: String, value: Any): PluginFile {
        config?.addDefault(path,value)
        return this.apply { save() }
    }
    fun getList(path: String) = config?.getList(path)?.map { it.toString() }
    fun get(path: String) = config?.get(path)

    fun save() = config?.save(ymlfile)


    fun exist() = ymlfile.exists()
    /**
     * Returns only top-level keys.
     */
    fun getParrentKey() = config?.getKeys(false)

}
