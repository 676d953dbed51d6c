/*
 * Holds one announcement with its permission and world filters. It converts the text to JSON once,
 * at construction, and delivers it as a raw chat packet through reflection.
 */
package _hpx.justautomessages.settings

import _hpx.justautomessages.format.Shortcut
import _hpx.justautomessages.format.toJSONFormat
import _hpx.justautomessages.reflection.Reflection
import org.bukkit.World
import org.bukkit.entity.Player

class MessageSetting(val name:String = "custom", val message: String, val settings: PluginSettings, val shortcuts: HashMap<String, Shortcut>? = null, val neededPermissions:List<String> = emptyList(), val antiPermissions:List<String> = emptyList(), val worlds:List<World> = emptyList(), val antiWorlds:List<World> = emptyList()) {
    private var jsonText = ""
    init {
        jsonText = message.toJSONFormat(settings, shortcuts)
    }

    fun sendtoPlayer(p: Player){
        try {
            // Builds the component by statically invoking method "a" of the first nested class of
            // IChatBaseComponent on the JSON, then passes it to the PacketPlayOutChat constructor.
            val packetMessage = Reflection().getNMSClass("PacketPlayOutChat").getConstructor(Reflection().getNMSClass("IChatBaseComponent")).newInstance(Reflection().getNMSClass("IChatBaseComponent").declaredClasses[0].getMethod("a", String::class.java).invoke(null, jsonText))
            Reflection().sendPacket(p, packetMessage)
        }catch (e: Exception){
           // Any reflection or format failure is only logged to standard output with the message
           // name, and the player receives nothing.
           println("[JustAutoMessage] [ERROR] A format error occured with the message: ${name}")
            println("Please check the config and report this error to the developer with the message's text. Thank you")
        }
    }
}
