package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.stub.ConsoleServer;

/** Stand-in for the Bukkit API (see README): a player online on the server. */
public class Player {
    private final String name;
    private Location location;

    public Player(String name, Location location) {
        this.name = name;
        this.location = location;
    }

    public String getName() {
        return name;
    }

    public Location getLocation() {
        return location;
    }

    /**
     * Always succeeds here; Bukkit first fires a cancellable teleport event.
     */
    public boolean teleport(Location location) {
        ConsoleServer.checkMainThread("teleport");
        this.location = location;
        System.out.println("[Teleport] " + name + " to " + location);
        return true;
    }
}
