// Stand-in for the Minecraft server internals that the plug-in reaches by reflection (no registry serves them):
// the server's side of a player.
package net.minecraft.server.v1_12_R1;

public class EntityPlayer {
    public final PlayerConnection playerConnection;

    public EntityPlayer(String name) { playerConnection = new PlayerConnection(name); }
}
