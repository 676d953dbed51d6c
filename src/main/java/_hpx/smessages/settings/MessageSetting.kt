/*
 * Holds one announcement's JSON text with the permission and world filters AnnounceRunnable
 * checks.
 */
package _hpx.smessages.settings

import org.bukkit.World

class MessageSetting(
    val text: String,
    val neededPermissions: MutableList<String>,
    val antiPermissions: MutableList<String>,
    val antiNeededPermission: MutableList<String>,
    val worlds: List<World>,
    val antiWorlds: List<World>
)
