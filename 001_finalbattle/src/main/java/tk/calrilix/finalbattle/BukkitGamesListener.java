/*
 * Reacts to BukkitGames events: when a game is enabled it announces the configured countdown and
 * starts a CountDown, and when a game ends it pastes the arena if that has not happened yet and
 * teleports everyone there. The IsFinished, IsInFinal and IsLoaded flags on the FinalBattle
 * instance are shared with CountDown, so a game end also makes a running countdown stop on its
 * next tick.
 */
package tk.calrilix.finalbattle;

import de.ftbastler.bukkitgames.api.GameEnableEvent;
import de.ftbastler.bukkitgames.api.GameEndEvent;

import java.util.Collection;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.configuration.MemorySection;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

/**
 * Registered by FinalBattle.onEnable, one tick after enable, with FinalBattle as its owner.
 */
public class BukkitGamesListener implements Listener{
	
	@EventHandler
	public void onGameEnabled(GameEnableEvent event) {
		FinalBattle ISF = FinalBattle.getInstance();
		Server server = Bukkit.getServer();
		// Constructing the CountDown publishes it as CountDown's instance before Start runs, and
		// that instance is what /fb start looks up.
		CountDown Contadora = new CountDown();

		int TSeconds = ISF.getConfig().getInt("CountDown");	
 		// Only multiples of 60 or 15 get an opening message: 120 is announced as 2 minutes, 90 as
 		// 90 seconds, and 100 gets none.
 		if(TSeconds > 0 && TSeconds % 60 == 0) {					
 			boolean IsOne = false;
			String Phrase = ((MemorySection)ISF.getConfig().get("Language")).getString("BroadcastCountDown");
			if (((TSeconds / 60) == 1))IsOne = true;
			String ToFormat = ReturnToTime(ChatColor.translateAlternateColorCodes('&', Phrase), false, IsOne);
			// ReturnToTime replaces %tl before %t is replaced here; in the other order %tl would
			// become the number followed by l.
			server.broadcastMessage(ToFormat.replaceAll("%t", String.valueOf(TSeconds / 60)));
		} else if(TSeconds > 0 && TSeconds % 15 == 0) {
			boolean IsOne = false;
			String Phrase = ((MemorySection)ISF.getConfig().get("Language")).getString("BroadcastCountDown");
			if (TSeconds == 1)IsOne = true;
			String ToFormat = ReturnToTime(ChatColor.translateAlternateColorCodes('&', Phrase), true, IsOne);
			server.broadcastMessage(ToFormat.replaceAll("%t", String.valueOf(TSeconds)));
		}
		
		//Starts the CountDown
		try {
			Contadora.Start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@EventHandler
	public void onGameEnds(GameEndEvent evt){
		FinalBattle ISF = FinalBattle.getInstance();
		// With IsFinished set, a running CountDown stops itself on its next tick instead of
		// announcing more.
		ISF.IsFinished = true;
		ISF.IsInFinal = false;
		StartArena();
	}
	
	/**
	 * Picks the unit word second, seconds, minute or minutes from the Language section and puts it
	 * in place of %tl; replaceAll treats its replacement specially, so a $ or backslash in the
	 * unit word is not copied literally.
	 */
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
	
	public void StartArena(){
		FinalBattle ISF = FinalBattle.getInstance();
		ISF.IsInFinal = true;
		// IsLoaded keeps a game end from pasting again after the countdown already placed the
		// arena; the teleport below runs whether or not loading succeeded.
		if (ISF.IsLoaded == false){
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
		}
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
