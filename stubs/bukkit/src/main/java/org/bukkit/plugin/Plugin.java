package org.bukkit.plugin;

import java.io.File;

/** Stand-in for the Bukkit API (see README): a loaded plugin. */
public interface Plugin {
    String getName();

    File getDataFolder();

    boolean isEnabled();
}
