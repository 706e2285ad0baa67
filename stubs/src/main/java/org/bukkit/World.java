// Stand-in for the Bukkit API: a world whose blocks are kept in memory.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Firework;

public class World {

	private final String name;
	private final Map<String, Block> blocks = new HashMap<>();

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Location getSpawnLocation() {
		return new Location(this, 0, 64, 0);
	}

	public Block getBlockAt(int x, int y, int z) {
		return blocks.computeIfAbsent(x + " " + y + " " + z, key -> new Block(this, x, y, z));
	}

	public void playEffect(Location location, Effect effect, int data) {
		Bukkit.getServer().log("[" + name + "] effect " + effect + " at " + location);
	}

	// The stand-in spawns fireworks only, the one entity type the plug-in asks for.
	public Entity spawnEntity(Location location, EntityType type) {
		return new Firework(location);
	}
}
