/*
 * Drives the whole plugin through StandIn, with one test per job a user runs. Lines passed to run
 * act as players, the console or the server, and tick lets time pass. Each test checks the printed
 * lines with expect, absent or assertEquals, and checks the saved YAML with file. Every test
 * builds its own server on a new folder, so nothing carries over between tests, but within a test
 * later lines rely on what earlier ones set up. Arenas are mostly made with StandIn.arena, which
 * leaves Admin at 0 64 0 and Bob where he logged in.
 */
package rodrigues.oitc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static rodrigues.oitc.StandIn.absent;
import static rodrigues.oitc.StandIn.expect;

import java.io.File;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * One test for each job the plug-in offers, run as a user runs it.
 */
class JobsTest {

	/**
	 * JUnit gives each test a new empty folder, so there are no plugins/OITC files unless the test
	 * writes config.yml through StandIn.
	 */
	@TempDir
	File dir;

	@Test
	void enableKeepsUserConfigLoadsArenasAndSignsAndStopRestoresPlayers() throws Exception {
		StandIn s = new StandIn(dir, "goal: 3\n");
		// The user's goal: 3 is kept as written, and the missing timeUntilStart is added with its
		// default of 60.
		assertEquals("goal: 3\ntimeUntilStart: 60\n", s.file("config.yml"));
		s.arena("a", 1, 4, "10 64 10");
		// The sign is placed before reload, so the sign check below shows that signs.yml is read
		// back by the newly enabled plugin. Bob stands at 5 64 5 before joining, so the point he
		// is returned to can be told apart.
		s.run("Admin sign 1 64 1 oitc|a", "reload", "Bob tp 5 64 5", "Bob /oitc join a");
		// The sign text is checked only after ten ticks have passed, not right after the join.
		s.tick(10);
		// The four sign lines are the status [Open], the arena name shown as A, 1 player out of
		// the maximum 4, and the [OITC] tag.
		expect(s.run("block 1 64 1"), "block 1 64 1: SIGN_POST [[Open], A, 1/4, [OITC]]");
		// Stopping the server ends the running game with no winner and sends Bob back to 5 64 5,
		// where he stood before joining.
		expect(s.run("stop"), "[Bob] [OITC] Nobody won! End forced.", "[Bob] * teleported to world 5.0 64.0 5.0");
	}

	@Test
	void helpMenus() throws Exception {
		// A null config means no config.yml is written first, so the plugin starts from its
		// defaults.
		StandIn s = new StandIn(dir, null);
		// expect only checks that these lines are among those printed, so the help menu may hold
		// more lines than these.
		expect(s.run("Bob /oitc"), "[Bob] ---- One In The Chamber ----", "[Bob] /oitc join <arena>", "[Bob] /oitc admin");
		expect(s.run("Admin /oitc admin"), "[Admin] /oitc setup <arena>", "[Admin] /oitc save");
		// assertEquals on the whole output checks that the refusal is the only line printed, so no
		// admin menu line leaks to Bob.
		assertEquals(List.of("[Bob] You do not have permission!"), s.run("Bob /oitc admin"));
		expect(s.run("Bob /oitc dance"), "[Bob] Unknown command! Type /oitc for help.");
		// A line with no player name is run by the console, which the plugin refuses.
		expect(s.run("/oitc"), "[Console] Only players can do this!");
	}

	@Test
	void arenaSetupIsSavedAndPlayableAtOnce() throws Exception {
		StandIn s = new StandIn(dir, null);
		s.run("Admin /oitc setup a", "Admin /oitc setminplayers 2", "Admin /oitc setmaxplayers 4");
		s.run("Admin tp 10 64 10", "Admin /oitc addspawnpoint", "Admin tp 20 64 20", "Admin /oitc addspawnpoint");
		// Three points are added and the last is removed, which leaves the two counted in the
		// message.
		expect(s.run("Admin tp 30 64 30", "Admin /oitc addspawnpoint", "Admin /oitc removespawnpoint"),
				"[Admin] Successfully removed last spawn point! (2 now)");
		expect(s.run("Admin /oitc save"), "[Admin] Successfully saved 'a' arena!");
		// Only the two kept points are saved, each in LocationSerializer's world;x;y;z form, with
		// the typed whole coordinates written as doubles.
		assertEquals("arena:\n  a:\n    minPlayers: 2\n    maxPlayers: 4\n    spawnpoints:\n    - world;10.0;64.0;10.0\n"
				+ "    - world;20.0;64.0;20.0\n", s.file("arenas.yml"));
		// No reload runs before this join, so save must put the arena in play at once. The 4 comes
		// from setmaxplayers.
		expect(s.run("Bob /oitc join a"), "[Bob] [OITC] Bob has joined the game! (1/4)");
	}

