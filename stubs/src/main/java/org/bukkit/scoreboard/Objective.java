// Stand-in for the Bukkit API: one objective; its text is what a sidebar shows, highest score first.
package org.bukkit.scoreboard;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.OfflinePlayer;

public class Objective {

	final Map<OfflinePlayer, Integer> scores = new LinkedHashMap<>();
	private String displayName;
	private DisplaySlot slot;

	Objective(String name) {
		displayName = name;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public DisplaySlot getDisplaySlot() {
		return slot;
	}

	/**
	 * Other objectives keep this slot here, unlike Bukkit, where a slot shows one objective and
	 * setting it takes the slot from the other.
	 */
	public void setDisplaySlot(DisplaySlot slot) {
		this.slot = slot;
	}

	public Score getScore(OfflinePlayer player) {
		return new Score(this, player);
	}

	@Override
	public String toString() {
		List<String> lines = new ArrayList<>();
		scores.entrySet().stream().sorted(Map.Entry.<OfflinePlayer, Integer>comparingByValue().reversed())
				.forEach(entry -> lines.add(entry.getKey().getName() + " " + entry.getValue()));
		return displayName + " " + lines;
	}
}
