// Stand-in for the Bukkit API: a team's members and settings; the stand-in shows no name tags.
package org.bukkit.scoreboard;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.OfflinePlayer;

public class Team {

	private final Set<OfflinePlayer> players = new HashSet<>();
	private String prefix = "";
	private boolean allowFriendlyFire = true;

	public void addPlayer(OfflinePlayer player) {
		players.add(player);
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public void setAllowFriendlyFire(boolean allowFriendlyFire) {
		this.allowFriendlyFire = allowFriendlyFire;
	}
}
