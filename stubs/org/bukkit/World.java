// Stand-in for the Bukkit API's World.
package org.bukkit;

import org.bukkit.block.Block;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

/**
 * Declares five of Bukkit World's methods.
 */
public interface World {

	String getName();

	Block getBlockAt(Location location);

	void playSound(Location location, Sound sound, float volume, float pitch);

	void playEffect(Location location, Effect effect, int data);

	Item dropItemNaturally(Location location, ItemStack item);
}
