// Stand-in for the Bukkit API: a snapshot of a sign's lines.
package org.bukkit.block;

import org.bukkit.Material;

public class Sign extends BlockState {

	private final String[] lines;

	public Sign(Block block) {
		super(block);
		lines = block.lines.clone();
	}

	public String getLine(int index) {
		return lines[index];
	}

	public String[] getLines() {
		return lines.clone();
	}

	public void setLine(int index, String line) {
		lines[index] = line;
	}

	// Writes the lines back, while the block is still a sign.
	public boolean update() {
		if (getBlock().getType() != Material.SIGN_POST) {
			return false;
		}
		System.arraycopy(lines, 0, getBlock().lines, 0, lines.length);
		return true;
	}
}
