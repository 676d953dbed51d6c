/*
 * Reads the settings from the two loaded files: the announce cooldown and random flag from the
 * config, and one MessageSetting per top-level key of the announces file. Each message text
 * becomes a JSON chat component, and its permission and world lists are split by prefix into
 * required and excluded entries.
 */
package _hpx.smessages.settings

import _hpx.justautomessages.files.PluginFile
import _hpx.justautomessages.format.escapeJSON
import org.bukkit.Bukkit
import org.bukkit.ChatColor
import org.bukkit.World
import java.util.Locale

class PluginSettings(val cf: PluginFile, val af: PluginFile) {

    val messagesCooldown: Int
    val messgesMap = HashMap<String, MessageSetting>()

    private val randomMessage: Boolean

    init {
        // A missing cooldown falls back to 60 seconds.
        messagesCooldown = cf.get("time-between-messages") as Int? ?: 60
        af.getParrentKey()?.forEach { key ->
            var message = (af.get("${key}.message") as String).replace("&", "§")
            // Text that already holds a JSON text component is kept as written.
            if (!message.contains("{\"text\":")) {
                // Turn legacy § colour codes into a JSON chat component
                var txt = ""
                if (message.contains("§")) {
                    txt = "{\"text\":\"\",\"extra\":[\"\""
                    // Each §-led piece becomes an extra element coloured or formatted by its code; the
                    // text before the first code has none. For example, &aHi&cYo gives green Hi and
                    // red Yo.
                    for ((i, s) in message.escapeJSON().split("§").withIndex()) {
                        // Empty pieces, such as the one before a leading §, are skipped; each
                        // piece carries only its own code, so in §a§lHi the text Hi is bold but
                        // not green.
                        if (s != "") txt +=
                            ",{\"text\":\"${if (i == 0) s else ChatColor.stripColor("§$s")}\"${
                                when (val c = ChatColor.getLastColors("§$s").replace("§", "").takeIf { i > 0 && it.isNotEmpty() }
                                    ?.let { ChatColor.getByChar(it) }) {
                                    null -> ""
                                    ChatColor.BOLD, ChatColor.ITALIC, ChatColor.STRIKETHROUGH -> ",\"${c.name.lowercase(Locale.getDefault())}\":true"
                                    ChatColor.UNDERLINE -> ",\"underlined\":true"
                                    ChatColor.MAGIC -> ",\"obfuscated\":true"
                                    else -> ",\"color\":\"${c.name.lowercase(Locale.getDefault())}\""
                                }
                            }}"
                    }

                    txt += "]}"
                } else {
                    // Without codes the whole message becomes one plain text component.
                    txt = "{\"text\":\"${message.escapeJSON()}\"}"
                }
                message = txt
            }

            val neededPermissions = mutableListOf<String>()
            val antiPermissions = mutableListOf<String>()
            val antiNeededPermissions = mutableListOf<String>()

            // A - prefix and a $ prefix both put the permission in a list the player must not
            // hold; other entries are required.
            af.getList("${key}.permissions")?.forEach { perm ->
                if (perm[0] == '-') antiPermissions += perm.removePrefix("-")
                else if (perm[0] == '$') antiNeededPermissions += perm.removePrefix("$")
                else neededPermissions += perm
            }

            val worlds = mutableListOf<World>()
            val antiWorlds = mutableListOf<World>()

            // A - prefix marks a world to exclude; names with no loaded world are dropped, so a
            // list of only unknown worlds acts like an empty one, meaning every world.
            af.getList("${key}.worlds")?.forEach { world ->
                if (world[0] == '-') {
                    Bukkit.getWorld(world.removePrefix("-"))?.let { antiWorlds += it }
                } else {
                    Bukkit.getWorld(world)?.let { worlds += it }
                }
            }

            val asettings = MessageSetting(
                message,
                neededPermissions,
                antiPermissions,
                antiNeededPermissions,
                worlds,
                antiWorlds
            )
            messgesMap += key to asettings
        }
        // A missing random-message means messages go out in order.
        randomMessage = cf.get("random-message") as Boolean? ?: false
    }

    fun getMessageByName(name: String) = messgesMap[name]

    /**
     * Message keys; the info command reports their count.
     */
    val messages: List<String>
        get() = messgesMap.keys.toList()

    fun randomMessage() = randomMessage
}
