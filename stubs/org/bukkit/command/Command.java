// Stand-in for the Bukkit API, which no registry serves here: what onCommand is handed.
package org.bukkit.command;

public class Command {
}
