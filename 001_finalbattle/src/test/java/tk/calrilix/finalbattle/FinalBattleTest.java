package tk.calrilix.finalbattle;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** 001: players scatter 4 to 8 blocks off spawn, and the arena is pasted when the final starts. */
public class FinalBattleTest extends FinalBattleJobs {
    protected String api() {
        return "1.8";
    }

    protected int[] landingRange() {
        return new int[] {4, 8};
    }

    protected boolean pastesAtEnable() {
        return false;
    }

    /** An arena file that does not exist: the error names it, and the players are moved all the same. */
    @Test
    public void missingArenaIsReportedAndPlayersStillMove() throws Exception {
        ServerRun run = new ServerRun(api(), STUBS).config(config(75, "nothere.schematic")).start("join Alice", "game start");
        run.await("75 seconds");
        run.send("fb start");
        run.await("[Teleport] Alice");
        run.stop();
        assertEquals(1, run.lines("check if file exist in plugins/WorldEdit/schematics/nothere.schematic").size());
    }
}
