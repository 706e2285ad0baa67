package rodrigues.oitc.utils;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class PlayerUtilities {

	// Empty means no item in the inventory and no armour worn.
	public static boolean isInventoryEmpty(Player player) {
		PlayerInventory inventory = player.getInventory();
		for (ItemStack[] items : new ItemStack[][] { inventory.getContents(), inventory.getArmorContents() }) {
			for (ItemStack item : items) {
				if (item != null && item.getType() != Material.AIR) {
					return false;
				}
			}
		}
		return true;
	}

	// Full health and food and no fire; clearInventory also empties the inventory and armour.
	public static void readyPlayer(Player player, boolean clearInventory) {
		player.setHealth(player.getMaxHealth());
		player.setFoodLevel(20);
		player.setFireTicks(0);
		if (clearInventory) {
			player.getInventory().clear();
			player.getInventory().setArmorContents(new ItemStack[4]);
		}
		updateInventory(player);
	}

	@SuppressWarnings("deprecation")
	public static void updateInventory(Player player) {
		player.updateInventory();
	}

	// A dead player respawns at once, without the respawn screen. Arrow kills and falls are fake
	// deaths of a living player, who is left alone.
	public static void autoRespawn(Player player) {
		if (player.isDead()) {
			player.spigot().respawn();
		}
	}
}
