package org.bukkit.command;

/** Stand-in for the Bukkit API (see README): whoever gives a command; here, the console. */
public interface CommandSender {
    void sendMessage(String message);
}
