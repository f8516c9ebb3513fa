/*
 * Plugin entry point that publishes itself as a static instance, checks for BukkitGames and
 * WorldEdit, and registers the block listener and, one tick later, the BukkitGames listener. Its
 * package-private flags are the state that the listener and CountDown read and write, and /fb
 * start makes a running countdown finish early.
 */
package tk.calrilix.finalbattle;

import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.mcstats.Metrics;

public class FinalBattle extends JavaPlugin {
    private static FinalBattle instance;
    public FinalBattle() {
        // The server constructs the plugin once, and every other class reaches it through
        // getInstance from then on.
        FinalBattle.setInstance(this);
    }
    /**
     * Set whenever the arena starts. BlockListn reads it to cancel block breaks.
     */
    boolean IsInFinal = false;
    /**
     * True only when both dependencies were found; otherwise onCommand answers as if the command
     * were unknown.
     */
    boolean IfExistBg = false;
    /**
     * Set when a BukkitGames game ends; a CountDown that sees it stops on its next tick.
     */
    boolean IsFinished = false;
    /**
     * Set after a successful paste, so a later game end does not paste the arena again.
     */
    boolean IsLoaded = false;
    String currentPlugin = "";
    public void onEnable() {
        getLogger().info("[i] Starting FinalBattle...");
        // saveDefaultConfig writes the bundled config.yml only when none exists yet, so the keys
        // read elsewhere come from it.
        saveDefaultConfig();
		//Start Metrics.
		try {
			Metrics metrics = new Metrics(this);
			metrics.start();
			getLogger().info("[i] Metrics Started.");
		} catch (IOException e) {
			getLogger().info("{!} Error to load Metrics.");
		}
		//Detect Depends
		if (getServer().getPluginManager().getPlugin("BukkitGames") == null) {
			getLogger().severe("============================================");
			getLogger().severe("= {!} Plugin was not detected: BukkitGames =");
			getLogger().severe("= [i] Please install BukkitGames           =");
			getLogger().severe("= [!] Load canceled.                       =");
			getLogger().severe("============================================");
			IfExistBg = false;
			return;
		} else if (getServer().getPluginManager().getPlugin("WorldEdit") == null) {
			getLogger().severe("============================================");
			getLogger().severe("= {!} Plugin was not detected: WorldEdit   =");
			getLogger().severe("= [i] Please install WorldEdit.            =");
			getLogger().severe("= [!] Load canceled.                       =");
			getLogger().severe("============================================");
			IfExistBg = false;
			return;
		}
		// Reached only when both plugins were found; either missing one returns early above,
		// leaving both listeners unregistered.
		IfExistBg = true;
        PluginManager pm = Bukkit.getServer().getPluginManager();
        pm.registerEvents(new BlockListn(), this);
		// currentPlugin names the plugin that the delayed task below is scheduled under,
		// BukkitGames, while the listener itself is registered to this plugin.
		currentPlugin = "BukkitGames";
        BukkitScheduler scheduler = Bukkit.getServer().getScheduler();
        // Schedule task: register the BukkitGames listener one tick later, owned by this plugin so
        // that it goes when this plugin is disabled
        scheduler.scheduleSyncDelayedTask(Bukkit.getServer().getPluginManager().getPlugin(currentPlugin), new Runnable () {
			@Override
			public void run() {
				PluginManager pm = Bukkit.getServer().getPluginManager();
		        pm.registerEvents(new BukkitGamesListener(), FinalBattle.getInstance());
			}
        }, 1);
        new AddArena();

    }

    public void onDisable() {
        // A running countdown's thread would outlive the plugin.
        if (CountDown.getInstance() != null && !CountDown.getInstance().Stopped) CountDown.getInstance().Stop();
        getLogger().info("[i] FinalBattle Disabled");
    }

    public static FinalBattle getInstance() {
        return instance;
    }

    public static void setInstance(FinalBattle instance) {
        FinalBattle.instance = instance;
    }
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		//Check if exist plugins to prevent exceptions.
		if (IfExistBg == false) {
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
			return false;
		}
        if(cmd.getName().equalsIgnoreCase("fb")) { 
           // With no argument or an unknown one, the usage text is sent and true is returned, so
           // Bukkit adds no message of its own.
           if (args.length == 0 || args[0].equalsIgnoreCase(null)) {
        	   sender.sendMessage("Use \"/fb start\" to start FinalBattle.");
        	   return true;
           } else if(args[0].equalsIgnoreCase("start")) {
        	   // The instance stays set after a countdown has stopped, and setting its count to 0
        	   // then changes nothing because no tick runs.
        	   if (CountDown.getInstance() == null) {
        		   sender.sendMessage("Game not started!");
        		   return true;
        	   }
        	   CountDown ctn = CountDown.getInstance();
        	   // The countdown sees 0 on its next tick, within about a second, then pastes
        	   // the arena and stops.
        	   ctn.CountDownSec = 0; 
        	   return true;
           } else {
        	   sender.sendMessage("Use \"/fb start\" to start FinalBattle.");
           	   return true;
           } 

        } 
        // Returning false for other command names lets Bukkit show the command's registered usage.
        return false; 
    }
}
