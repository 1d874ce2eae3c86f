// Stand-in for the Bukkit API's Cancellable: an event whose outcome a listener can stop.
package org.bukkit.event;

public interface Cancellable {

	boolean isCancelled();

	void setCancelled(boolean cancel);
}
