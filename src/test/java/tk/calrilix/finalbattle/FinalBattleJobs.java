/*
 * Abstract JUnit suite whose tests each boot a server process through ServerRun, type console
 * commands into it, wait for printed lines, and then assert on the captured output. Each concrete
 * subclass supplies the API version, the landing range and when the arena is pasted, and the
 * shared tests read these through api(), landingRange() and pastesAtEnable(). A test must call
 * start before send or await. Counts are checked only after stop, because stop waits for the
 * process to exit, so every printed line has been read by then.
 */
package tk.calrilix.finalbattle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/**
 * The jobs both parts share, each run through the part's plugin jar on its stand-in server, as
 * the README starts it. Each part's FinalBattleTest says how the part differs.
 */
public abstract class FinalBattleJobs {
    /**
     * Full runs copy both dependency jars; refusesWithoutBukkitGamesOrWorldEdit copies only one of
     * them instead.
     */
    static final String[] STUBS = {"worldedit", "bukkitgames"};

    /** "1.8" or "1.7.9": the stand-in server this part runs on. */
    protected abstract String api();

    /** The least and the most a player lands off spawn on X and on Z when the final starts. */
    protected abstract int[] landingRange();

    /** Whether the arena is pasted at enable (else at the final or the game end). */
    protected abstract boolean pastesAtEnable();

    /**
     * Builds the config.yml text; with countDown 75 the template '&aFinal in %t %tl!' is expected
     * to come out as '§aFinal in 75 seconds!', with the & codes turned into section signs.
     */
    static String config(int countDown, String arena) {
        return "CountDown: " + countDown + "\nArena: " + arena + "\nheight_spawn: 60\nLanguage:\n"
                + "  BroadcastCountDown: '&aFinal in %t %tl!'\n  FinalBattleStarts: '&cFight!'\n"
                + "  second: second\n  seconds: seconds\n  minute: minute\n  minutes: minutes\n";
    }

    static List<String> broadcasts(ServerRun run) {
        List<String> messages = new ArrayList<String>();
        for (String line : run.lines("[Broadcast] ")) {
            // Strips the prefix, so the list holds only the message text in printed order, which
            // the tests compare against exact lists.
            messages.add(line.substring("[Broadcast] ".length()));
        }
        return messages;
    }

    /** Start, "/fb" before any game, and disable. */
    @Test
    public void enablesAnswersFbAndDisables() throws Exception {
        // Three commands before any game: the test expects two usage lines and one 'Game not
        // started!'.
        ServerRun run = new ServerRun(api(), STUBS).start("fb", "fb xyz", "fb start");
        run.await("Game not started!");
        List<String> out = run.stop();
        // The first four printed lines must be the enable messages and the two listener
        // registrations, in this order, so any extra startup output ahead of them fails this
        // check.
        assertEquals(Arrays.asList("[INFO] [FinalBattle] [i] Starting FinalBattle...",
                "[INFO] [FinalBattle] [i] Metrics Started.",
                "[Server] tk.calrilix.finalbattle.BlockListn registered for FinalBattle",
                "[Server] tk.calrilix.finalbattle.BukkitGamesListener registered for FinalBattle"), out.subList(0, 4));
        assertEquals(2, run.lines("Use \"/fb start\" to start FinalBattle.").size());
        assertEquals(1, run.lines("[INFO] [FinalBattle] [i] FinalBattle Disabled").size());
        // No config was written beforehand, so the plugin's default config.yml must be copied out
        // byte for byte.
        assertArrayEquals(Files.readAllBytes(Paths.get("target/classes/config.yml")),
                Files.readAllBytes(run.file("plugins/FinalBattle/config.yml")));
    }

    /** Either dependency missing. */
    @Test
    public void refusesWithoutBukkitGamesOrWorldEdit() throws Exception {
        // Each pair is the jar name to copy and the plugin name the error must report as missing.
        for (String[] present : new String[][] {{"worldedit", "BukkitGames"}, {"bukkitgames", "WorldEdit"}}) {
            ServerRun run = new ServerRun(api(), present[0]).start("fb");
            assertEquals("Unknown command. Type \"/help\" for help.", run.await("Unknown command"));
            run.stop();
            assertEquals(1, run.lines("{!} Plugin was not detected: " + present[1] + " ").size());
            // No listener may be registered when a dependency is missing.
            assertEquals(Collections.emptyList(), run.lines(" registered for "));
        }
    }

