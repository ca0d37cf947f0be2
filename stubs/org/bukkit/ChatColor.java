// Bukkit API stand-in (not served here).
package org.bukkit;

public enum ChatColor {
	BOLD;

	@Override
	public String toString() { return "§l"; }
}
