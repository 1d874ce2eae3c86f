// Stand-in for AntiCheat's CheckType: the check the plugin exempts from.
package net.gravitydevelopment.anticheat.check;

public enum CheckType {
	FLY
}
