// Stand-in for the Bukkit API: something that stands at a location in a world.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;

public abstract class Entity {

	protected Location location;
	protected Entity(Location location) {
		this.location = location;
	}

	public Location getLocation() {
		return location;
	}

	public World getWorld() {
		return location.getWorld();
	}

	public boolean teleport(Location location) {
		this.location = location;
		return true;
	}

	// The stand-in world keeps no entities, so there is nothing to take away.
	public void remove() {
	}
}
