package org.bukkit;

import org.bukkit.entity.Player;
import org.bukkit.stub.ConsoleServer;

/**
 * Stand-in for the Bukkit API before 1.7.10 (see README): the server, whose online players come
 * as an array. Everything else it does is shared in ConsoleServer.
 */
public class Server extends ConsoleServer {
    public Player[] getOnlinePlayers() {
        return players.toArray(new Player[0]);
    }
}
