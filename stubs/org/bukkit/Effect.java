// Stand-in for the Bukkit API's Effect: a few of its effects.
package org.bukkit;

public enum Effect {
	SMOKE, MOBSPAWNER_FLAMES, ENDER_SIGNAL
}
