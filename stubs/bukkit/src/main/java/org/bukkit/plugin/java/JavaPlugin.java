package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.MemorySection;
import org.bukkit.plugin.Plugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for the Bukkit API (see README): the base of a plugin's main class, set up by
 * JavaPluginLoader from the plugin's jar and plugin.yml. Its data folder is plugins/NAME.
 */
public abstract class JavaPlugin implements Plugin {
    private Map<String, Object> description;
    private File file;
    private File dataFolder;
    private Logger logger;
    private MemorySection config;
    private boolean enabled;

    final void init(Map<String, Object> description, File file) {
        this.description = description;
        this.file = file;
        dataFolder = new File(file.getParentFile(), getName());
        logger = Logger.getLogger(getName());
    }

    public String getName() {
        return (String) description.get("name");
    }

    public File getDataFolder() {
        return dataFolder;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public Server getServer() {
        return Bukkit.getServer();
    }

    public Logger getLogger() {
        return logger;
    }

    /** Calls onEnable or onDisable when the state changes. */
    public final void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            if (enabled) {
                onEnable();
            } else {
                onDisable();
            }
        }
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }

    /** The command of this name from plugin.yml, or null. */
    public Command getCommand(String name) {
        // Bukkit looks the command up among the server's registered plugin commands and returns a
        // PluginCommand. Here a new Command is built from plugin.yml on each call, and nothing is
        // registered.
        Map<?, ?> commands = (Map<?, ?>) description.get("commands");
        if (commands == null || !commands.containsKey(name)) {
            return null;
        }
        Object usage = commands.get(name) == null ? null : ((Map<?, ?>) commands.get(name)).get("usage");
        return new Command(name, usage == null ? "" : usage.toString());
    }

    /** Writes the jar's config.yml into the data folder, unless one is there already. */
    public void saveDefaultConfig() {
        File config = new File(dataFolder, "config.yml");
        if (!config.exists()) {
            dataFolder.mkdirs();
            try {
                JarFile jar = new JarFile(file);
                try {
                    Files.copy(jar.getInputStream(jar.getEntry("config.yml")), config.toPath());
                } finally {
                    jar.close();
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    /** The data folder's config.yml, read on first use. */
    public MemorySection getConfig() {
        // A missing config.yml throws UncheckedIOException here, and no defaults come from the
        // jar. Bukkit instead gives an empty configuration that takes the jar's config.yml as its
        // defaults.
        if (config == null) {
            try {
                Reader in = new InputStreamReader(new FileInputStream(new File(dataFolder, "config.yml")), StandardCharsets.UTF_8);
                try {
                    config = new MemorySection(new Yaml().<Map<?, ?>>load(in));
                } finally {
                    in.close();
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return config;
    }
}
