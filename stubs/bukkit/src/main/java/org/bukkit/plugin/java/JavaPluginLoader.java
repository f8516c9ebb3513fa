package org.bukkit.plugin.java;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarFile;

import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for the Bukkit API (see README): creates the plugins of a folder's jars from their
 * plugin.yml, each after the plugins it soft-depends on. All jars share one class loader, so each
 * plugin sees the classes of the others.
 */
public class JavaPluginLoader {
    public List<JavaPlugin> loadPlugins(File directory) throws IOException, ReflectiveOperationException {
        File[] jars = directory.listFiles(new FilenameFilter() {
            public boolean accept(File dir, String name) {
                return name.endsWith(".jar");
            }
        });
        List<JavaPlugin> plugins = new ArrayList<JavaPlugin>();
        if (jars == null) {
            return plugins;
        }
        Arrays.sort(jars);
        Map<File, Map<String, Object>> descriptions = new LinkedHashMap<File, Map<String, Object>>();
        URL[] urls = new URL[jars.length];
        for (int i = 0; i < jars.length; i++) {
            urls[i] = jars[i].toURI().toURL();
            JarFile jar = new JarFile(jars[i]);
            try {
                descriptions.put(jars[i], new Yaml().<Map<String, Object>>load(
                        new InputStreamReader(jar.getInputStream(jar.getEntry("plugin.yml")), StandardCharsets.UTF_8)));
            } finally {
                jar.close();
            }
        }
        ClassLoader loader = new URLClassLoader(urls, getClass().getClassLoader());
        List<File> pending = new ArrayList<File>(descriptions.keySet());
        while (!pending.isEmpty()) {
            File next = pending.get(0);
            for (File jar : pending) {
                // Only softdepend orders creation here; depend and loadbefore are ignored. Bukkit
                // orders by all three and does not load a plugin whose depend is missing.
                if (!waits(descriptions.get(jar), pending, descriptions)) {
                    next = jar;
                    break;
                }
            }
            pending.remove(next);
            Map<String, Object> description = descriptions.get(next);
            // The main class is instantiated without the plugin.yml checks Bukkit makes, such as
            // requiring name, main and version.
            JavaPlugin plugin = loader.loadClass((String) description.get("main")).asSubclass(JavaPlugin.class).newInstance();
            plugin.init(description, next);
            plugins.add(plugin);
        }
        return plugins;
    }

    /** Whether a plugin it soft-depends on is still to be created. */
    private static boolean waits(Map<String, Object> description, List<File> pending, Map<File, Map<String, Object>> descriptions) {
        Object softdepend = description.get("softdepend");
        for (File jar : pending) {
            if (softdepend instanceof List && ((List<?>) softdepend).contains(descriptions.get(jar).get("name"))) {
                return true;
            }
        }
        return false;
    }
}
