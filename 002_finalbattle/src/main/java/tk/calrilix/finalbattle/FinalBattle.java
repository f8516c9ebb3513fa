package tk.calrilix.finalbattle;

import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.mcstats.Metrics;

/**
 * The instance is set in the constructor, so getInstance works before onEnable. The other classes
 * read the flags below directly.
 */
public class FinalBattle extends JavaPlugin {
    
    private static FinalBattle instance;
    public FinalBattle(){
        setInstance(this);
    }
    
    /**
     * IsInFinal cancels block breaks, IfExistBg gates commands, and IsFinished silences and stops
     * the countdown.
     */
    boolean IsInFinal = false;  //Is on final?
    boolean IfExistBg = false; //Is bkg installed/loaded?

    boolean IsFinished = false; // Is game finished?
    String currentPlugin = "";
    @Override
    public void onEnable() {
        getLogger().info("[i] Starting FinalBattle...");
        this.saveDefaultConfig(); // Save config.yml on server

        try {
            Metrics metrics = new Metrics(this);
            metrics.start();
            getLogger().info("[i] Metrics Started.");
        } catch (IOException e) {
            getLogger().info("{!} Error to load Metrics.");
        }
        // If either dependency is missing, IfExistBg stays false. The plugin stays enabled, but no
        // listeners or arena are set up and /fb acts like an unknown command.
        if(getServer().getPluginManager().getPlugin("BukkitGames")==null) { // Check if BGR is installed, if is not, send a warning to console.
            getLogger().severe("============================================");
            getLogger().severe("= {!} Plugin was not detected: BukkitGames =");
            getLogger().severe("= [i] Please install BukkitGames           =");
            getLogger().severe("= [!] Load canceled.                       =");
            getLogger().severe("============================================");
            IfExistBg = false;
        } else if (getServer().getPluginManager().getPlugin("WorldEdit")==null) {
            getLogger().severe("============================================");
            getLogger().severe("= {!} Plugin was not detected: WorldEdit   =");
            getLogger().severe("= [i] Please install WorldEdit.            =");
            getLogger().severe("= [!] Load canceled.                       =");
            getLogger().severe("============================================");
            IfExistBg = false;
        } else {
            IfExistBg = true; // If wordEdit was installed, continue loading!
            PluginManager pm = Bukkit.getServer().getPluginManager(); // Add Listeners... BkListn, Listener.. it's a block listener who can cancel block breaking if Countdowns has finished and is on Death Match.

            pm.registerEvents(new BlockListn(),this);
        BukkitScheduler scheduler = Bukkit.getServer().getScheduler();
        // Runs on the main thread 20 ticks after enable (one second at 20 ticks per second). If
        // loading fails, the plugin disables itself.
        scheduler.scheduleSyncDelayedTask(this, new Runnable() {
            @Override
            public void run() {
                getLogger().info("[i] Loading Arena Schematic");
                AddArena arena = new AddArena();
                boolean IsArenaLoaded = arena.loadArena();
                if(IsArenaLoaded) {
                    getLogger().info("[i] Arena Loaded!");
                    getLogger().info("[i] FinalBattle Ready!");
                } else {
                    getLogger().severe("--");
                    getLogger().severe("  ");
                    getLogger().severe("{!} An error has occurred while loading the Arena. File exist?, In: \"tk.calrilix.finalbattle.AddArena\" On line: 63");
                    getLogger().severe("Please, Check filename in config.yml or check if file exist in plugins/WorldEdit/schematics/"+getConfig().getString("Arena"));
                    getLogger().severe("  ");
                    getLogger().severe("--");
                    getLogger().info("{i} Unloading...");
                        Bukkit.getServer().getPluginManager().disablePlugin(FinalBattle.getInstance());
                    getLogger().info("{i} Unloaded...");
                    
                    
                }
                }
        }, 20L); // Do it with 1 second delay.
            
            // Register the BukkitGames listener one tick later.
         currentPlugin = "BukkitGames";
        scheduler.scheduleSyncDelayedTask(Bukkit.getServer().getPluginManager().getPlugin(currentPlugin), new Runnable() {
        @Override
        public void run() {
        PluginManager pm = Bukkit.getServer().getPluginManager();
        
        // Owned by this plugin, so that it is removed when this plugin is disabled.
        pm.registerEvents(new BukkitGamesListener(),FinalBattle.getInstance());
            
        }
        }, 1L); // 1 tick later
    }
       
    }

    @Override
    public void onDisable() {
        // A running countdown's thread would outlive the plugin.
        if(CountDown.getInstance()!=null && !CountDown.getInstance().Stopped) CountDown.getInstance().Stop();
        getLogger().info("[i] FinalBattle Disabled");
    }
    
       @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Returning false also makes Bukkit send the command's usage text from plugin.yml, if one
        // is set.
        if(!IfExistBg) { // If bkg not installed, say to player that command not exist...
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
    } else {
        if (cmd.getName().equalsIgnoreCase("fb")) {
            if (args.length==0) {
                sender.sendMessage("Use \"/fb start\" to start FinalBattle.");
                return true;
            } else {
                if(!args[0].equalsIgnoreCase(null)) {
                    if(args[0].equalsIgnoreCase("start")) {
                        // A countdown exists only after a GameEnableEvent has created one.
                        if(CountDown.getInstance()==null) {sender.sendMessage("Game not started!"); return true;}
                        CountDown ctn = CountDown.getInstance();
                        // The countdown picks this up on its next tick, at most about a
                        // second later.
                        ctn.CountDownSec = 0;
                        return true;
                        
                    } else {
                        sender.sendMessage("Use \"/fb start\" to start FinalBattle.");
                        return true;
                        
                    }
                } else {
                    return false;
                }
            }
            
        }
       }
        return false;
    }

    public static FinalBattle getInstance() {
        return instance;
    }

    public static void setInstance(FinalBattle instance) {
        FinalBattle.instance = instance;
    }
}
