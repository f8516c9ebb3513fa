package tk.calrilix.finalbattle;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;

public class BlockListn implements Listener{
    /**
     * Read once at construction, so FinalBattle must already exist.
     */
    FinalBattle ISF= FinalBattle.getInstance();
    
    @EventHandler
    public void onBlockBreak(BlockBreakEvent event) { // On Block Break
        event.setCancelled(ISF.IsInFinal); // Set cancelled to if is on final.
    }
}
