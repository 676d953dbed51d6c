// Stand-in for the Minecraft server internals that the plug-in reaches by reflection (no registry serves them):
// the packet that carries a chat component.
package net.minecraft.server.v1_12_R1;

public class PacketPlayOutChat implements Packet {
    final IChatBaseComponent component;

    public PacketPlayOutChat(IChatBaseComponent component) { this.component = component; }
}
