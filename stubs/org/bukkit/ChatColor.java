// Stands in for Bukkit's API: the colours the plug-in uses, each printing as its colour code.
package org.bukkit;

public enum ChatColor {
	GOLD('6'), GREEN('a'), WHITE('f');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	public String toString() {
		return "\u00a7" + code;
	}
}
