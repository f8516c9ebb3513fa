/*
 * Pastes the arena schematic named by the Arena config key above the first world's spawn, and
 * teleports every online player beside it. Both methods use the same anchor, spawn plus
 * height_spawn on Y, so players land two blocks above the paste height; CountDown and
 * BukkitGamesListener paste first and then teleport with the same arithmetic.
 */
package tk.calrilix.finalbattle;

import com.sk89q.worldedit.CuboidClipboard;
import com.sk89q.worldedit.EditSession;
import com.sk89q.worldedit.Vector;
import com.sk89q.worldedit.WorldEdit;
import com.sk89q.worldedit.bukkit.BukkitWorld;
import com.sk89q.worldedit.schematic.SchematicFormat;

import java.io.File;
import java.util.Collection;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.entity.Player;

public class AddArena {
	private static AddArena instance;
    public static AddArena getInstance() { return instance; }
    public static void setInstance(AddArena instance) { AddArena.instance = instance; }
	WorldEdit we = WorldEdit.getInstance();
	public void StartArena(){
		FinalBattle ISF = FinalBattle.getInstance();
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
		    // nextInt(5) gives 0 to 4, so each offset is 4 to 8 blocks; with spawn (100, 64, 200)
		    // and height_spawn 50 a player lands between (104, 116, 204) and (108, 116, 208).
		    int Xs = random.nextInt(5) + 4;
		    int Zs = random.nextInt(5) + 4;
        	Location Total = new Location(server.getWorlds().get(0), Sx+Xs, Sy+2, Sz+Zs);
			player.teleport(Total);
		}
	}
	@SuppressWarnings("deprecation")
	public boolean loadArena(){
		Server server = Bukkit.getServer();
		FinalBattle ISF = FinalBattle.getInstance();
        org.bukkit.World w  = server.getWorlds().get(0);
		double Sx = 0;
		double Sy = 0;
		double Sz = 0;
		
		Sx = server.getWorlds().get(0).getSpawnLocation().getX();
		Sy = server.getWorlds().get(0).getSpawnLocation().getY() + ISF.getConfig().getInt("height_spawn");
		Sz = server.getWorlds().get(0).getSpawnLocation().getZ();
		
		Vector v = new com.sk89q.worldedit.Vector(Sx, Sy, Sz);
        String ArenaName = ISF.getConfig().getString("Arena");
		// The path is WorldEdit's data folder, then its configured schematic directory, then the
		// Arena value exactly as written, since no extension is added.
		File fl = new File(server.getPluginManager().getPlugin("WorldEdit").getDataFolder()+"/"+we.getConfiguration().saveDir +"/"+ ArenaName);
		try{
			BukkitWorld BWf = new BukkitWorld(w);
	        // The session allows at most 2000000 block changes; any exception below, such as a
	        // missing file, is printed and reported as false.
	        EditSession es = new EditSession(BWf, 2000000);
	        CuboidClipboard c1 = SchematicFormat.MCEDIT.load(fl);
	        c1.place(es, v, true);
	        return true;
		}catch (Exception e){
			e.printStackTrace();
			return false;
		}
	}
}
