package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

/**
 * Stand-in for the Bukkit API (see README): delayed tasks, run on the server's main thread when
 * their tick comes, unless their plugin has been disabled by then.
 */
public class BukkitScheduler {
    private final List<Task> tasks = new ArrayList<Task>();
    private long tick;
    private int lastId;

    private static class Task {
        final Plugin plugin;
        final Runnable runnable;
        final long due;

        Task(Plugin plugin, Runnable runnable, long due) {
            this.plugin = plugin;
            this.runnable = runnable;
            this.due = due;
        }
    }

    public synchronized int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
        tasks.add(new Task(plugin, task, tick + Math.max(1, delay)));
        return ++lastId;
    }

    /** Called by the server at each tick. */
    public void runDue(long now) {
        List<Task> due = new ArrayList<Task>();
        synchronized (this) {
            tick = now;
            for (Task task : new ArrayList<Task>(tasks)) {
                if (task.due <= now) {
                    due.add(task);
                    tasks.remove(task);
                }
            }
        }
        for (Task task : due) {
            if (task.plugin.isEnabled()) {
                try {
                    task.runnable.run();
                } catch (RuntimeException e) {
                    System.out.println("A task of " + task.plugin.getName() + " failed");
                    e.printStackTrace();
                }
            }
        }
    }
}
