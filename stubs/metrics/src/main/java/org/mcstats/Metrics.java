package org.mcstats;

import java.io.IOException;

import org.bukkit.plugin.Plugin;

/**
 * Stand-in for the mcstats Metrics client (see README): the statistics service cannot be reached
 * from here, so it sends nothing.
 */
public class Metrics {
    public Metrics(Plugin plugin) throws IOException {
    }

    public boolean start() {
        return true;
    }
}
