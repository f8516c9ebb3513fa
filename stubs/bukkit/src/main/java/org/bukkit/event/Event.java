package org.bukkit.event;

/** Stand-in for the Bukkit API (see README): what the plugin manager hands to listeners. */
public abstract class Event {
}
