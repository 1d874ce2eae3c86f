// Stand-in for a player on the server: where it stands, its flight, food, exp, permissions and
// inventory; what it is sent is printed as "<name>: <message>".
package standin;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.util.Vector;

public class StandInPlayer implements Player {

	private final StandInServer server;
	private final String name;
	Location location;
	boolean onGround = true;
	boolean allowFlight;
	boolean flying;
	boolean op;
	GameMode gameMode = GameMode.SURVIVAL;
	int food = 20;
	float exp;
	Vector velocity = new Vector(0, 0, 0);
	final Set<String> permissions = new HashSet<String>();
	final Inventory inventory = new Inventory();

	StandInPlayer(StandInServer server, String name) {
		this.server = server;
		this.name = name;
		location = new Location(server.world, 0, 64, 0);
	}

	public String getName() {
		return name;
	}

	public void sendMessage(String message) {
		server.print(name + ": " + message);
	}

	public void sendMessage(String[] messages) {
		for (String message : messages)
			sendMessage(message);
	}

	public boolean hasPermission(String permission) {
		return permissions.contains(permission) || server.permits(permission, op);
	}

	public boolean isOp() {
		return op;
	}

	public boolean isFlying() {
		return flying;
	}

	// Taking flight away also ends a flight
	public void setAllowFlight(boolean flight) {
		allowFlight = flight;
		flying &= flight;
	}

	public GameMode getGameMode() {
		return gameMode;
	}

	public void setExp(float exp) {
		this.exp = exp;
	}

	public World getWorld() {
		return server.world;
	}

	public Location getLocation() {
		return location.clone();
	}

	public boolean isOnGround() {
		return onGround;
	}

	/**
	 * Only stored; nothing here moves the player by it, as Bukkit would.
	 */
	public void setVelocity(Vector velocity) {
		this.velocity = velocity;
	}

	public int getFoodLevel() {
		return food;
	}

	public void setFoodLevel(int value) {
		food = value;
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	@Override
	public String toString() {
		StringBuilder state = new StringBuilder("location=" + location + " onGround=" + onGround + " allowFlight=" + allowFlight + " flying=" + flying + " gamemode=" + gameMode + " food=" + food + " exp=" + exp + " velocity=" + velocity + " op=" + op);
		for (int slot = 0; slot < inventory.slots.length; slot++) {
			if (inventory.slots[slot] != null)
				state.append(" slot" + slot + "=" + inventory.slots[slot]);
		}
		return state.toString();
	}

	static class Inventory implements PlayerInventory {

		final ItemStack[] slots = new ItemStack[36];

		public ItemStack[] getContents() {
			return slots.clone();
		}

		// Each item takes the first empty slot; stacks are not merged
		public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
			HashMap<Integer, ItemStack> left = new HashMap<Integer, ItemStack>();
			for (int i = 0; i < items.length; i++) {
				int slot = Arrays.asList(slots).indexOf(null);
				if (slot < 0)
					left.put(i, items[i]);
				else
					slots[slot] = items[i];
			}
			return left;
		}

		public void setItem(int index, ItemStack item) {
			// Indexes from 36 throw here, while Bukkit's player inventory also has armour slots
			// from 36.
			slots[index] = item;
		}
	}
}
