/*
 * Reacts to the BukkitGames lifecycle. When a game is enabled, it broadcasts the configured
 * countdown length once and starts a fresh CountDown. When the game ends, it sets the shared flags
 * on the plugin and teleports every online player above the arena. The announcement wording comes
 * from the config's "Language" section, and ReturnToTime fills in the unit word before the number
 * is inserted.
 */
package tk.calrilix.finalbattle;

import de.ftbastler.bukkitgames.api.GameEnableEvent;
import de.ftbastler.bukkitgames.api.GameEndEvent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.configuration.MemorySection;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class BukkitGamesListener implements Listener{
    @EventHandler
    public void onGameEnabled(GameEnableEvent event) { // If bukkitgames triggers a event of "Game Enabled", Init the Final Battle
        FinalBattle ISF= FinalBattle.getInstance();
        Server server = Bukkit.getServer();
        // Constructing it registers it as CountDown's shared instance, which is the one that "/fb
        // start" and onDisable act on.
        CountDown Contadora = new CountDown();
        int TSeconds = ISF.getConfig().getInt("CountDown");
        // Only one announcement is made, and the branch decides it: 300 gives "5" with the minutes
        // word, 90 (a multiple of 15 but not of 60) gives "90" with seconds, and 7 gives "7" with
        // seconds. Values of 0, below 0, or like 50 give no announcement, but the countdown still
        // starts.
        if(TSeconds>0 && TSeconds%60==0) {
                boolean IsOne = false;
                String Phrase = ((MemorySection) ISF.getConfig().get("Language")).getString("BroadcastCountDown");
                // The singular unit is used only for exactly 60 seconds.
                if((TSeconds/60)==1) IsOne = true;
                String ToFormat = ReturnToTime(ChatColor.translateAlternateColorCodes('&',Phrase),false,IsOne); // Format string
                // The unit placeholder %tl is replaced before %t; in the other order, %t would
                // consume the start of %tl.
                server.broadcastMessage(ToFormat.replaceAll("%t", String.valueOf(TSeconds/60)));// Broadcast time in minutes
            } else if (TSeconds>0 && TSeconds%15==0) {
                boolean IsOne = false;
                String Phrase = ((MemorySection) ISF.getConfig().get("Language")).getString("BroadcastCountDown");
                if(TSeconds==1) IsOne = true;
                String ToFormat = ReturnToTime(ChatColor.translateAlternateColorCodes('&',Phrase),true,IsOne);
                server.broadcastMessage(ToFormat.replaceAll("%t", String.valueOf(TSeconds))); // broadcast time in seconds
                
            } else if (TSeconds>0 && TSeconds<=10) {
                boolean IsOne = false;
                String Phrase = ((MemorySection) ISF.getConfig().get("Language")).getString("BroadcastCountDown");
                if(TSeconds==1) IsOne = true;
                String ToFormat = ReturnToTime(ChatColor.translateAlternateColorCodes('&',Phrase),true,IsOne);
                server.broadcastMessage(ToFormat.replaceAll("%t", String.valueOf(TSeconds)));
            }
        

        try {
            Contadora.Start(); // Start CountDown thread.
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    
    @EventHandler
    public void onGameEnds(GameEndEvent event) { 
        FinalBattle ISF= FinalBattle.getInstance();
        // The next Tick of a running countdown sees this flag and stops the countdown.
        ISF.IsFinished = true; // Setting IsFinished to true to stop countdown from sending messages into Death Match progress
        ISF.IsInFinal = false;
        // StartArena sets IsInFinal back to true, so block breaking stays cancelled after this
        // handler.
        StartArena();
        }
    
    /**
     * IsSecond picks the seconds or minutes keys and IsOne picks the singular form, which gives
     * one of four Language keys.
     */
    public String ReturnToTime(String message, boolean IsSecond, boolean IsOne) { // Format.
        FinalBattle ISF= FinalBattle.getInstance();
            if(IsSecond) {
                if (IsOne) {
                     return message.replaceAll("%tl", ((MemorySection) ISF.getConfig().get("Language")).getString("second")); // Translation
                } else {
                    return message.replaceAll("%tl", ((MemorySection) ISF.getConfig().get("Language")).getString("seconds")); // Translation
                }
            } else {
                 if (IsOne) {
                     return message.replaceAll("%tl", ((MemorySection) ISF.getConfig().get("Language")).getString("minute"));// Translation
                } else {
                    return message.replaceAll("%tl", ((MemorySection) ISF.getConfig().get("Language")).getString("minutes"));// Translation
                }
           }
    }
    
    public void StartArena() { // Tp all people and IsInFinal = true
        FinalBattle ISF= FinalBattle.getInstance();
        ISF.IsInFinal = true;
        Server server = Bukkit.getServer();
        Player[] players = server.getOnlinePlayers(); // Use array for hold online players
        double Sx = 0;
        double Sy = 0;
        double Sz = 0;
        // The target is spawn plus 5 on X and Z and plus 62 on Y, above where AddArena pastes the
        // arena.
        Sx = (server.getWorlds().get(0).getSpawnLocation().getX()) + 5; // Get main world location
        Sy = (server.getWorlds().get(0).getSpawnLocation().getY()) + 60;
        Sz = (server.getWorlds().get(0).getSpawnLocation().getZ()) + 5;
        for (Player player : players) { // Setting position for all players as a location above location of Schematic center. (60 blocks)    
            Location Total = new Location(server.getWorlds().get(0),Sx,Sy+2,Sz);
            player.teleport(Total);
        }
    }
}
