/*
 * Runs the pre-battle countdown: a background thread queues Tick on the server thread every
 * second, and Tick announces minutes, quarter-minutes and the last five seconds from the Language
 * config. At zero it pastes the arena and teleports players through its own StartArena, then stops
 * the thread; if FinalBattle.IsFinished is set first, it stops without pasting. The starting count
 * is read when the object is built, and /fb start skips ahead by setting CountDownSec to 0.
 */
package tk.calrilix.finalbattle;

import java.util.Collection;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.configuration.MemorySection;
import org.bukkit.entity.Player;

/**
 * Counts down once per second: its own thread paces it, and each tick runs on the server thread.
 * When it reaches zero it announces the final battle, pastes the arena, moves the players and
 * stops itself.
 */
public class CountDown {


	/**
	 * Shared by the thread loop, the queued runnables and Stop; once true, nothing ticks again.
	 */
	boolean Stopped = false;

    private static CountDown instance = null;
    public CountDown() {
        // Field initializers below run before this body, so CountDownSec and ISF are already read
        // from the plugin when the instance is published.
        CountDown.setInstance(this);
    }
	/**
	 * Read once per object, so later config changes do not affect a running countdown.
	 */
	int CountDownSec = FinalBattle.getInstance().getConfig().getInt("CountDown");
	FinalBattle ISF = FinalBattle.getInstance();
	int tolerance = 4;
	/**
	 * Hands Tick to the server thread once a second, the first time as soon as Start is called.
	 */
	Thread CountDowna = new Thread() {
		public void run() {
			try {
				while (!Stopped) {
					
					Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(ISF, new Runnable() {
						public void run() {
							// A tick still queued when the countdown stopped does nothing.
							if (!Stopped) Tick();
						}
					}, 0L);
					Thread.sleep(1000);
				}
			} catch (InterruptedException e) {
			}
		}
	};

	/**
	 * A thread can be started only once, and after Stop this field is null, so each new countdown
	 * needs a new CountDown.
	 */
	public void Start() {
		CountDowna.start();
	}

	public void Stop() {
		Stopped = true;
		// Interrupting wakes the thread from its one-second sleep, so its loop ends at once rather
		// than queuing one more tick.
		CountDowna.interrupt();
		CountDowna = null;
	}