	@Test
	void editEndsTheGameRefusesJoinsAndSavesAtOnce() throws Exception {
		StandIn s = new StandIn(dir, null);
		s.arena("a", 1, 4, "10 64 10");
		s.run("Admin sign 1 64 1 oitc|a", "Bob /oitc join a");
		// Opening an arena for editing ends the game running in it at once, with no winner.
		expect(s.run("Admin /oitc edit a"), "[Bob] [OITC] Nobody won! End forced.");
		expect(s.run("Bob /oitc join a"), "[Bob] This arena is being edited!");
		s.tick(10);
		// After ten ticks the sign shows [Editing] and 0/4, so Bob was taken out of the arena when
		// the edit began.
		expect(s.run("block 1 64 1"), "block 1 64 1: SIGN_POST [[Editing], A, 0/4, [OITC]]");
		expect(s.run("Admin /oitc setmaxplayers 6", "Admin /oitc save"), "[Admin] Successfully saved 'a' arena!");
		// save writes arenas.yml at once, with no stop or reload needed.
		assertTrue(s.file("arenas.yml").contains("maxPlayers: 6"));
		// The saved edit also lifts the edit lock, and the next join counts against the new
		// maximum of 6.
		expect(s.run("Bob /oitc join a"), "[Bob] [OITC] Bob has joined the game! (1/6)");
	}

	// A capitalised name is stored as typed, and deleted under that name too.
	@Test
	void deleteRemovesArenasWhateverTheirCase() throws Exception {
		StandIn s = new StandIn(dir, null);
		s.arena("Castle", 1, 4, "10 64 10");
		s.arena("beta", 1, 4, "10 64 10");
		expect(s.run("Admin /oitc delete Castle"), "[Admin] Arena 'Castle' successfully deleted!");
		expect(s.run("Admin /oitc delete beta"), "[Admin] Arena 'beta' successfully deleted!");
		assertFalse(s.file("arenas.yml").contains("Castle"));
		assertFalse(s.file("arenas.yml").contains("beta"));
		// After both deletes, the lower-case name finds nothing, and the message repeats the name
		// as it was typed.
		expect(s.run("Admin /oitc delete castle"), "[Admin] Arena 'castle' does not exists!");
		// reload reads arenas.yml again, so Nothing here. proves the deletes were saved and not
		// only made in memory.
		expect(s.run("reload", "Bob /oitc list"), "[Bob] Nothing here.");
		expect(s.run("Bob /oitc join Castle"), "[Bob] 'Castle' arena does not exists!");
	}

	@Test
	void lobbyReceivesJoiningPlayers() throws Exception {
		StandIn s = new StandIn(dir, null);
		s.arena("a", 1, 4, "10 64 10");
		s.run("Admin tp 5 70 5", "Admin /oitc setlobby");
		// setlobby writes lobby.yml at once, holding Admin's position in serialised form.
		assertEquals("lobbyLocation: world;5.0;70.0;5.0\n", s.file("lobby.yml"));
		// With a lobby set, joining sends Bob to 5 70 5 rather than to the arena's spawn point at
		// 10 64 10.
		expect(s.run("Bob /oitc join a"), "[Bob] * teleported to world 5.0 70.0 5.0");
	}

	@Test
	void listNamesEveryArena() throws Exception {
		StandIn s = new StandIn(dir, null);
		// With no arenas at all, the list prints Nothing here. instead of a count of zero.
		expect(s.run("Bob /oitc list"), "[Bob] Nothing here.");
		s.arena("alpha", 1, 4, "10 64 10");
		s.arena("beta", 1, 4, "10 64 10");
		// The count comes first and the names are shown with a capital first letter, so alpha and
		// beta are listed as Alpha and Beta.
		expect(s.run("Bob /oitc list"), "[Bob] Arenas (2): Alpha, Beta.");
	}

	@Test
	void joinBroadcastsAndShowsTheSidebar() throws Exception {
		StandIn s = new StandIn(dir, null);
		s.arena("a", 2, 4, "10 64 10");
		s.run("login Cid", "Bob /oitc join a");
		// The join message goes to everyone in the arena, the earlier player Bob included, with
		// the new count of 2/4.
		expect(s.run("Cid /oitc join a"), "[Bob] [OITC] Cid has joined the game! (2/4)", "[Cid] [OITC] Cid has joined the game! (2/4)");
		// The last part of info is the sidebar: the title OITC and a goal line, and no player
		// scores since nobody has killed yet.
		assertTrue(s.run("Cid info").get(0).endsWith("sidebar OITC [Goal: 15]"));
	}

