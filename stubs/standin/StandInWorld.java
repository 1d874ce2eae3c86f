// Stand-in for the server's one world, "world": stone below y 64 and air above, unless a block is
// set; it prints the sounds, effects and dropped items.
package standin;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

/**
 * Set blocks are looked up in the package-visible map under floored coordinates joined as "x y z",
 * so 1.7, 64, -0.2 gives "1 64 -1".
 */
public class StandInWorld implements World {

	private final StandInServer server;
	final Map<String, Material> blocks = new HashMap<String, Material>();

	StandInWorld(StandInServer server) {
		this.server = server;
	}

	public String getName() {
		return "world";
	}

	public Block getBlockAt(Location location) {
		int y = (int) Math.floor(location.getY());
		Material set = blocks.get((int) Math.floor(location.getX()) + " " + y + " " + (int) Math.floor(location.getZ()));
		final Material type = set != null ? set : y < 64 ? Material.STONE : Material.AIR;
		return () -> type;
	}

	public void playSound(Location location, Sound sound, float volume, float pitch) {
		server.print("sound " + sound + " at " + location);
	}

	public void playEffect(Location location, Effect effect, int data) {
		server.print("effect " + effect + " at " + location);
	}

	public Item dropItemNaturally(Location location, ItemStack item) {
		server.print("dropped " + item + " at " + location);
		return () -> item;
	}
}
