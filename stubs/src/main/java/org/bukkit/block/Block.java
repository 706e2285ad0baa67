// Stand-in for the Bukkit API: one block of a world, with a sign's four lines.
package org.bukkit.block;

import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public class Block {

	private final World world;
	private final int x;
	private final int y;
	private final int z;
	private Material type = Material.AIR;
	final String[] lines = { "", "", "", "" };

	public Block(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Material getType() {
		return type;
	}

	public void setType(Material type) {
		this.type = type;
		Arrays.fill(lines, "");
	}

	public Location getLocation() {
		return new Location(world, x, y, z);
	}

	public BlockState getState() {
		return type == Material.SIGN_POST ? new Sign(this) : new BlockState(this);
	}

	/**
	 * No items drop in this stub, unlike Bukkit, which spawns them as if mined; it only logs.
	 */
	public boolean breakNaturally() {
		if (type == Material.AIR) {
			return false;
		}
		Bukkit.getServer().log("[" + world.getName() + "] " + type + " at " + x + " " + y + " " + z + " broke");
		setType(Material.AIR);
		return true;
	}
}
