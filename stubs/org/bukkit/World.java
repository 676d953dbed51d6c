// Stand-in for the Bukkit API, which no registry serves here: a world the server holds by name.
package org.bukkit;

public final class World {
    private final String name;

    public World(String name) { this.name = name; }

    @Override
    public String toString() { return name; }
}
