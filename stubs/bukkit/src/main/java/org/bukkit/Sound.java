package org.bukkit;

/** Stand-in for the Bukkit API (see README): the sounds the plugins play. */
public enum Sound {
    CLICK, ORB_PICKUP
}
