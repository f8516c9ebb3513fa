package org.bukkit.event.block;

import org.bukkit.event.Event;

/** Stand-in for the Bukkit API (see README): a player breaks a block; a listener may cancel it. */
public class BlockBreakEvent extends Event {
    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
