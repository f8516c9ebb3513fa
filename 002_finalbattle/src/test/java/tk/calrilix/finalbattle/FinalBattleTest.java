package tk.calrilix.finalbattle;

import static org.junit.Assert.assertEquals;

import java.util.Collections;

import org.junit.Test;

/** 002: players all land on spawn + (5, 62, 5), and the arena is pasted 20 ticks after enable. */
public class FinalBattleTest extends FinalBattleJobs {
    protected String api() {
        return "1.7.9";
    }

    protected int[] landingRange() {
        return new int[] {5, 5};
    }

    protected boolean pastesAtEnable() {
        return true;
    }

    /** An arena file that does not exist: the error names it, and FinalBattle is disabled, its game listener too. */
    @Test
    public void missingArenaDisablesFinalBattle() throws Exception {
        ServerRun run = new ServerRun(api(), STUBS).config(config(75, "nothere.schematic")).start();
        run.await("{i} Unloaded...");
        run.send("join Alice", "game start", "fb");
        assertEquals("Unknown command. Type \"/help\" for help.", run.await("Unknown command"));
        run.stop();
        assertEquals(1, run.lines("check if file exist in plugins/WorldEdit/schematics/nothere.schematic").size());
        assertEquals(1, run.lines("[i] FinalBattle Disabled").size());
        assertEquals(Collections.emptyList(), broadcasts(run));
    }
}
