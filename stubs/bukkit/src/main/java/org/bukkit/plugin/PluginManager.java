package org.bukkit.plugin;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.JavaPluginLoader;

/**
 * Stand-in for the Bukkit API (see README): loads, enables and disables the plugins, and hands
 * each event to the @EventHandler methods registered for it while their owner is enabled.
 */
public class PluginManager {
    private final List<JavaPlugin> plugins = new ArrayList<JavaPlugin>();
    private final List<Handler> handlers = new CopyOnWriteArrayList<Handler>();

    private static class Handler {
        final Plugin owner;
        final Listener listener;
        final Method method;

        Handler(Plugin owner, Listener listener, Method method) {
            this.owner = owner;
            this.listener = listener;
            this.method = method;
        }
    }

    public Plugin[] loadPlugins(File directory) throws IOException, ReflectiveOperationException {
        plugins.addAll(new JavaPluginLoader().loadPlugins(directory));
        return getPlugins();
    }

    public Plugin[] getPlugins() {
        return plugins.toArray(new Plugin[0]);
    }

    public Plugin getPlugin(String name) {
        for (Plugin plugin : plugins) {
            if (plugin.getName().equals(name)) {
                return plugin;
            }
        }
        return null;
    }

    public void enablePlugin(Plugin plugin) {
        ((JavaPlugin) plugin).setEnabled(true);
    }

    /** Disables the plugin and drops the listeners it owns. */
    public void disablePlugin(Plugin plugin) {
        ((JavaPlugin) plugin).setEnabled(false);
        for (Handler handler : handlers) {
            if (handler.owner == plugin) {
                handlers.remove(handler);
            }
        }
    }

    public void disablePlugins() {
        for (int i = plugins.size() - 1; i >= 0; i--) {
            disablePlugin(plugins.get(i));
        }
    }

    /**
     * This stub registers even while the plugin is disabled, unlike Bukkit, which throws
     * IllegalPluginAccessException in that case. It also prints a line that Bukkit does not print.
     */
    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes().length == 1) {
                handlers.add(new Handler(plugin, listener, method));
            }
        }
        System.out.println("[Server] " + listener.getClass().getName() + " registered for " + plugin.getName());
    }

    /**
     * Handlers run in registration order, with no EventPriority or ignoreCancelled, unlike Bukkit,
     * which orders handlers by priority.
     */
    public void callEvent(Event event) {
        for (Handler handler : handlers) {
            if (handler.owner.isEnabled() && handler.method.getParameterTypes()[0].isInstance(event)) {
                try {
                    handler.method.invoke(handler.listener, event);
                } catch (ReflectiveOperationException e) {
                    System.out.println("Could not pass " + event.getClass().getSimpleName() + " to " + handler.owner.getName());
                    e.printStackTrace();
                }
            }
        }
    }
}
