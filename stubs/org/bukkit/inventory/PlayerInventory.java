// Stand-in for the Bukkit API's PlayerInventory: 36 slots, indexes 0 to 35.
package org.bukkit.inventory;

import java.util.HashMap;

public interface PlayerInventory {

	// A copy of the slots, null where empty
	ItemStack[] getContents();

	// What did not fit, by the index of its argument
	HashMap<Integer, ItemStack> addItem(ItemStack... items);

	void setItem(int index, ItemStack item);
}