	public void Tick() {
		// A count of 60 announces 1 minute on the first tick, then 45, 30 and 15 seconds, then
		// each second from 5 to 1, and pastes on the 61st tick at zero; the decrement at the end
		// runs on every path, including after Stop.
		if ( ISF.IsFinished == false ) {			
			Server server = Bukkit.getServer();
			//Detecting Intervals for CountDown and Broadcasting they
			
			//Whole minutes
			if (CountDownSec > 0 && CountDownSec % 60 == 0) {
				boolean IsOne = false;
				String Phrase = ((MemorySection) ISF.getConfig().get("Language")).getString("BroadcastCountDown");
				if ((CountDownSec / 60) == 1)IsOne = true;	
				String ToFormat = ReturnToTime(ChatColor.translateAlternateColorCodes('&', Phrase), false, IsOne);
				server.broadcastMessage(ToFormat.replaceAll("%t", String.valueOf(CountDownSec / 60)));
			//Every 15 seconds within the last minute
			} else if (CountDownSec % 15 == 0) {
				// Zero also reaches this branch and is filtered out here, so the five-second
				// branch never sees it; between 61 and 119, values such as 75 or 90 pass the
				// modulo test but print nothing.
				if (CountDownSec > 0 && CountDownSec <= 60) {
					boolean IsOne = false;
					String Phrase = ((MemorySection) ISF.getConfig().get("Language")).getString("BroadcastCountDown");	
					if (CountDownSec == 1)IsOne = true;	
					String ToFormat = ReturnToTime(ChatColor.translateAlternateColorCodes('&', Phrase), true, IsOne);
					server.broadcastMessage(ToFormat.replaceAll("%t", String.valueOf(CountDownSec)));
				}
			//Every second within the last five
			} else if (CountDownSec <= 5) {
				// For counts 5 down to 1 each tick plays a click at every online player's location
				// before the message.
				boolean IsOne = false;
				String Phrase = ((MemorySection) ISF.getConfig().get("Language")).getString("BroadcastCountDown");	
				if (CountDownSec == 1)IsOne = true;
				if (CountDownSec <= 5) {
					Collection<? extends Player> players = server.getOnlinePlayers();
					for(Player player : players){
			            server.getWorlds().get(0).playSound(player.getLocation(), Sound.CLICK, 1, 1);

					}
				}
				String ToFormat = ReturnToTime(ChatColor.translateAlternateColorCodes('&', Phrase), true, IsOne);
				server.broadcastMessage(ToFormat.replaceAll("%t", String.valueOf(CountDownSec)));
			}
			// This runs after the branches above, so the zero tick plays the pickup sound,
			// broadcasts FinalBattleStarts, pastes and teleports, and then stops the thread.
			if (CountDownSec == 0) {
				Collection<? extends Player> players = server.getOnlinePlayers();
				for(Player player : players){
		            server.getWorlds().get(0).playSound(player.getLocation(), Sound.ORB_PICKUP, 1, 1);
				}
				String Phrase = ((MemorySection) ISF.getConfig().get("Language")).getString("FinalBattleStarts");	
				Bukkit.getServer().broadcastMessage(ChatColor.translateAlternateColorCodes('&', Phrase));
				//Inject schematic
				StartArena();
				// Stopping.
				Stop();
			}	

		//FinalBattle is Finished before CountDown made all task	
		} else { 
			Stop();
		} 
		
		//the countdown ticks by 1 second
		CountDownSec--;
	}
	//Convert Vars to strings in language config
	public String ReturnToTime(String message, boolean IsSecond, boolean IsOne) {
		FinalBattle ISF = FinalBattle.getInstance();
		if (IsSecond) {
			if (IsOne) {
				return message.replaceAll("%tl", ((MemorySection) ISF.getConfig().get("Language")).getString("second"));
			} else return message.replaceAll("%tl", ((MemorySection) ISF.getConfig().get("Language")).getString("seconds"));
		} else if (IsOne) {
			return message.replaceAll("%tl", ((MemorySection) ISF.getConfig().get("Language")).getString("minute"));
		} else return message.replaceAll("%tl", ((MemorySection) ISF.getConfig().get("Language")).getString("minutes"));
	
	}
	
    public static CountDown getInstance() {
        return instance;
    }

    public static void setInstance(CountDown instance) {
        CountDown.instance = instance;
    }
	/**
	 * Unlike the listener's StartArena, this pastes without checking IsLoaded, and the teleport
	 * runs even if loading failed.
	 */
	public void StartArena(){
		FinalBattle ISF = FinalBattle.getInstance();
		ISF.getLogger().info("[i] Loading Arena Schematic");
		AddArena arena = new AddArena();
		boolean IsArenaLoaded = arena.loadArena();
		if (IsArenaLoaded) {
			ISF.getLogger().info("[i] Arena Loaded!");
			ISF.getLogger().info("[i] FinalBattle Ready!");
			ISF.IsLoaded = true;
		} else {
			ISF.getLogger().severe("--");
			ISF.getLogger().severe("  ");
			ISF.getLogger().severe("{!} An error has occurred while loading the Arena. File exist?, In: \"tk.calrilix.finalbattle.AddArena\" On line: 63");
			ISF.getLogger().severe("Please, Check filename in config.yml or check if file exist in plugins/WorldEdit/schematics/" + ISF.getConfig().getString("Arena"));
			ISF.getLogger().severe("  ");
			ISF.getLogger().severe("--");
			ISF.getLogger().info("{i} Unloading...");
			ISF.getLogger().info("{i} Unloaded...");
			
		}
		ISF.IsInFinal = true;
		Server server = Bukkit.getServer();
		Collection<? extends Player> players = server.getOnlinePlayers();
		double Sx = 0;
		double Sy = 0;
		double Sz = 0;
		
		Sx = server.getWorlds().get(0).getSpawnLocation().getX();
		Sy = server.getWorlds().get(0).getSpawnLocation().getY() + ISF.getConfig().getInt("height_spawn");
		Sz = server.getWorlds().get(0).getSpawnLocation().getZ();
		
		Random random = new Random();
		for(Player player : players){
		    int Xs = random.nextInt(5) + 4;
		    int Zs = random.nextInt(5) + 4;
        	Location Total = new Location(server.getWorlds().get(0), Sx+Xs, Sy+2, Sz+Zs);
			player.teleport(Total);
		}
	}
}
