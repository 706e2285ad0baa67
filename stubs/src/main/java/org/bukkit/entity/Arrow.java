// Stand-in for the Bukkit API: a shot arrow and who shot it.
package org.bukkit.entity;

public class Arrow extends Entity {

	private final Entity shooter;

	public Arrow(Entity shooter) {
		super(shooter.getLocation());
		this.shooter = shooter;
	}

	public Entity getShooter() {
		return shooter;
	}
}
