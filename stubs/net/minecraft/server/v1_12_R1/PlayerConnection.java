// Stand-in for the Minecraft server internals that the plug-in reaches by reflection (no registry serves them):
// a player's connection, which prints each chat packet it delivers as "[player] json".
package net.minecraft.server.v1_12_R1;

public class PlayerConnection {
    private final String name;

    PlayerConnection(String name) { this.name = name; }

    public void sendPacket(Packet packet) {
        if (packet instanceof PacketPlayOutChat) System.out.println("[" + name + "] " + ((PacketPlayOutChat) packet).component);
    }
}
