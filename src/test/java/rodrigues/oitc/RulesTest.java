/*
 * Checks the plugin's refusals and edge rules with the same StandIn helpers as JobsTest. It covers
 * which join check wins when several fail, what setup rejects and what save reports as missing,
 * and scoring when there is no hitter or the hit was too long ago. It also covers the win by the
 * last player left, the lock on commands inside a game, and who may make or break join signs. Each
 * test runs on its own empty folder.
 */
package rodrigues.oitc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static rodrigues.oitc.StandIn.absent;
import static rodrigues.oitc.StandIn.expect;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The rules and error paths the jobs rest on.
 */
class RulesTest {

	@TempDir
	File dir;

	// Only the first failing check is told.
	@Test
	void joinChecksRunInOrder() throws Exception {
		StandIn s = new StandIn(dir, "timeUntilStart: 1\n");
		s.arena("a", 1, 4, "10 64 10");
		s.arena("b", 1, 4, "10 64 10");
		// Bob picks up stone, and Cid alone starts arena a, whose minimum is 1, so each later join
		// runs into a different check.
		s.run("login Cid", "Cid /oitc join a", "Bob pickup STONE");
		s.tick(30);
		// An unknown arena name is checked before anything else.
		assertEquals(List.of("[Bob] 'nope' arena does not exists!"), s.run("Bob /oitc join nope"));
		// A running arena is refused before Bob's full inventory is looked at.
		assertEquals(List.of("[Bob] This arena is already in game!"), s.run("Bob /oitc join a"));
		s.run("Admin /oitc edit b");
		assertEquals(List.of("[Bob] This arena is being edited!"), s.run("Bob /oitc join b"));
		s.run("Admin /oitc cancelsetup");
		// With b no longer being edited, only the stone still keeps Bob out.
		assertEquals(List.of("[Bob] Your inventory must be empty for this!"), s.run("Bob /oitc join b"));
		s.run("Admin /oitc join b");
		// Admin has an empty inventory and gets in. A second join is refused by the
		// already-in-game check.
		assertEquals(List.of("[Admin] You are already in game!"), s.run("Admin /oitc join b"));
	}

	@Test
	void setupErrorsAndSaveNamesWhatIsMissing() throws Exception {
		StandIn s = new StandIn(dir, null);
		// Setters and save are both refused until setup has opened an arena.
		expect(s.run("Admin /oitc setminplayers 2"), "[Admin] You are not creating an arena!");
		expect(s.run("Admin /oitc save"), "[Admin] You are not creating an arena!");
		s.run("Admin /oitc setup a");
		// save names every part that is still unset, in this order.
		expect(s.run("Admin /oitc save"), "[Admin] There are missing parts! (minPlayers, maxPlayers, spawnpoints)");
		// 9x fails the number check, so maxPlayers stays unset.
		expect(s.run("Admin /oitc setmaxplayers 9x"), "[Admin] 9x is not a number!");
		// Adding a spawn point and then removing it leaves spawnpoints empty, which still counts
		// as missing.
		s.run("Admin /oitc setminplayers 2", "Admin /oitc addspawnpoint", "Admin /oitc removespawnpoint");
		expect(s.run("Admin /oitc save"), "[Admin] There are missing parts! (maxPlayers, spawnpoints)");
		// Only one setup may be open at a time, and the refusal names the one already open.
		expect(s.run("Admin /oitc setup b"), "[Admin] You are already creating an arena! (a)");
		s.run("Admin /oitc cancelsetup");
		s.arena("a", 1, 4, "10 64 10");
		// Setup of A is refused while a exists, so the existence check here ignores case.
		expect(s.run("Admin /oitc setup A"), "[Admin] The arena already exists! Type /oitc edit <arena> to edit.");
	}

	// Void falls with no hitter cost a point, never below 0, so the next kill counts as 1.
	@Test
	void deathsWithoutAHitterNeverGoBelowZero() throws Exception {
		StandIn s = new StandIn(dir, "timeUntilStart: 1\n");
		s.round();
		// With Cid at 0, the lost point leaves him at 0. The death is told to the other players,
		// and Cid respawns at 10 64 10.
		expect(s.run("Cid tp 0 -5 0", "Cid tp 0 -10 0"), "[Bob] [OITC] Cid died!", "[Cid] You lost 1 point for suicide!",
				"[Cid] * teleported to world 10.0 64.0 10.0");
		s.tick(5);
		s.run("Cid shoot Bob");
		// A score of Cid 1 after one kill shows the earlier score stayed at 0 and did not go to
		// -1.
		assertTrue(s.run("Bob info").get(0).endsWith("sidebar OITC [Goal: 15, Cid 1]"));
	}

