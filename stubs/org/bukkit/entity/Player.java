// Stand-in for the Bukkit API's Player.
package org.bukkit.entity;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.util.Vector;

public interface Player extends CommandSender, Entity {

	boolean isOp();

	boolean isFlying();

	void setAllowFlight(boolean flight);

	GameMode getGameMode();

	void setExp(float exp);

	World getWorld();

	// A copy of where the player stands
	Location getLocation();

	boolean isOnGround();

	void setVelocity(Vector velocity);

	int getFoodLevel();

	void setFoodLevel(int value);

	PlayerInventory getInventory();
}
