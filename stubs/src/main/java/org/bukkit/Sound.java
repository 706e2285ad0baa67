// Stand-in for the Bukkit API: the sounds OITC plays.
package org.bukkit;

public enum Sound {
	CLICK, ANVIL_LAND, CREEPER_HISS, ORB_PICKUP, NOTE_PIANO
}
