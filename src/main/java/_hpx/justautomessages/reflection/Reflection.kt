package _hpx.justautomessages.reflection

import org.bukkit.Bukkit
import org.bukkit.entity.Player

class Reflection {
    /**
     * The server's class sits in org.bukkit.craftbukkit.<version>, e.g. v1_12_R1, the same version
     * that names the package of the server's internal classes.
     */
    private val version = Bukkit.getServer().javaClass.`package`.name.split(".")[3]

    fun getNMSClass(name: String): Class<*> = Class.forName("net.minecraft.server.$version.$name")

    fun sendPacket(player: Player, packet: Any) {
        val handle = player.javaClass.getMethod("getHandle").invoke(player)
        val connection = handle.javaClass.getField("playerConnection").get(handle)
        connection.javaClass.getMethod("sendPacket", getNMSClass("Packet")).invoke(connection, packet)
    }
}