    /** The countdown's announcements, the final, the arena and its protection. */
    @Test
    public void countsDownAndStartsTheFinalOnTheArena() throws Exception {
        // Spawn moves to (10, 0, -10) so that landings can be measured from it. Alice breaks a
        // block before the game starts, and that break must not be cancelled.
        ServerRun run = new ServerRun(api(), STUBS).config(config(75, "arena.schematic"))
                .start("setworldspawn 10 0 -10", "join Alice", "join Bob", "break Alice 0 10 0", "game start");
        run.await("Fight!");
        Thread.sleep(2000);
        run.send("break Bob 10 60 -10", "break Bob 11 60 -9", "break Bob 10 61 -10");
        // Waiting for the last break's line makes sure all three breaks were handled before stop.
        run.await("at 10 61 -10");
        List<String> out = run.stop();
        // A 75-second countdown is expected to announce 75, 60 (as 1 minute), 45, 30 and 15
        // seconds, then each of the last five seconds, then Fight.
        assertEquals(Arrays.asList("§aFinal in 75 seconds!", "§aFinal in 1 minute!", "§aFinal in 45 seconds!",
                "§aFinal in 30 seconds!", "§aFinal in 15 seconds!", "§aFinal in 5 seconds!", "§aFinal in 4 seconds!",
                "§aFinal in 3 seconds!", "§aFinal in 2 seconds!", "§aFinal in 1 second!", "§cFight!"), broadcasts(run));
        assertEquals(10, run.lines("[Sound] CLICK for ").size());
        assertEquals(Arrays.asList("[Sound] ORB_PICKUP for Alice", "[Sound] ORB_PICKUP for Bob"), run.lines("[Sound] ORB_PICKUP"));
        List<String> teleports = run.lines("[Teleport] ");
        assertEquals(2, teleports.size());
        for (String teleport : teleports) {
            String[] at = teleport.split(" ");
            // A teleport line splits as '[Teleport]', name, 'to', x, y, z, so at[3] is x and at[5]
            // is z. For example, x 15.0 gives dx 5, which lies inside part 002's range of 5 to 5.
            double dx = Double.parseDouble(at[3]) - 10, dz = Double.parseDouble(at[5]) + 10;
            // Y must be exactly 62.0 even though the spawn Y here is 0.
            assertTrue(teleport, at[4].equals("62.0") && dx >= landingRange()[0] && dx <= landingRange()[1]
                    && dz >= landingRange()[0] && dz <= landingRange()[1]);
        }
        assertEquals(Arrays.asList("Alice breaks block 1:0 at 0 10 0: broken"), run.lines("Alice breaks"));
        assertEquals(Arrays.asList("Bob breaks block 4:0 at 10 60 -10: cancelled", "Bob breaks block 1:0 at 11 60 -9: cancelled",
                "Bob breaks block 35:14 at 10 61 -10: cancelled"), run.lines("Bob breaks"));
        assertEquals(1, run.lines("[i] Loading Arena Schematic").size());
        // Tells the two paste timings apart: the arena-loading line comes before Fight only when
        // the part pastes at enable. The count just above already requires exactly one such line,
        // so indexOf cannot return -1 here.
        assertEquals(pastesAtEnable(), out.indexOf("[INFO] [FinalBattle] [i] Loading Arena Schematic") < out.indexOf("[Broadcast] §cFight!"));
    }

    /** "/fb start" during a countdown, then the game's end after the final. */
    @Test
    public void fbStartBringsTheFinalOnTheNextSecond() throws Exception {
        ServerRun run = new ServerRun(api(), STUBS).config(config(75, "arena.schematic")).start("join Alice", "game start");
        run.await("75 seconds");
        // Sent during the countdown, this brings the final forward, so only the first announcement
        // precedes Fight.
        run.send("fb start");
        run.await("Fight!");
        // The same break that was allowed before the game must be cancelled after the game ends.
        run.send("game end", "break Alice 0 10 0");
        run.await("[i] FinalBattle Ready!");
        assertTrue(run.await("Alice breaks").endsWith("cancelled"));
        run.stop();
        assertEquals(Arrays.asList("§aFinal in 75 seconds!", "§cFight!"), broadcasts(run));
        // One teleport comes at the final and one at the game's end, which moves players on its
        // own, as the next test shows.
        assertEquals(2, run.lines("[Teleport] Alice").size());
        assertEquals(1, run.lines("[i] Loading Arena Schematic").size());
    }

    /** The game's end during a countdown. */
    @Test
    public void gameEndStopsTheCountdownSilentlyAndMovesPlayers() throws Exception {
        // A 5-second countdown, so the game end arrives while it is still running.
        ServerRun run = new ServerRun(api(), STUBS).config(config(5, "arena.schematic")).start("join Alice", "game start");
        run.await("5 seconds");
        run.send("game end");
        run.await("[i] FinalBattle Ready!");
        // Leaves time for any later announcement to be printed, so that the loop below would catch
        // it.
        Thread.sleep(2500);
        run.stop();
        // Every broadcast must be the first announcement; a later countdown line or Fight would
        // mean the countdown kept running.
        for (String message : broadcasts(run)) {
            assertEquals("§aFinal in 5 seconds!", message);
        }
        assertEquals(1, run.lines("[Teleport] Alice").size());
        assertEquals(1, run.lines("[i] Loading Arena Schematic").size());
    }
}
