package de.ftbastler.bukkitgames.api;

import org.bukkit.event.Event;

/** Stand-in for BukkitGames (see README): the game starts. */
public class GameEnableEvent extends Event {
}
