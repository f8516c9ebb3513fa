package com.sk89q.worldedit.bukkit;

import org.bukkit.World;

/** Stand-in for WorldEdit (see README): a Bukkit world as WorldEdit edits it. */
public class BukkitWorld {
    private final World world;

    public BukkitWorld(World world) {
        this.world = world;
    }

    public World getWorld() {
        return world;
    }
}
