// Stand-in for the Bukkit API, which no registry serves here: a command that plugin.yml declares.
package org.bukkit.command;

import org.bukkit.plugin.java.JavaPlugin;

public class PluginCommand extends Command {
    private final String usage;
    private JavaPlugin executor;

    public PluginCommand(String usage) { this.usage = usage; }

    public void setExecutor(JavaPlugin executor) { this.executor = executor; }

    /** Hands the command to its executor; when it returns false the sender gets the usage, as a server does. */
    public void execute(CommandSender sender, String label, String[] args) {
        if (executor != null && !executor.onCommand(sender, this, label, args) && usage != null) {
            sender.sendMessage(usage.replace("<command>", label));
        }
    }
}
