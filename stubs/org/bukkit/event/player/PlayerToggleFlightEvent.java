// Stand-in for the Bukkit API's PlayerToggleFlightEvent.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

/**
 * Lacks isFlying, which Bukkit's event has.
 */
public class PlayerToggleFlightEvent extends PlayerEvent implements Cancellable {

	private boolean cancel;

	public PlayerToggleFlightEvent(Player player) {
		super(player);
	}

	public boolean isCancelled() {
		return cancel;
	}

	public void setCancelled(boolean cancel) {
		this.cancel = cancel;
	}
}
