// Stand-in for the Minecraft server internals that the plug-in reaches by reflection (no registry serves them):
// a packet the server sends to a player.
package net.minecraft.server.v1_12_R1;

public interface Packet {
}