	@Test
	void leaveAndQuitRestorePlayers() throws Exception {
		StandIn s = new StandIn(dir, null);
		s.arena("a", 2, 4, "10 64 10");
		// Cid joins first, so the game still has a player after Bob leaves.
		s.run("login Cid", "Cid /oitc join a", "Bob tp 5 64 5", "Bob /oitc join a");
		s.tick(1);
		// Level 60 matches timeUntilStart, whose default of 60 the first test's config.yml shows.
		// Arena a needs 2 players and has them, so this is the countdown running.
		assertTrue(s.run("Bob info").get(0).contains("level 60"));
		expect(s.run("Bob /oitc leave"), "[Bob] [OITC] Bob has left the game! (1/4)", "[Bob] * teleported to world 5.0 64.0 5.0");
		// Leaving restores full health and food, level 0, an empty inventory and no sidebar, at
		// the point Bob stood before joining.
		assertEquals("[Bob info] at world 5.0 64.0 5.0, health 20.0, food 20, level 0, inventory [], sidebar null", s.run("Bob info").get(0));
		expect(s.run("Bob /oitc leave"), "[Bob] You are not in game!");
		s.run("Bob /oitc join a");
		// Quitting the server is handled like leave: the others are told, and the count drops to
		// 1/4.
		expect(s.run("Cid quit"), "[Bob] [OITC] Cid has left the game! (1/4)");
	}

	@Test
	void roundStartsAfterTheCountdownOrWaitsForPlayers() throws Exception {
		StandIn s = new StandIn(dir, null);
		s.arena("a", 2, 4, "10 64 10");
		s.arena("b", 2, 4, "20 64 20");
		// Arena a gets its minimum of two players, while arena b gets only Dan, one below its
		// minimum of 2.
		s.run("login Cid", "login Dan", "Bob /oitc join a", "Cid /oitc join a", "Dan /oitc join b");
		// 1201 ticks are the 60-second countdown at 20 ticks a second plus one tick, enough for
		// a's countdown to run out.
		List<String> said = s.tick(1201);
		// The countdown names 60, 10, 5 and 1 seconds, plays a click, and then starts the round by
		// sending players to the spawn point and telling them the goal. Dan is told there are too
		// few players.
		expect(said, "[Bob] [OITC] The game starts in 60 seconds!", "[Bob] [OITC] The game starts in 10 seconds!",
				"[Bob] [OITC] The game starts in 5 seconds!", "[Bob] [OITC] The game starts in 1 second!", "[Bob] * sound CLICK",
				"[Bob] * teleported to world 10.0 64.0 10.0", "[Cid] [OITC] Goal: 15 kills.",
				"[Dan] [OITC] There are not enough players!");
		// Eight seconds is not announced, so only some seconds of the countdown are said.
		absent(said, "[Bob] [OITC] The game starts in 8 seconds!");
		s.tick(5);
		// The kit is a wooden sword, a bow and one arrow, checked five ticks after the start.
		assertTrue(s.run("Bob info").get(0).contains("inventory [WOOD_SWORD x1, BOW x1, ARROW x1]"));
		// Dan's level is back at 60, so b's countdown starts over rather than stopping at zero.
		assertTrue(s.run("Dan info").get(0).contains("level 60"));
		// Another 200 ticks, which is 10 seconds, bring b's new countdown down to 50.
		expect(s.tick(200), "[Dan] [OITC] The game starts in 50 seconds!");
	}

	@Test
	void arrowsKillAtOnceAndMeleeDeathsCreditTheHitter() throws Exception {
		// A one-second countdown lets StandIn.round start the game within its 30 ticks.
		StandIn s = new StandIn(dir, "timeUntilStart: 1\n");
		s.round();
		// One arrow kills, and Cid respawns at the arena's only spawn point, 10 64 10.
		expect(s.run("Bob shoot Cid"), "[Cid] [OITC] Bob has killed Cid!", "[Cid] * teleported to world 10.0 64.0 10.0");
		// Bob still holds one arrow after the kill.
		assertTrue(s.run("Bob info").get(0).contains("inventory [WOOD_SWORD x1, BOW x1, ARROW x1]"));
		// A 20-point melee hit takes Cid to 0 health, and the death is credited to Bob as the last
		// hitter.
		expect(s.run("Bob hit Cid 20"), "[Cid] * health 0.0", "[Cid] * teleported to world 10.0 64.0 10.0", "[Bob] [OITC] Bob has killed Cid!");
		s.tick(5);
		// Five ticks later Cid has full health and his kit back. Bob has 2 kills, one from the
		// arrow and one from the hit.
		assertEquals("[Cid info] at world 10.0 64.0 10.0, health 20.0, food 20, level 0, inventory [WOOD_SWORD x1, BOW x1, ARROW x1], "
				+ "sidebar OITC [Goal: 15, Bob 2]", s.run("Cid info").get(0));
	}

