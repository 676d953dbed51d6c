// Stand-in for the Minecraft server, which no registry serves here: a player with a world and a set of
// permissions, who prints each message it receives as "[player] text".
package org.bukkit.craftbukkit.v1_12_R1;

import java.util.Set;
import net.minecraft.server.v1_12_R1.EntityPlayer;
import org.bukkit.World;
import org.bukkit.entity.Player;

public class CraftPlayer implements Player {
    private final String name;
    private final World world;
    private final Set<String> permissions;
    private final EntityPlayer handle;

    public CraftPlayer(String name, World world, Set<String> permissions) {
        this.name = name;
        this.world = world;
        this.permissions = permissions;
        this.handle = new EntityPlayer(name);
    }

    public EntityPlayer getHandle() { return handle; }

    @Override
    public String getName() { return name; }

    @Override
    public World getWorld() { return world; }

    @Override
    public boolean hasPermission(String permission) { return permissions.contains(permission); }

    @Override
    public void sendMessage(String message) { System.out.println("[" + name + "] " + message); }
}
