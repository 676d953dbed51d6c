/*
 * Runs the plugin's scheduled announcements and its admin command. onEnable builds a fresh
 * PluginConfigs, starts a repeating AnnounceRunnable timer paced by the configured cooldown, and
 * registers this class as the command executor. onCommand checks the base permission, then
 * dispatches on the first argument to reload, info, three paged listings (messages, shortcuts,
 * symboles) and two preview subcommands. Players get clickable lines built by pairing a throwaway
 * Shortcut with a MessageSetting, while the console gets plain text. Reload calls onDisable before
 * onEnable, so the old timer is cancelled before a new one is scheduled.
 */
package _hpx.justautomessages.main

import _hpx.justautomessages.files.PluginConfigs
import _hpx.justautomessages.format.Shortcut
import _hpx.justautomessages.format.Symboles
import _hpx.justautomessages.runnables.AnnounceRunnable
import _hpx.justautomessages.settings.MessageSetting
import org.bukkit.Bukkit
import org.bukkit.command.Command
import org.bukkit.command.CommandSender
import org.bukkit.entity.Player
import org.bukkit.plugin.java.JavaPlugin

class Main : JavaPlugin(){

    /**
     * Replaced with a new PluginConfigs on every onEnable, including reloads. Only this class can
     * reassign it. Being lateinit, reading it before onEnable has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var configs: PluginConfigs
    private set

    override fun onEnable(){
        configs = PluginConfigs(this)

        // The scheduler counts in ticks, 20 per second, so the cooldown is multiplied by 20L and
        // used as both the first delay and the period. For example, a cooldown of 60 gives 1200
        // ticks, so the first announcement also waits the full interval.
        Bukkit.getScheduler().runTaskTimer(this,AnnounceRunnable(this),configs.settings.messagesCooldown * 20L,configs.settings.messagesCooldown * 20L)

        // The !! throws a NullPointerException at enable time if the command is not declared in
        // the plugin description.
        getCommand("justautomessages")!!.setExecutor(this)
    }

    /**
     * Returning false makes Bukkit also show the command's usage text. The failing branches below
     * return false, and handled cases return true.
     */
    override fun onCommand(sender: CommandSender, command: Command, label: String, args: Array<String>): Boolean {
            // This permission gates every subcommand and the help text. Reload additionally needs
            // its own permission.
            if(!sender.hasPermission("jamsg.commands")){
                sender.sendMessage("§cSorry but you don't have to permission to do this.")
                return false
            }

            // With no subcommand, the help is shown and the call counts as handled.
            if(args.isEmpty()){
                sender.sendMessage("§8<> = obligatory | [] = optional")
                sender.sendMessage("§e/${label} reload        §7to reload the config")
                sender.sendMessage("§e/${label} info            §7to see informations about the plugin")
                sender.sendMessage("§e/${label} list §8[index]  §7to see all loaded messages")
                sender.sendMessage("§e/${label} view §8<msg>   §7to preview a specified message")
                return true
            }
            // A first argument that matches no branch falls out of the when to the help text at
            // the end.
            when (args[0]){
                "rl","reload" -> {
                    if(!sender.hasPermission("jamsg.reloadplugin")){
                        sender.sendMessage("§cSorry but you don't have to permission to do this.")
                        return false
                    }

                    // onDisable runs first so the running announce timer is cancelled. Otherwise
                    // onEnable would schedule a second timer alongside it and announcements would
                    // repeat. onEnable then rebuilds configs and registers the executor again.
                    onDisable()
                    onEnable()

                    sender.sendMessage("§aPlugin reloaded !")
                    return true
                }
                "l","list" -> {
                    // With no page argument, page 1 is shown.
                    var index = 1

                    try{
                        if(args.size > 1){
                            // A non-numeric argument makes Integer.valueOf throw
                            // NumberFormatException, which the catch below turns into the error
                            // message.
                            index = Integer.valueOf(args[1])
                        }

                        val loadedMessages = configs.settings.messages

                        if(loadedMessages.isEmpty()){
                            sender.sendMessage("§cNo messages found.")
                            return true
                        }

                        // The range min..max is inclusive, so a page covers up to 10 indices. Page
                        // 1 is 0..9 and page 2 is 10..19. A page number below 1 gives negative
                        // indices; the index access then throws and ends in the catch below.
                        val min = 0 + (index -1) * 10
                        val max = 0 + (index-1) * 10 + 9

                        // A page past the end is sent through the same catch as a bad number. For
                        // example, with 25 messages, page 4 gives min 30, which is at least 25, so
                        // it throws.
                        if(min >= loadedMessages.size){
                            throw Exception()
                        }

                        // The page total is size / 10 rounded up. For example, 25 entries show
                        // "/3" and 20 show "/2".
                        sender.sendMessage("§e§m       §e Page §6${index}§e/§6${(loadedMessages.size+9)/10} §e§m       ")

                        // The last page is usually partial, so the loop breaks at the first index
                        // beyond the list instead of running to max.
                        for(i in min..max){
                            if(loadedMessages.size > i) {
                                if(sender is Player) {
                                    // The message text is "%" plus the key of the single Shortcut
                                    // handed in. That Shortcut carries the message name as gold
                                    // text, a click command that runs the view subcommand for that
                                    // name, and a hover hint.
                                    MessageSetting(message = "%listcmdutilmessage", settings = configs.settings, shortcuts = hashMapOf(Pair("listcmdutilmessage",Shortcut("listcmdutilmessage", "&6${loadedMessages[i]}", command = "justautomessages view ${loadedMessages[i]}", hover = "&eClick to see the message"))))
                                            .sendtoPlayer(sender)
                                }else{
                                    sender.sendMessage(loadedMessages[i])
                                }
                            }else{
                                break
                            }
                        }

                        sender.sendMessage("§e§m                             ")

                    }catch (e: Exception){
                        // Every failure in the try ends here with the same wording, so a page that
                        // is too high or below 1 is also reported as an invalid number.
                        sender.sendMessage("§cSorry but ${args[1]} is not a valide number")
                        return false
                    }

                    return true
                }
                "info","infos" -> {

                    // The version is read from the plugin description.
                    sender.sendMessage("§8Plugin JustAutoMessage version: " + description.version)
                    sender.sendMessage("§8Developed by §nQuillmoor")
                    sender.sendMessage("§8The plugin have: ")

                    val s1 = "§a${configs.settings.messages.size}§7 messages loaded !"
                    // The console cannot click, so it gets the plain line. Players get the same
                    // text wrapped so that a click runs the list subcommand.
                    if(sender !is Player){
                        sender.sendMessage(s1)
                    }else{
                        MessageSetting(message = "%loadedmsgutilmessage", settings = configs.settings, shortcuts = hashMapOf(Pair("loadedmsgutilmessage",Shortcut("loadedmsgutilmessage", s1, command = "justautomessages list", hover = "&eClick to see the messages list"))))
                                .sendtoPlayer(sender)
                    }

                    // Counts the keys in the shortcut map. The player version links to
                    // listshortcuts.
                    val s2 = "§a${configs.settings.shortCuts.size}§7 shortcuts loaded !"
                    if(sender !is Player){
                        sender.sendMessage(s2)
                    }else{
                        MessageSetting(message = "%loadedshortcututilmessage", settings = configs.settings, shortcuts = hashMapOf(Pair("loadedshortcututilmessage",Shortcut("loadedshortcututilmessage", s2, command = "justautomessages listshortcuts", hover = "&eClick to see the shortcuts list"))))
                                .sendtoPlayer(sender)
                    }
                    // Counts the Symboles enum constants. The player version links to
                    // listsymboles.
                    val s3 = "§a${Symboles.values().size}§7 symboles loaded !"
                    if(sender !is Player){
                        sender.sendMessage(s3)
                    }else{
                        MessageSetting(message = "%loadedsymbolesutilmessage", settings = configs.settings, shortcuts = hashMapOf(Pair("loadedsymbolesutilmessage",Shortcut("loadedsymbolesutilmessage", s3, command = "justautomessages listsymboles", hover = "&eClick to see the symboles list"))))
                                .sendtoPlayer(sender)
                    }

                    return true
                }
                "lsh","listshortcuts" -> {
                    var index = 1

                    try {
                        if (args.size > 1) {
                            index = Integer.valueOf(args[1])
                        }

                        // The map keys are copied into an array so they can be paged by index.
                        // Their order is the map's iteration order.
                        val loadedMessages = configs.settings.shortCuts.keys.toTypedArray()

                        if (loadedMessages.isEmpty()) {
                            sender.sendMessage("§cNo shortcut found.")
                            return true
                        }

                        val min = 0 + (index - 1) * 10
                        val max = 0 + (index - 1) * 10 + 9

                        if (min >= loadedMessages.size) {
                            throw Exception()
                        }

                        sender.sendMessage("§e§m       §e Page §6${index}§e/§6${(loadedMessages.size + 9) / 10} §e§m       ")

                        for (i in min..max) {
                            if (loadedMessages.size > i) {
                                if (sender is Player) {
                                    // Clicking an entry runs viewshortcut for that key, mirroring
                                    // how message entries link to view.
                                    MessageSetting(message = "%listcmdutilmessage", settings = configs.settings, shortcuts = hashMapOf(Pair("listcmdutilmessage", Shortcut("listcmdutilmessage", "&6${loadedMessages[i]}", command = "justautomessages viewshortcut ${loadedMessages[i]}", hover = "&eClick to see the shortcut"))))
                                            .sendtoPlayer(sender)
                                } else {
                                    sender.sendMessage(loadedMessages[i])
                                }
                            } else {
                                break
                            }
                        }

                        sender.sendMessage("§e§m                             ")

                    } catch (e: Exception) {
                        sender.sendMessage("§cSorry but ${args[1]} is not a valide number")
                        return false
                    }

                    return true
                }
                "lsy","listsymboles" -> {
                    var index = 1

                    try {
                        if (args.size > 1) {
                            index = Integer.valueOf(args[1])
                        }

                        // The enum constants are listed in declaration order, so page contents are
                        // fixed.
                        val loadedMessages = Symboles.values()

                        if (loadedMessages.isEmpty()) {
                            sender.sendMessage("§cNo symbole found.")
                            return true
                        }

                        val min = 0 + (index - 1) * 10
                        val max = 0 + (index - 1) * 10 + 9

                        if (min >= loadedMessages.size) {
                            throw Exception()
                        }

                        sender.sendMessage("§e§m       §e Page §6${index}§e/§6${(loadedMessages.size + 9) / 10} §e§m       ")

                        for (i in min..max) {
                            if (loadedMessages.size > i) {
                                if (sender is Player) {
                                    // Symbol names are shown in lower case, and the hover displays
                                    // the symbol itself. No click command is attached.
                                    MessageSetting(message = "%listcmdutilmessage", settings = configs.settings, shortcuts = hashMapOf(Pair("listcmdutilmessage", Shortcut("listcmdutilmessage", "&6${loadedMessages[i].name.toLowerCase()}", hover = loadedMessages[i].symbole))))
                                            .sendtoPlayer(sender)
                                } else {
                                    sender.sendMessage(loadedMessages[i].name.toLowerCase())
                                }
                            } else {
                                break
                            }
                        }

                        sender.sendMessage("§e§m                             ")

                    } catch (e: Exception) {
                        sender.sendMessage("§cSorry but ${args[1]} is not a valide number")
                        return false
                    }

                    return true
                }
                "see","show","view" -> {

                    // Previewing sends a rendered message to a Player, so the console is refused.
                    if(sender !is Player){
                        sender.sendMessage("Sorry but only players can use this commande")
                        return false
                    }

                    if(args.size < 2){
                        sender.sendMessage("§cUse /$label view <message>")
                        sender.sendMessage("§cYou can see the loaded message using /$label list [index]")
                        return false
                    }

                    // Membership is checked first so an unknown name gets an error. The safe call
                    // then skips sending if getMessageByName still returns null.
                    if(!configs.settings.messages.contains(args[1])){
                        sender.sendMessage("§cUnable to find the message ${args[1]}")
                        sender.sendMessage("§cYou can see the loaded message using /$label list [index]")
                        return false
                    }

                    configs.settings.getMessageByName(args[1])?.sendtoPlayer(sender)

                    return true
                }
                "seeshortcut","showshortcut", "viewshortcut" -> {

                    if(sender !is Player){
                        sender.sendMessage("Sorry but only players can use this commande")
                        return false
                    }

                    if(args.size < 2){
                        sender.sendMessage("§cUse /$label viewshortcut <shortcut>")
                        sender.sendMessage("§cYou can see the loaded symboles using /$label listshortcut [index]")
                        return false
                    }

                    // The key must exist in the loaded shortcut map, because the preview below
                    // refers to it only by name.
                    if(!configs.settings.shortCuts.keys.toTypedArray().contains(args[1])){
                        sender.sendMessage("§cUnable to find the shortcut ${args[1]}")
                        sender.sendMessage("§cYou can see the loaded shortcut using /$label listsymboles [index]")
                        return false
                    }

                    // No per-message shortcuts are passed here, so "%" plus the key is built only
                    // from the loaded settings.
                    MessageSetting(message = "%${args[1]}", settings = configs.settings)
                            .sendtoPlayer(sender)

                    return true
                }
            }

            // Reached only when the first argument matched no subcommand. The help repeats the
            // no-argument case, and the call still returns true.
            sender.sendMessage("§8<> = obligatory | [] = optional")
            sender.sendMessage("§e/${label} reload        §7to reload the config")
            sender.sendMessage("§e/${label} info            §7to see informations about the plugin")
            sender.sendMessage("§e/${label} list §8[index]  §7to see all loaded messages")
            sender.sendMessage("§e/${label} view §8<msg>   §7to preview a specified message")

            return true
    }

    override fun onDisable(){

        // Cancels every task this plugin scheduled, including the announcement timer. This runs
        // both at shutdown and during the reload subcommand.
        Bukkit.getScheduler().cancelTasks(this)

    }
}