	@Test
	void reachingTheGoalWinsAndResetsTheArena() throws Exception {
		// With goal: 1, the first kill ends the round.
		StandIn s = new StandIn(dir, "timeUntilStart: 1\ngoal: 1\n");
		s.round();
		// Both players go back to 0 64 0, where each of them stood before joining, since neither
		// moved after logging in.
		expect(s.run("Bob shoot Cid"), "[Cid] [OITC] Bob won!", "[Bob] * teleported to world 0.0 64.0 0.0", "[Cid] * teleported to world 0.0 64.0 0.0");
		// Cid's kit and sidebar are taken away when the round ends.
		assertTrue(s.run("Cid info").get(0).endsWith("inventory [], sidebar null"));
		// A firework is spawned on the next tick after the win.
		assertTrue(s.tick(1).get(0).startsWith("[world] firework "));
		// The arena is open again, and the count starts over from 1.
		expect(s.run("Bob /oitc join a"), "[Bob] [OITC] Bob has joined the game! (1/4)");
	}

	@Test
	void playersInAGameCannotChangeTheWorldOrTheirKit() throws Exception {
		StandIn s = new StandIn(dir, "timeUntilStart: 1\n");
		s.arena("a", 1, 4, "10 64 10");
		// Cid stays out of any game as a control. Admin places the stone and the chest before Bob
		// joins.
		s.run("login Cid", "Admin place 0 63 0 STONE", "Admin place 2 64 2 CHEST", "Bob /oitc join a");
		// Arena a needs only 1 player, so after 30 ticks the one-second countdown is over and Bob
		// is in a running game.
		s.tick(30);
		String[] actions = { "break 0 63 0", "place 1 64 1 STONE", "pickup STONE", "drop BOW", "hunger", "hurt FALL 5", "click 2 64 2" };
		for (String action : actions) {
			// Each blocked action must print nothing at all. Passing the action as the assertion
			// message makes a failure name it.
			assertEquals(List.of(), s.run("Bob " + action), action);
		}
		// The same actions by Cid, who is in no game, go through and print their results: the
		// drop, the lost food, the fall damage, the chest use and the broken block.
		expect(s.run("Cid pickup BOW", "Cid drop BOW", "Cid hunger", "Cid hurt FALL 5", "Cid click 2 64 2", "Cid break 0 63 0"),
				"[Cid] * dropped BOW", "[Cid] * food 19", "[Cid] * health 15.0", "[Cid] * used CHEST", "[world] STONE at 0 63 0 broke");
	}

	@Test
	void joinSignsShowStatusJoinAndGoAway() throws Exception {
		StandIn s = new StandIn(dir, "timeUntilStart: 1\n");
		s.arena("a", 1, 1, "10 64 10");
		s.arena("b", 1, 4, "10 64 10");
		// This expect checks the message once only; it is printed for both signs.
		expect(s.run("Admin sign 1 64 1 oitc|a", "Admin sign 2 64 1 oitc|b"), "[Admin] Successfully added OITC sign!");
		// Signs are grouped under their arena, and each is stored as arena;world;x;y;z.
		assertEquals("arenas:\n  a:\n  - a;world;1.0;64.0;1.0\n  b:\n  - b;world;2.0;64.0;1.0\n", s.file("signs.yml"));
		s.tick(10);
		expect(s.run("block 1 64 1"), "block 1 64 1: SIGN_POST [[Open], A, 0/1, [OITC]]");
		expect(s.run("Bob click 1 64 1"), "[Bob] [OITC] Bob has joined the game! (1/1)");
		s.tick(10);
		// Arena a has a maximum of 1, so one player makes it [Full].
		expect(s.run("block 1 64 1"), "block 1 64 1: SIGN_POST [[Full], A, 1/1, [OITC]]");
		s.tick(30);
		// After 30 ticks the one-second countdown is over and the sign shows [In-Game].
		expect(s.run("block 1 64 1"), "block 1 64 1: SIGN_POST [[In-Game], A, 1/1, [OITC]]");
		expect(s.run("Admin break 1 64 1"), "[Admin] You removed the OITC sign!", "[world] SIGN_POST at 1 64 1 broke");
		s.run("Admin /oitc delete b");
		// Deleting arena b does not remove its sign at once. The sign is broken within the next
		// ten ticks.
		expect(s.tick(10), "[world] SIGN_POST at 2 64 1 broke");
		// No entry naming a world is left, so both signs are gone from the file.
		assertFalse(s.file("signs.yml").contains("world"));
	}
}
