// Stand-in for NoCheatPlus's CheckType: the check the plugin exempts from.
package fr.neatmonster.nocheatplus.checks;

public enum CheckType {
	MOVING
}
