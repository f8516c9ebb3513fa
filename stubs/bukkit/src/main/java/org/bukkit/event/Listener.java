package org.bukkit.event;

/** Stand-in for the Bukkit API (see README): a class whose @EventHandler methods take events. */
public interface Listener {
}
