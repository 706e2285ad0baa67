// Stand-in for the Bukkit API: the world effects OITC plays.
package org.bukkit;

public enum Effect {
	MOBSPAWNER_FLAMES
}