	@Test
	void meleeCreditLastsTenSeconds() throws Exception {
		StandIn s = new StandIn(dir, "timeUntilStart: 1\n");
		s.round();
		s.run("Bob hit Cid 5");
		// 199 ticks are just under 10 seconds (200 ticks at 20 a second), so an attack death now
		// is still credited to Bob.
		s.tick(199);
		expect(s.run("Cid hurt ENTITY_ATTACK 20"), "[Cid] [OITC] Bob has killed Cid!");
		s.run("Bob hit Cid 5");
		// 201 ticks are past 10 seconds, so the same death counts as one with no killer.
		s.tick(201);
		List<String> said = s.run("Cid hurt ENTITY_ATTACK 20");
		expect(said, "[Cid] [OITC] Cid died!");
		absent(said, "[Cid] [OITC] Bob has killed Cid!");
	}

	@Test
	void theLastPlayerLeftWins() throws Exception {
		StandIn s = new StandIn(dir, "timeUntilStart: 1\n");
		s.round();
		// With Cid gone, Bob is the last player and wins at once, far short of the default goal of
		// 15.
		expect(s.run("Cid /oitc leave"), "[Bob] [OITC] Bob won!", "[Bob] * teleported to world 0.0 64.0 0.0");
	}

	@Test
	void inGameOnlyOitcLeaveRunsUnlessAdmin() throws Exception {
		StandIn s = new StandIn(dir, null);
		s.arena("a", 2, 4, "10 64 10");
		// Arena a has its 2 players, but the default 60-second countdown keeps the game from
		// starting during this test.
		s.run("Bob /oitc join a", "Admin /oitc join a");
		// Bob is not an op, so inside a game every other /oitc command is turned away with this
		// hint.
		expect(s.run("Bob /oitc list"), "[Bob] Type /oitc leave to leave!");
		// Admin is an op and still runs other commands while in a game.
		expect(s.run("Admin /oitc list"), "[Admin] Arenas (1): A.");
		expect(s.run("Bob /oitc leave"), "[Bob] [OITC] Bob has left the game! (1/4)");
	}

	@Test
	void signsNeedPermissionToCreateOrBreak() throws Exception {
		StandIn s = new StandIn(dir, null);
		s.arena("a", 1, 4, "10 64 10");
		// A player without permission cannot make a sign: he is refused, and the sign block is
		// broken.
		expect(s.run("Bob sign 1 64 1 oitc|a"), "[Bob] You do not have permission!", "[world] SIGN_POST at 1 64 1 broke");
		s.run("Admin sign 1 64 1 oitc|a");
		expect(s.run("Bob break 1 64 1"), "[Bob] You do not have permission!");
		// Bob's break is refused and the sign is left as typed, since no tick has run yet to
		// rewrite its text.
		expect(s.run("block 1 64 1"), "block 1 64 1: SIGN_POST [oitc, a, , ]");
		// A sign naming an arena that does not exist is refused and broken, even for Admin.
		expect(s.run("Admin sign 2 64 1 oitc|zz"), "[Admin] The arena does not exists!", "[world] SIGN_POST at 2 64 1 broke");
	}

	@Test
	void breakingOneOfTwoSignsKeepsTheOther() throws Exception {
		StandIn s = new StandIn(dir, null);
		s.arena("a", 1, 4, "10 64 10");
		s.run("Admin sign 1 64 1 oitc|a", "Admin sign 2 64 1 oitc|a", "Admin break 2 64 1");
		// Breaking one sign removes only its own entry from signs.yml.
		assertEquals("arenas:\n  a:\n  - a;world;1.0;64.0;1.0\n", s.file("signs.yml"));
		s.tick(10);
		expect(s.run("block 1 64 1"), "block 1 64 1: SIGN_POST [[Open], A, 0/4, [OITC]]");
		// The kept sign still works for joining.
		expect(s.run("Bob click 1 64 1"), "[Bob] [OITC] Bob has joined the game! (1/4)");
		// A sign stored at the same spot in a world that is not loaded is another sign.
		Files.writeString(new File(dir, "plugins/OITC/signs.yml").toPath(), "arenas:\n  a:\n  - a;world_nether;1.0;64.0;1.0\n  - a;world;1.0;64.0;1.0\n");
		// reload reads the rewritten file, and the break removes the entry for the sign in world.
		expect(s.run("reload", "Admin break 1 64 1"), "[Admin] You removed the OITC sign!");
		// The world_nether entry stays, because getWorld here knows only world, so that entry's
		// Location has a null world and does not match.
		assertEquals("arenas:\n  a:\n  - a;world_nether;1.0;64.0;1.0\n", s.file("signs.yml"));
	}
}
