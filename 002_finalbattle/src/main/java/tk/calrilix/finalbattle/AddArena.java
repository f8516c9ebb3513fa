/*
 * Pastes the schematic named by the config key "Arena" from WorldEdit's save folder into the first
 * loaded world, 60 blocks above its spawn, and reports success as a boolean. StartArena marks the
 * final as running and teleports every online player above that spot. The static instance is only
 * stored and returned here; this class never sets it itself.
 */
package tk.calrilix.finalbattle;

import com.sk89q.worldedit.CuboidClipboard;
import com.sk89q.worldedit.EditSession;
import com.sk89q.worldedit.Vector;
import com.sk89q.worldedit.WorldEdit;
import com.sk89q.worldedit.bukkit.BukkitWorld;
import com.sk89q.worldedit.schematic.SchematicFormat;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Player;

public class AddArena {
    
    private static AddArena instance;

    public static AddArena getInstance() {
        return instance;
    }

    public static void setInstance(AddArena instance) {
        AddArena.instance = instance;
    }
    
    WorldEdit we = WorldEdit.getInstance();
    
    public void StartArena() {
        FinalBattle ISF= FinalBattle.getInstance();
        ISF.IsInFinal = true;
        Server server = Bukkit.getServer();
        Player[] players = server.getOnlinePlayers(); // Get all players on server.
        double Sx = 0;
        double Sy = 0;
        double Sz = 0;
        // Players land 5 blocks past the paste point on X and Z and 62 above spawn once the loop
        // adds 2 to Y: spawn (100, 64, -20) gives (105, 126, -15).
        Sx = (server.getWorlds().get(0).getSpawnLocation().getX()) + 5;
        Sy = (server.getWorlds().get(0).getSpawnLocation().getY()) + 60;
        Sz = (server.getWorlds().get(0).getSpawnLocation().getZ()) + 5;
        for (Player player : players) { // Tp all players on server to one picked arena       
            Location Total = new Location(server.getWorlds().get(0),Sx,Sy+2,Sz);
            player.teleport(Total);
        }
    }
    
    public boolean loadArena() {
        Server server = Bukkit.getServer();
        FinalBattle ISF= FinalBattle.getInstance();
        World w = server.getWorlds().get(0);
        double Sx = 0;
        double Sy = 0;
        double Sz = 0;
        // The paste point uses spawn's X and Z unchanged; only Y is raised by 60.
        Sx = (server.getWorlds().get(0).getSpawnLocation().getX());
        Sy = (server.getWorlds().get(0).getSpawnLocation().getY()) + 60;
        Sz = (server.getWorlds().get(0).getSpawnLocation().getZ());
          Vector v = new Vector(Sx,Sy,Sz);        // Coordinates where to load the Schematic.
          String ArenaName = ISF.getConfig().getString("Arena"); // Get arena name from config.yml
          
            File fl = new File( server.getPluginManager().getPlugin("WorldEdit").getDataFolder() + "/" + we.getConfiguration().saveDir + "/" + ArenaName);
            try {
                BukkitWorld BWf = new BukkitWorld(w);
                // The second argument caps how many blocks this session may change.
                EditSession es = new EditSession(BWf, 2000000);

                CuboidClipboard c1 = SchematicFormat.MCEDIT.load(fl);
                // The true flag skips the schematic's air blocks, so existing blocks stay where
                // the schematic has air.
                c1.place(es, v, true);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            } 
    }
}
