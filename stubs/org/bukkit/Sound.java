// Stand-in for the Bukkit API's Sound: a few of its sounds.
package org.bukkit;

public enum Sound {
	PISTON_EXTEND, BAT_TAKEOFF, FIREWORK_LAUNCH
}
