// Stand-in for the Minecraft server, which no registry serves here. Its package names the version that the
// plug-in's Reflection reads. main loads the plug-in that plugin.yml names (or the main class given as the
// one argument), with its data folder under run/, enables it, then reads console lines:
//   join <player> <world> [permission ...]   /<command> [args]   as <player> /<command> [args]
//   wait <seconds>   stop (or the end of input) disables the plug-in and ends.
package org.bukkit.craftbukkit.v1_12_R1;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class CraftServer implements Server {
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final Map<String, World> worlds = new LinkedHashMap<>();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) { System.out.println("[console] " + message); }

        @Override
        public boolean hasPermission(String permission) { return true; }
    };

    private CraftServer() {
        for (String name : new String[] {"world", "world_nether", "world_the_end"}) worlds.put(name, new World(name));
    }

    @Override
    public BukkitScheduler getScheduler() { return scheduler; }

    @Override
    public Collection<? extends Player> getOnlinePlayers() { return players.values(); }

    @Override
    public World getWorld(String name) { return worlds.get(name); }

    public static void main(String[] args) throws Exception {
        run(args.length > 0 ? args[0] : null, new File("run"),
                new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
    }

    /** Runs a server with the plug-in, its data folder in pluginsFolder, until stop or the end of the lines. */
    public static void run(String mainClass, File pluginsFolder, BufferedReader console) throws Exception {
        CraftServer server = new CraftServer();
        Bukkit.setServer(server);
        PluginDescriptionFile description = new PluginDescriptionFile(CraftServer.class.getClassLoader().getResourceAsStream("plugin.yml"));
        JavaPlugin plugin = (JavaPlugin) Class.forName(mainClass != null ? mainClass : description.getMain())
                .getDeclaredConstructor().newInstance();
        plugin.init(description, new File(pluginsFolder, description.getName()));
        plugin.onEnable();
        for (String line; (line = console.readLine()) != null && !line.trim().equals("stop"); ) {
            String[] words = line.trim().split("\\s+");
            if (words[0].equals("join") && words.length > 2) {
                Set<String> permissions = Set.of(Arrays.copyOfRange(words, 3, words.length));
                server.players.put(words[1], new CraftPlayer(words[1], server.getWorld(words[2]), permissions));
            } else if (words[0].equals("wait") && words.length > 1) {
                server.scheduler.runTicks(Math.round(Double.parseDouble(words[1]) * 20));
            } else if (words[0].equals("as") && words.length > 2 && server.players.containsKey(words[1])) {
                server.dispatch(plugin, server.players.get(words[1]), Arrays.copyOfRange(words, 2, words.length));
            } else if (words[0].startsWith("/")) {
                server.dispatch(plugin, server.console, words);
            } else if (!words[0].isEmpty()) {
                System.out.println("Unknown line: " + line);
            }
        }
        plugin.onDisable();
    }

    private void dispatch(JavaPlugin plugin, CommandSender sender, String[] words) {
        String label = words[0].substring(1);
        PluginCommand command = plugin.getCommand(label);
        if (command == null) sender.sendMessage("Unknown command. Type \"/help\" for help.");
        else command.execute(sender, label, Arrays.copyOfRange(words, 1, words.length));
    }
}
