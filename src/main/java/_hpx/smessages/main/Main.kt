/*
 * Plugin entry point: on enable it loads the configuration, starts a repeating AnnounceRunnable
 * and registers itself as the handler of the justautomessages command. The command offers reload,
 * which cancels every task of this plugin and runs the enable steps again so new settings and a
 * fresh runnable take effect. It also offers info, which reports the version and how many messages
 * are loaded.
 */
package _hpx.smessages.main

import _hpx.smessages.files.PluginConfigs
import _hpx.smessages.runnables.AnnounceRunnable
import org.bukkit.Bukkit
import org.bukkit.command.Command
import org.bukkit.command.CommandSender
import org.bukkit.plugin.java.JavaPlugin
import org.bukkit.scheduler.BukkitTask

class Main : JavaPlugin() {

    lateinit var configs: PluginConfigs
        private set
    private lateinit var tsk: BukkitTask

    override fun onEnable() {
        configs = PluginConfigs(this)
        // The cooldown is in seconds and the scheduler counts ticks at 20 per second, so the
        // default 60 gives a first announce after 1200 ticks and then one every 1200 ticks.
        tsk = Bukkit.getScheduler().runTaskTimer(
            this,
            AnnounceRunnable(this),
            configs.settings.messagesCooldown * 20L,
            configs.settings.messagesCooldown * 20L
        )
        getCommand("justautomessages")!!.setExecutor(this)
    }

    override fun onDisable() {
        Bukkit.getScheduler().cancelTasks(this)
    }

    override fun onCommand(sender: CommandSender, command: Command, label: String, args: Array<out String>): Boolean {

        // Every subcommand needs jamsg.commands; reload also needs jamsg.reloadplugin.
        if (!sender.hasPermission("jamsg.commands")) {
            sender.sendMessage("§cSorry but you don't have to permission to do this.")
            return false
        }

        if (args.isEmpty()) {
            sender.sendMessage("§e/${label} reload §7to reload the config")
            sender.sendMessage("§e/${label} info §7to see informations about the plugin")
            return true
        }

        when (args[0]) {
            "reload" -> {
                if (!sender.hasPermission("jamsg.reloadplugin")) {
                    sender.sendMessage("§cSorry but you don't have to permission to do this.")
                    return false
                }
                // Cancelling first stops the old runnable, which holds the previous message list,
                // before onEnable schedules a new one.
                onDisable()
                onEnable()
                sender.sendMessage("§aPlugin reloaded !")
                return true
            }
            "info", "infos" -> {
                sender.sendMessage("§aPlugin JustAutoMessage version: ${this.description.version}")
                sender.sendMessage("§aDeveloped by §nExampleDev")

                sender.sendMessage("§7The plugin have ${this.configs.settings.messages.size} messages loaded !")

                return true
            }
            else -> {
                sender.sendMessage("§e/${label} reload §7to reload the config")
                sender.sendMessage("§e/${label} info §7to see informations about the plugin")
                return true
            }
        }
    }
}
