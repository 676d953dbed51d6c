/*
 * Sends each online player at most one announcement per run. Messages are copied into a list, and
 * a per-player-name index remembers the last position chosen so that sequential mode resumes after
 * it. Each candidate must pass its permission and world rules before it is sent.
 */
package _hpx.justautomessages.runnables

import _hpx.justautomessages.main.Main
import kotlin.random.Random
import org.bukkit.Bukkit

class AnnounceRunnable(val main: Main) : Runnable {
    /**
     * Copied once, in HashMap value order; later changes to the settings map are not seen.
     */
    private var mlist = main.configs.settings.messgesMap.values.toList()
    private var playerMessageIndex = HashMap<String,Int>()

    override fun run() {
        if(mlist.isEmpty()) return
        for (p in Bukkit.getOnlinePlayers()){
            var id: Int
            // try the following messages until one may be sent to the player or the end of the list is reached
            do {
                var canSend = true
                id = if (main.configs.settings.randomMessage()) Random.nextInt(mlist.size) else (playerMessageIndex[p.name]?.plus(1) ?: 0)
                // Wraps around: with three messages, a stored index of 2 gives 3, which resets to
                // 0.
                if(id >= mlist.size) id = 0
                playerMessageIndex[p.name] = id
                val msg = mlist[id]
                msg.apply {
                    for (perm in neededPermissions){
                        if(canSend) canSend = p.hasPermission(perm)
                    }

                    for (perm in antiPermissions){
                        if(canSend) canSend = !p.hasPermission(perm)
                    }

                    // This bypass covers only the permission checks; the world checks below still
                    // apply.
                    if(!canSend) canSend = p.hasPermission("jamsg.adminbypass.perm")

                    if(canSend) canSend = worlds.contains(p.world) || worlds.isEmpty() || p.hasPermission("jamsg.adminbypass.worldonly")
                    if(canSend) canSend = !antiWorlds.contains(p.world) || antiWorlds.isEmpty() || p.hasPermission("jamsg.adminbypass.worldonly")
                }
                if(canSend) {
                    msg.sendtoPlayer(p)
                    break
                }
            } while (id < mlist.size - 1)
        }
    }
}
