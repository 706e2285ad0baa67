package rodrigues.oitc.sign;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.scheduler.BukkitScheduler;

import rodrigues.oitc.config.Configurations;
import rodrigues.oitc.game.Game;
import rodrigues.oitc.game.GameManager;
import rodrigues.oitc.main.OITC;

public class SignManager {
	/**
	 * The SignManager class keeps track of the game signs.
	 *
	 */

	// Sets the different status of the sign for creating a game.
	public static String statusInGame = ChatColor.DARK_PURPLE + "[In-Game]";
	public static String statusEditing = ChatColor.DARK_RED + "[Editing]";
	public static String statusFull = ChatColor.DARK_PURPLE + "[Full]";
	public static String statusOpen = ChatColor.GREEN + "[Open]";

	//Creates an array list
	public static List<GameSign> signs = new ArrayList<GameSign>();
	public static List<GameSign> disabledSigns = new ArrayList<GameSign>();
	//The single SignManager instance
	private static SignManager sm;
	private SignManager() {}

	//Returns the instance of SignManager.
	public static SignManager getManager() {
		if (sm == null) {
			sm = new SignManager();
		}
		return sm;
	}



	// Adds a GameSign to the signs list, so I can keep track of them.
	public GameSign createSign(String gameName, Location signLocation) {
		GameSign gameSign = new GameSign(gameName, signLocation);
		signs.add(gameSign);
		return gameSign;
	}

	// Removes a sign from signs list. Does not delete the sign stored in the sign.yml configuration.
	public static void removeSign(GameSign gameSign) {
		if (signs.contains(gameSign)) {
			signs.remove(gameSign);
		}
	}

	//Completely deletes a sign from the config and from the signs list.
	public static void deleteSign(GameSign gameSign) {
		// Added GameSign to the disabled signs list.
		disabledSigns.add(gameSign);
		// Remove sign from configuration.
		Configurations.deleteSign(gameSign);
		removeSign(gameSign);
		String gameName = gameSign.gameName;
		// Check if the sign.yml stores the name of the game & whether or not the game is in memory or not.
		Game g = GameManager.getManager().getGameByName(gameName);
		// The game's entry in sign.yml is cleared only when that game is no longer loaded in
		// memory.
		if (Configurations.signs.contains("arenas." + gameName.toLowerCase()) && g == null) {
			// Sets the game equal to null and saves the config.
			Configurations.signs.set("arenas." + gameName.toLowerCase(), null);
			Configurations.signs.saveConfig();
		}
		// Removes the gameSign from the array list of disabled signs
		disabledSigns.remove(gameSign);
	}

	public List<GameSign> getSigns() {
		return signs;
	}

	// Checks to see if there is a sign at that location
	public boolean hasSign(Block sign) {
		for (GameSign s : signs) {
			// Matches only the same world and exactly equal coordinates.
			if (sign.getLocation().equals(s.signLocation)) {
				return true;
			}
		}
		return false;
	}

	// Grabs the sign stored in memory
	public GameSign getSignByBlock(Block sign) {
		for (GameSign s : signs) {
			if (sign.getLocation().equals(s.signLocation)) {
				return s;
			}
		}
		return null;
	}

	// Updates signs on a timer
	public static void updateSigns() {
		BukkitScheduler scheduler = Bukkit.getScheduler(); // Creates scheduler in order to schedule an event
		// Starts a new repeating task on every call, running every 10 ticks with no initial delay,
		// so it should be called only once.
		scheduler.scheduleSyncRepeatingTask(OITC.plugin, new Runnable() {

			@Override
			public void run() {
				if (disabledSigns.isEmpty()) {
					try {
						//Goes through each sign for updating.
						for (GameSign sign : signs) {
							if (!sign.updateSign()) {
								// deleteSign removes this sign from the list being iterated, so
								// the next step usually throws; the catch drops the rest of this
								// pass and the next run handles the remaining signs.
								deleteSign(sign);
								sign.signLocation.getBlock().breakNaturally();
							}
						}
					} catch (ConcurrentModificationException e) {
					}
				}
			}
		}, 0, 10L);


	}
}
