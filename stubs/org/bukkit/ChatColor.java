// Stand-in for the Bukkit API's ChatColor: only the translation of alternate colour codes.
package org.bukkit;

public enum ChatColor {
	;

	// Turns altColorChar into § where a colour or format code follows it
	public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
		StringBuilder text = new StringBuilder(textToTranslate);
		for (int i = 0; i + 1 < text.length(); i++) {
			if (text.charAt(i) == altColorChar && "0123456789abcdefklmnor".indexOf(Character.toLowerCase(text.charAt(i + 1))) >= 0) {
				text.setCharAt(i, '§');
				text.setCharAt(i + 1, Character.toLowerCase(text.charAt(i + 1)));
			}
		}
		return text.toString();
	}
}
