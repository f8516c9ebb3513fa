package org.bukkit;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.stub.ConsoleServer;

/**
 * Stand-in for the Bukkit API (see README): the server's one world. It starts as stone below
 * height 64 and air above, with spawn at (0, 64, 0), and keeps every block set in it.
 */
public class World {
    private final List<Player> players;
    private final Map<String, Integer> blocks = new ConcurrentHashMap<String, Integer>();
    private int spawnX = 0, spawnY = 64, spawnZ = 0;

    public World(List<Player> players) {
        this.players = players;
    }

    public Location getSpawnLocation() {
        return new Location(this, spawnX, spawnY, spawnZ);
    }

    public boolean setSpawnLocation(int x, int y, int z) {
        spawnX = x;
        spawnY = y;
        spawnZ = z;
        return true;
    }

    public Block getBlockAt(int x, int y, int z) {
        return new Block(x, y, z, blocks);
    }

    /** A sound played at a player's location is heard by that player. */
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        ConsoleServer.checkMainThread("sound");
        for (Player player : players) {
            if (player.getLocation() == location) {
                System.out.println("[Sound] " + sound + " for " + player.getName());
            }
        }
    }
}
