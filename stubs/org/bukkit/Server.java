// Stand-in for the Bukkit API, which no registry serves here: what Bukkit's static calls reach.
package org.bukkit;

import java.util.Collection;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
    BukkitScheduler getScheduler();

    Collection<? extends Player> getOnlinePlayers();

    World getWorld(String name);
}
