// Stand-in for the Bukkit API's ItemMeta.
package org.bukkit.inventory.meta;

public interface ItemMeta extends Cloneable {

	String getDisplayName();

	void setDisplayName(String name);

	ItemMeta clone();
}
