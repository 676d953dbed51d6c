/*
 * Runs on each tick of the announce timer and sends every online player at most one announcement
 * as a chat packet. For each player it picks messages, in stored order or at random, and tests
 * each message's permission and world filters until one passes or the loop reaches the last index.
 * The message list is copied once at construction, so a reload only changes it through a new
 * runnable.
 */
package _hpx.smessages.runnables

import _hpx.smessages.main.Main
import _hpx.justautomessages.reflection.Reflection
import _hpx.smessages.settings.MessageSetting
import org.bukkit.Bukkit
import kotlin.random.Random

class AnnounceRunnable(val main: Main) : Runnable {

    private val mlist = main.configs.settings.messgesMap.values.toList()
    /**
     * Last index chosen for each player name; it advances even for skipped messages, so the next
     * run continues after them.
     */
    private val playerMessageIndex = HashMap<String, Int>()

    override fun run() {
        if (mlist.isEmpty()) return
        for (p in Bukkit.getOnlinePlayers()) {
            var currentIndex = 0
            do {
                var canSend = true
                // In order mode a stored index of 2 with three messages becomes 3, which the next
                // line wraps to 0; a player not yet stored starts at 0.
                currentIndex =
                    if (main.configs.settings.randomMessage()) Random.nextInt(mlist.size)
                    else playerMessageIndex[p.name]?.plus(1) ?: 0
                if (currentIndex >= mlist.size) currentIndex = 0
                playerMessageIndex[p.name] = currentIndex

                val msg = mlist[currentIndex]

                // A player must hold every needed permission and none in either anti list.
                msg.neededPermissions.forEach { perm ->
                    if (canSend) canSend = p.hasPermission(perm)
                }
                msg.antiPermissions.forEach { perm ->
                    if (canSend) canSend = !p.hasPermission(perm)
                }
                msg.antiNeededPermission.forEach { perm ->
                    if (canSend) canSend = !p.hasPermission(perm)
                }

                // The bypass overrides only a failed permission check; the world checks still apply.
                if (!canSend) canSend = p.hasPermission("jamsg.adminbypass.perm")

                // No world named means every world; the world bypass overrides only these checks.
                if (canSend) canSend = msg.worlds.contains(p.world) || msg.worlds.isEmpty() || p.hasPermission("jamsg.adminbypass.worldonly")
                if (canSend) canSend = !msg.antiWorlds.contains(p.world) || p.hasPermission("jamsg.adminbypass.worldonly")

                if (canSend) {
                    // The packet is built through reflection from msg.text, which PluginSettings
                    // made into a JSON chat component.
                    Reflection().sendPacket(
                        p,
                        Reflection().getNMSClass("PacketPlayOutChat")
                            .getConstructor(Reflection().getNMSClass("IChatBaseComponent"))
                            .newInstance(
                                Reflection().getNMSClass("IChatBaseComponent").declaredClasses[0].getMethod(
                                    "a",
                                    String::class.java
                                ).invoke(null, msg.text)
                            )
                    )
                    break
                }
            } while (currentIndex < mlist.size - 1)
        }
    }
}
