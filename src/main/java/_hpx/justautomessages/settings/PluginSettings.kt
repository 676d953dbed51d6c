/*
 * Loads the plugin settings from three files once, at construction: cf supplies the cooldown and
 * random mode, sf the shortcuts and af the messages. Each top-level key of sf and af becomes a
 * Shortcut or MessageSetting named by that key. The getters expose the results; the message map is
 * returned live, while shortcuts come back as a shallow copy.
 */
package _hpx.justautomessages.settings

import _hpx.justautomessages.files.PluginFile
import _hpx.justautomessages.format.Shortcut
import org.bukkit.Bukkit
import org.bukkit.World

class PluginSettings(val cf: PluginFile, val af: PluginFile, val sf: PluginFile) {
    /**
     * Falls back to 60 when the key is absent.
     */
    var messagesCooldown = cf.get("time-between-messages") as Int? ?: 60
        private set
    private var shortcutsList: HashMap<String, Shortcut>
    private var messagesList: HashMap<String,MessageSetting>
    private var randomMessage: Boolean


    init {
        shortcutsList = sf.getParrentKey()?.let { list -> HashMap<String, Shortcut>().apply { list.forEach {
            // Only keys with text become shortcuts; the link, command, chat and hover fields may
            // stay null.
            val text = sf.get("$it.text") as String?
            val clickLink = sf.get("$it.clicklink") as String?
            val clickCmd = sf.get("$it.clickcmd") as String?
            val clickChat = sf.get("$it.usechat") as String?
            val hoverText = sf.get("$it.hovertext") as String?
            if(text != null) this[it] = Shortcut(it, text, clickLink, clickChat, clickCmd, hoverText)
        } } } ?: HashMap()

        messagesList = af.getParrentKey()?.let{ list->
            HashMap<String,MessageSetting>().apply {
                list.forEach {
                    // A missing message key makes this cast throw, which aborts construction.
                    // Ampersands become section signs, so a colour code written as &a reads as §a.
                    val text = (af.get("$it.message") as String).replace("&", "§")
                    val rightPermissions = arrayListOf<String>()
                    val lockedPermissions = arrayListOf<String>()
                    // a leading '-' marks a permission the player must not have
                    af.getList("$it.permissions")?.forEach {perm->
                        if(perm[0] == '-') lockedPermissions.add(perm.removePrefix("-")) else rightPermissions.add(perm)
                    }

                    val worlds = arrayListOf<World>()
                    // Bukkit.getWorld returns null for names that are not loaded worlds, so those
                    // names are dropped. If none resolve, the list stays empty and the message is
                    // not limited to any world.
                    val antiWorlds = arrayListOf<World>()
                    // a leading '-' marks a world where the message is not sent
                    af.getList("$it.worlds")?.forEach {world->
                        if(world[0] == '-') Bukkit.getWorld(world.removePrefix("-"))?.let { w-> antiWorlds.add(w) } else Bukkit.getWorld(world)?.let { w-> worlds.add(w) }
                    }

                    this[it] = MessageSetting(name = it, message = text, settings = this@PluginSettings, neededPermissions = rightPermissions, antiPermissions = lockedPermissions, worlds = worlds, antiWorlds = antiWorlds)
                }
            }
        } ?: HashMap()

        randomMessage = cf.get("random-message") as Boolean? ?: false
    }

    val messgesMap: HashMap<String, MessageSetting> get() = messagesList

    fun getMessageByName(name: String): MessageSetting? {
        return messagesList[name]
    }

    val messages: List<String> get() {
        val messages = arrayListOf<String>()
        // Names come out in HashMap order, not config order.
        messagesList.forEach {(name, _) -> messages.add(name) }
        return messages
    }

    fun randomMessage(): Boolean = randomMessage

    val shortCuts: HashMap<String, Shortcut> get() = shortcutsList.clone() as HashMap<String, Shortcut>

}
