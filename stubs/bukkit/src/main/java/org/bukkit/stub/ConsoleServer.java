package org.bukkit.stub;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Stand-in for a Bukkit server (see README). Started in a server folder, it loads plugins/*.jar,
 * keeps one world, runs scheduled tasks on its main thread at 20 ticks a second and takes one
 * console line at a time: join NAME, break NAME X Y Z, setworldspawn X Y Z, stop, or a plugin's
 * command. Everything it does is printed on standard output.
 */
public abstract class ConsoleServer {
    protected final List<Player> players = new CopyOnWriteArrayList<Player>();
    private final List<World> worlds = Collections.singletonList(new World(players));
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final BlockingQueue<String> console = new LinkedBlockingQueue<String>();
    private final CommandSender sender = new CommandSender() {
        public void sendMessage(String message) {
            System.out.println(message);
        }
    };
    private boolean running = true;
    private static Thread mainThread;

    public static void main(String[] args) throws Exception {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
        System.setErr(System.out);
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] [%3$s] %5$s%6$s%n");
        mainThread = Thread.currentThread();
        ConsoleServer server = new Server();
        Bukkit.setServer((Server) server);
        server.run();
    }

    public List<World> getWorlds() {
        return worlds;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    /** Like a real server, refuses to change the world or the players from another thread. */
    public static void checkMainThread(String what) {
        if (Thread.currentThread() != mainThread) {
            throw new IllegalStateException("Asynchronous " + what + "!");
        }
    }

    /**
     * Only prints the message and returns the number of players online, whereas a Bukkit server
     * also sends the message to the players themselves.
     */
    public int broadcastMessage(String message) {
        checkMainThread("broadcast");
        System.out.println("[Broadcast] " + message);
        return players.size();
    }

    private void run() throws Exception {
        for (Plugin plugin : pluginManager.loadPlugins(new File("plugins"))) {
            pluginManager.enablePlugin(plugin);
        }
        Thread reader = new Thread() {
            public void run() {
                try {
                    BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
                    for (String line; (line = in.readLine()) != null;) {
                        console.add(line);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                console.add("stop");
            }
        };
        reader.setDaemon(true);
        reader.start();
        for (long tick = 1; running; tick++) {
            long next = System.currentTimeMillis() + 50;
            scheduler.runDue(tick);
            for (String line; running && (line = console.poll()) != null;) {
                try {
                    dispatch(line.trim().split("\\s+"));
                } catch (RuntimeException e) {
                    System.out.println("Could not run \"" + line + "\": " + e);
                }
            }
            Thread.sleep(Math.max(0, next - System.currentTimeMillis()));
        }
        pluginManager.disablePlugins();
        System.exit(0);
    }

    private void dispatch(String[] words) {
        if (words[0].equals("stop")) {
            running = false;
        } else if (words[0].equals("join")) {
            // Joining fires no PlayerJoinEvent here, unlike a Bukkit server, which fires one for
            // each player who joins.
            players.add(new Player(words[1], worlds.get(0).getSpawnLocation()));
            System.out.println(words[1] + " joined the game");
        } else if (words[0].equals("setworldspawn")) {
            worlds.get(0).setSpawnLocation(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]));
            System.out.println("Set the world spawn to " + worlds.get(0).getSpawnLocation());
        } else if (words[0].equals("break")) {
            breakBlock(words[1], Integer.parseInt(words[2]), Integer.parseInt(words[3]), Integer.parseInt(words[4]));
        } else {
            for (Plugin plugin : pluginManager.getPlugins()) {
                Command command = ((JavaPlugin) plugin).getCommand(words[0]);
                if (command != null && plugin.isEnabled()) {
                    String[] args = Arrays.copyOfRange(words, 1, words.length);
                    if (!((JavaPlugin) plugin).onCommand(sender, command, words[0], args) && !command.getUsage().isEmpty()) {
                        sender.sendMessage(command.getUsage().replace("<command>", words[0]));
                    }
                    return;
                }
            }
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
        }
    }

    private void breakBlock(String name, int x, int y, int z) {
        for (Player player : players) {
            if (player.getName().equals(name)) {
                Block block = worlds.get(0).getBlockAt(x, y, z);
                String was = block.getTypeId() + ":" + block.getData();
                // This event carries neither the block nor the player, unlike Bukkit's
                // BlockBreakEvent, which is built with both, so a listener here cannot tell which
                // block or player it concerns.
                BlockBreakEvent event = new BlockBreakEvent();
                pluginManager.callEvent(event);
                if (!event.isCancelled()) {
                    block.setTypeIdAndData(0, (byte) 0, false);
                }
                System.out.println(name + " breaks block " + was + " at " + x + " " + y + " " + z
                        + (event.isCancelled() ? ": cancelled" : ": broken"));
                return;
            }
        }
        System.out.println("No player " + name + " online");
    }
}
