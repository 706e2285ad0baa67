// Stand-in for the Bukkit API: the materials OITC names, plus air, stone and the sign post of the stand-in world.
package org.bukkit;

public enum Material {
	AIR, STONE, SIGN_POST, WOOD_SWORD, STONE_SWORD, IRON_SWORD, GOLD_SWORD, DIAMOND_SWORD, BOW, ARROW, WORKBENCH, FURNACE,
	HOPPER, CHEST, JUKEBOX, ENDER_CHEST, PAINTING, DISPENSER, DROPPER, NOTE_BLOCK, ANVIL, ENCHANTMENT_TABLE, BREWING_STAND
}
