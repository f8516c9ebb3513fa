/*
 * Drives the final-battle countdown. Start launches a thread that queues Tick on the server thread
 * each second, and Tick announces, plays sounds and decrements CountDownSec until it reaches 0. At
 * 0 it teleports everyone and calls Stop. Stopped is shared between the thread and the queued
 * ticks, and the plugin's IsFinished flag ends the countdown early. CountDownSec is a package
 * field, so the "/fb start" command sets it to 0 to skip ahead; the constructor publishes each new
 * object as the static instance.
 */
package tk.calrilix.finalbattle;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.configuration.MemorySection;
import org.bukkit.entity.Player;

/**
 * Counts down from the "CountDown" config value, one step per second, paced by its own thread and
 * run on the server thread. It announces at set points and teleports everyone when it reaches 0.
 */
public class CountDown {
    
    /**
     * Once this is true, the loop exits and ticks already queued on the server do nothing.
     */
    boolean Stopped = false;
    
    private static CountDown instance = null;
    public CountDown() {
        
        setInstance(this);
    }
     /**
      * This is read once when the object is built; each Tick reads it and then decrements it.
      */
     int CountDownSec = FinalBattle.getInstance().getConfig().getInt("CountDown");
     FinalBattle ISF= FinalBattle.getInstance();
     int tolerance = 4;
    Thread CountDowna = new Thread() { // Internal Thread
        @Override
        public void run() {
            try {
                // Tick is handed to the server thread before the first sleep, so the starting value
                // is handled at once. The loop ends when Stopped is set or the sleep is interrupted.
                while (!Stopped) { //Directly start with the countdown
                    Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(ISF, new Runnable() {
                        @Override
                        public void run() {
                            if (!Stopped) Tick(); // A tick still queued when the countdown stopped does nothing.
                        }
                    }, 0L);
                    sleep (1000); // Execute each 1000 miliseconds
                }
            } catch (InterruptedException e) {
            }
        }
    };

    /**
     * A Java Thread can be started only once, so a second call throws IllegalThreadStateException.
     */
    public void Start() { // To activate and start running the thread
        CountDowna.start();
    }

    public void Stop() { // Stops the countdown thread.
        // The flag is set before interrupting so that a tick already queued finds it and skips its
        // work; the interrupt ends the one-second sleep at once.
        Stopped = true;
        CountDowna.interrupt();
        CountDowna = null;
    }

    public void Tick() {
        if(!ISF.IsFinished){
        Server server = Bukkit.getServer();
            // Example from 120: 120 and 60 announce "2" minutes and "1" minute, and 45, 30 and 15
            // announce seconds. From 5 down to 1 it also clicks for every player, and other values
            // stay silent.
            if(CountDownSec>0 && CountDownSec%60==0) {
                boolean IsOne = false;
                String Phrase = ((MemorySection) ISF.getConfig().get("Language")).getString("BroadcastCountDown");
                if((CountDownSec/60)==1) IsOne = true;
                String ToFormat = ReturnToTime(ChatColor.translateAlternateColorCodes('&',Phrase),false,IsOne);
                server.broadcastMessage(ToFormat.replaceAll("%t", String.valueOf(CountDownSec/60)));
            } else if (CountDownSec%15==0) {
                if(CountDownSec>0 && CountDownSec<=60) {
                    boolean IsOne = false;
                    String Phrase = ((MemorySection) ISF.getConfig().get("Language")).getString("BroadcastCountDown");
                    if(CountDownSec==1) IsOne = true;
                    String ToFormat = ReturnToTime(ChatColor.translateAlternateColorCodes('&',Phrase),true,IsOne);
                    server.broadcastMessage(ToFormat.replaceAll("%t", String.valueOf(CountDownSec)));
                }
                
            } else if (CountDownSec<=5) {
                boolean IsOne = false;
                String Phrase = ((MemorySection) ISF.getConfig().get("Language")).getString("BroadcastCountDown");
                if(CountDownSec==1) IsOne = true;
                if(CountDownSec<=5) {
                    Player[] players = server.getOnlinePlayers();
                    for (Player player : players) {
                        server.getWorlds().get(0).playSound(player.getLocation(), Sound.CLICK, 1, 1);
                    }
                }
                String ToFormat = ReturnToTime(ChatColor.translateAlternateColorCodes('&',Phrase),true,IsOne);
                server.broadcastMessage(ToFormat.replaceAll("%t", String.valueOf(CountDownSec)));
            }
        
        // Reached at 0: the start message, a pickup sound, the teleport, then Stop, so no later
        // tick does anything.
        if(CountDownSec==0) {
            Player[] players = server.getOnlinePlayers();
            for (Player player : players) {
                server.getWorlds().get(0).playSound(player.getLocation(), Sound.ORB_PICKUP, 1, 1);
            }
            String Phrase = ((MemorySection) ISF.getConfig().get("Language")).getString("FinalBattleStarts");
            Bukkit.getServer().broadcastMessage(ChatColor.translateAlternateColorCodes('&',Phrase));
            StartArena();
            Stop();
        }
        }else{
            // When the game ended first, the countdown stops without teleporting.
            Stop();
        }
        // This runs even after Stop, which leaves the counter at -1 after the zero tick.
        CountDownSec--;
    }
     
    /**
     * Uses the same unit-word selection as the listener: IsSecond picks seconds or minutes, and
     * IsOne picks the singular Language key.
     */
    public String ReturnToTime(String message, boolean IsSecond, boolean IsOne) {
        FinalBattle ISF= FinalBattle.getInstance();
            if(IsSecond) {
                if (IsOne) {
                     return message.replaceAll("%tl", ((MemorySection) ISF.getConfig().get("Language")).getString("second"));
                } else {
                    return message.replaceAll("%tl", ((MemorySection) ISF.getConfig().get("Language")).getString("seconds"));
                }
            } else {
                 if (IsOne) {
                     return message.replaceAll("%tl", ((MemorySection) ISF.getConfig().get("Language")).getString("minute"));
                } else {
                    return message.replaceAll("%tl", ((MemorySection) ISF.getConfig().get("Language")).getString("minutes"));
                }
           }
    }

    public static CountDown getInstance() {
        return instance;
    }

    public static void setInstance(CountDown instance) {
        CountDown.instance = instance;
    }
    
    /**
     * Sets IsInFinal, which makes block breaks cancelled, and teleports all online players to
     * spawn plus 5 on X and Z and plus 62 on Y.
     */
    public void StartArena() {
        FinalBattle ISF= FinalBattle.getInstance();
        ISF.IsInFinal = true;
        Server server = Bukkit.getServer();
        Player[] players = server.getOnlinePlayers(); // Get all players on server.
        double Sx = 0;
        double Sy = 0;
        double Sz = 0;
        Sx = (server.getWorlds().get(0).getSpawnLocation().getX()) + 5;
        Sy = (server.getWorlds().get(0).getSpawnLocation().getY()) + 60;
        Sz = (server.getWorlds().get(0).getSpawnLocation().getZ()) + 5;
        for (Player player : players) { // Tp all players on server to one picked arena       
            Location Total = new Location(server.getWorlds().get(0),Sx,Sy+2,Sz);
            player.teleport(Total);
        }
    }
}
