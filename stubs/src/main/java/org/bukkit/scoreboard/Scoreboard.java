// Stand-in for the Bukkit API: objectives with their scores, and teams.
package org.bukkit.scoreboard;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.OfflinePlayer;

public class Scoreboard {

	private final List<Objective> objectives = new ArrayList<>();

	public Team registerNewTeam(String name) {
		// The team is not kept and a taken name is accepted, unlike Bukkit, which throws
		// IllegalArgumentException for a duplicate.
		return new Team();
	}

	public Objective registerNewObjective(String name, String criteria) {
		Objective objective = new Objective(name);
		objectives.add(objective);
		return objective;
	}

	public Objective getObjective(DisplaySlot slot) {
		for (Objective objective : objectives) {
			if (objective.getDisplaySlot() == slot) {
				return objective;
			}
		}
		return null;
	}

	public Set<OfflinePlayer> getPlayers() {
		Set<OfflinePlayer> players = new LinkedHashSet<>();
		for (Objective objective : objectives) {
			players.addAll(objective.scores.keySet());
		}
		return players;
	}

	public void resetScores(OfflinePlayer player) {
		for (Objective objective : objectives) {
			objective.scores.remove(player);
		}
	}
}
