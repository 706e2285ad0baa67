// Stand-in for the Bukkit API: a player's inventory, with its four armour slots.
package org.bukkit.inventory;

public class PlayerInventory extends Inventory {

	private ItemStack[] armor = new ItemStack[4];

	public ItemStack[] getArmorContents() {
		return armor.clone();
	}

	public void setArmorContents(ItemStack[] armor) {
		this.armor = armor.clone();
	}
}
