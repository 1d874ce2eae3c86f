// Stand-in for NoCheatPlus's NCPExemptionManager: keeps the exemptions and logs each change.
package fr.neatmonster.nocheatplus.hooks;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

import fr.neatmonster.nocheatplus.checks.CheckType;

public class NCPExemptionManager {

	private static final Set<String> exemptions = new HashSet<String>();

	public static void exemptPermanently(Player player, CheckType checkType) {
		// Logs each new exemption, which NoCheatPlus itself does not; the tests read these lines.
		if (exemptions.add(player.getName() + " " + checkType))
			Bukkit.getLogger().info("NoCheatPlus: exempted " + player.getName() + " from " + checkType);
	}

	public static void unexempt(Player player, CheckType checkType) {
		if (exemptions.remove(player.getName() + " " + checkType))
			Bukkit.getLogger().info("NoCheatPlus: unexempted " + player.getName() + " from " + checkType);
	}
}
