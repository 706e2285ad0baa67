// Stand-in for the Bukkit API: a firework; it bursts as soon as its effects are set.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.FireworkEffect;
import org.bukkit.Location;
import org.bukkit.inventory.meta.FireworkMeta;

public class Firework extends Entity {

	public Firework(Location location) {
		super(location);
	}

	public FireworkMeta getFireworkMeta() {
		return new FireworkMeta();
	}

	public void setFireworkMeta(FireworkMeta meta) {
		for (FireworkEffect effect : meta.getEffects()) {
			Bukkit.getServer().log("[" + getWorld().getName() + "] firework " + effect + " at " + location);
		}
	}
}
