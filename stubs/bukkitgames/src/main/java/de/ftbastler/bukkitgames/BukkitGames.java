package de.ftbastler.bukkitgames;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

import de.ftbastler.bukkitgames.api.GameEnableEvent;
import de.ftbastler.bukkitgames.api.GameEndEvent;

/**
 * Stand-in for BukkitGames (see README): the game itself is not played; "game start" and
 * "game end" fire the events that start and end it, through the server's plugin manager.
 */
public class BukkitGames extends JavaPlugin {
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (args.length == 1 && args[0].equals("start")) {
            getServer().getPluginManager().callEvent(new GameEnableEvent());
            return true;
        } else if (args.length == 1 && args[0].equals("end")) {
            getServer().getPluginManager().callEvent(new GameEndEvent());
            return true;
        }
        return false;
    }
}
