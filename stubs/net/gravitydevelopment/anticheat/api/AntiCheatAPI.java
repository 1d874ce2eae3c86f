// Stand-in for AntiCheat's AntiCheatAPI: keeps the exemptions and logs each change.
package net.gravitydevelopment.anticheat.api;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

import net.gravitydevelopment.anticheat.check.CheckType;

public class AntiCheatAPI {

	private static final Set<String> exemptions = new HashSet<String>();

	/**
	 * Logs each exemption change, which AntiCheat itself does not; tests match them.
	 */
	public static void exemptPlayer(Player player, CheckType type) {
		if (exemptions.add(player.getName() + " " + type))
			Bukkit.getLogger().info("AntiCheat: exempted " + player.getName() + " from " + type);
	}

	public static void unexemptPlayer(Player player, CheckType type) {
		if (exemptions.remove(player.getName() + " " + type))
			Bukkit.getLogger().info("AntiCheat: unexempted " + player.getName() + " from " + type);
	}
}
