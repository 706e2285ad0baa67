// Stand-in for the Bukkit API: one player's score on an objective.
package org.bukkit.scoreboard;

import org.bukkit.OfflinePlayer;

public class Score {

	private final Objective objective;
	private final OfflinePlayer player;

	Score(Objective objective, OfflinePlayer player) {
		this.objective = objective;
		this.player = player;
	}

	public void setScore(int score) {
		objective.scores.put(player, score);
	}
}
