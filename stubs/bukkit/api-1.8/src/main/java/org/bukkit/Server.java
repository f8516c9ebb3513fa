package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;
import org.bukkit.stub.ConsoleServer;

/**
 * Stand-in for the Bukkit API from 1.7.10 on (see README): the server, whose online players come
 * as a collection. Everything else it does is shared in ConsoleServer.
 */
public class Server extends ConsoleServer {
    public Collection<? extends Player> getOnlinePlayers() {
        return players;
    }
}
