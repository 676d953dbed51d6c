// Stand-in for the Bukkit API, which no registry serves here: only the members the plug-in calls.
package org.bukkit.entity;

import org.bukkit.World;
import org.bukkit.command.CommandSender;

public interface Player extends CommandSender {
    String getName();

    World getWorld();
}
