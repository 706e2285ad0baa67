// Stand-in for the Bukkit API: an online player. What the player would see or hear is printed.
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.scoreboard.Scoreboard;

public class Player extends Entity implements CommandSender, OfflinePlayer {

	private final String name;
	private final boolean op;
	private final PlayerInventory inventory = new PlayerInventory();
	private final Set<Player> hidden = new HashSet<>();
	private Scoreboard scoreboard;
	private double health = 20;
	private int foodLevel = 20;
	private int fireTicks;
	private int level;
	private float exp;
	private boolean online = true;

	public Player(String name, boolean op, Location location, Scoreboard scoreboard) {
		super(location);
		this.name = name;
		this.op = op;
		this.scoreboard = scoreboard;
	}

	@Override
	public String getName() {
		return name;
	}

	public String getDisplayName() {
		return name;
	}

	@Override
	public void sendMessage(String message) {
		Bukkit.getServer().log("[" + name + "] " + message);
	}

	@Override
	public boolean hasPermission(String permission) {
		return op || Bukkit.getServer().isDefaultPermission(permission);
	}

	@Override
	public boolean teleport(Location location) {
		super.teleport(location);
		sendMessage("* teleported to " + location);
		return true;
	}

	/**
	 * Location, volume and pitch are ignored; Bukkit plays the sound at that location.
	 */
	public void playSound(Location location, Sound sound, float volume, float pitch) {
		sendMessage("* sound " + sound);
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	// The stand-in has no client to send the inventory to again.
	public void updateInventory() {
	}

	public void showPlayer(Player player) {
		hidden.remove(player);
	}

	public void hidePlayer(Player player) {
		hidden.add(player);
	}

	public boolean isOnline() {
		return online;
	}

	public void setOnline(boolean online) {
		this.online = online;
	}

	public boolean isDead() {
		return health <= 0;
	}

	public double getHealth() {
		return health;
	}

	/**
	 * Any value is kept here, where Bukkit throws for health below 0 or above the maximum.
	 */
	public void setHealth(double health) {
		this.health = health;
	}

	/**
	 * Fixed at 20 in this stub; in Bukkit the maximum can be changed.
	 */
	public double getMaxHealth() {
		return 20;
	}

	public int getFoodLevel() {
		return foodLevel;
	}

	public void setFoodLevel(int foodLevel) {
		this.foodLevel = foodLevel;
	}

	/**
	 * The value is only stored; Bukkit sets the player burning for that many ticks.
	 */
	public void setFireTicks(int fireTicks) {
		this.fireTicks = fireTicks;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public float getExp() {
		return exp;
	}

	public void setExp(float exp) {
		this.exp = exp;
	}

	public Scoreboard getScoreboard() {
		return scoreboard;
	}

	public void setScoreboard(Scoreboard scoreboard) {
		this.scoreboard = scoreboard;
	}

	public Spigot spigot() {
		return new Spigot();
	}

	public class Spigot {

		// A dead player comes back at once where the respawn event says, with full health and food.
		public void respawn() {
			if (!isDead()) {
				return;
			}
			PlayerRespawnEvent event = new PlayerRespawnEvent(Player.this, getWorld().getSpawnLocation());
			Bukkit.getServer().getPluginManager().callEvent(event);
			health = getMaxHealth();
			foodLevel = 20;
			teleport(event.getRespawnLocation());
		}
	}
}
