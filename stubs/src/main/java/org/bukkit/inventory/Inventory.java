// Stand-in for the Bukkit API: a list of item stacks, one stack a material.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;

public class Inventory {

	private final List<ItemStack> items = new ArrayList<>();

	public boolean contains(Material material) {
		return find(material) != null;
	}

	/**
	 * One stack per material with no size limit, unlike Bukkit, which caps each stack at the
	 * material's maximum.
	 */
	public void addItem(ItemStack... stacks) {
		for (ItemStack stack : stacks) {
			ItemStack held = find(stack.getType());
			if (held != null) {
				held.setAmount(held.getAmount() + stack.getAmount());
			} else {
				items.add(new ItemStack(stack.getType(), stack.getAmount()));
			}
		}
	}

	public void removeItem(ItemStack stack) {
		ItemStack held = find(stack.getType());
		if (held != null) {
			held.setAmount(held.getAmount() - stack.getAmount());
			if (held.getAmount() <= 0) {
				items.remove(held);
			}
		}
	}

	public ItemStack[] getContents() {
		return items.toArray(new ItemStack[0]);
	}

	public void clear() {
		items.clear();
	}

	private ItemStack find(Material material) {
		for (ItemStack item : items) {
			if (item.getType() == material) {
				return item;
			}
		}
		return null;
	}

	@Override
	public String toString() {
		return items.toString();
	}
}
