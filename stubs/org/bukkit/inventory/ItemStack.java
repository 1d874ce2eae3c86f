// Stand-in for the Bukkit API's ItemStack: a type, an amount and a display name.
package org.bukkit.inventory;

import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {

	private final Material type;
	private final int amount;
	private ItemMeta meta;

	public ItemStack(Material type) {
		this(type, 1);
	}

	public ItemStack(Material type, int amount) {
		this.type = type;
		this.amount = amount;
	}

	// A copy: changes count once set back with setItemMeta
	public ItemMeta getItemMeta() {
		// Never null here, while Bukkit gives null for an AIR stack.
		return meta != null ? meta.clone() : new Meta();
	}

	public boolean setItemMeta(ItemMeta itemMeta) {
		// A null argument throws here; Bukkit takes null to clear the meta.
		meta = itemMeta.clone();
		return true;
	}

	public boolean hasItemMeta() {
		return meta != null;
	}

	// The same type and meta, whatever the amount
	public boolean isSimilar(ItemStack stack) {
		return stack != null && type == stack.type && Objects.equals(meta, stack.meta);
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof ItemStack && isSimilar((ItemStack) obj) && amount == ((ItemStack) obj).amount;
	}

	@Override
	public int hashCode() {
		return Objects.hash(type, meta, amount);
	}

	@Override
	public String toString() {
		return type + (meta != null ? "(" + meta.getDisplayName() + ")" : "") + "x" + amount;
	}

	/**
	 * Holds only a display name, unlike Bukkit's item meta.
	 */
	private static class Meta implements ItemMeta {

		private String displayName;

		public String getDisplayName() {
			return displayName;
		}

		public void setDisplayName(String name) {
			displayName = name;
		}

		@Override
		public Meta clone() {
			Meta copy = new Meta();
			copy.displayName = displayName;
			return copy;
		}

		@Override
		public boolean equals(Object obj) {
			return obj instanceof Meta && Objects.equals(displayName, ((Meta) obj).displayName);
		}

		@Override
		public int hashCode() {
			return Objects.hashCode(displayName);
		}
	}
}
