// Bukkit API stand-in (not served here).
package org.bukkit.entity;

import org.bukkit.plugin.Plugin;

public interface Player {
	boolean hasPermission(String permission);
	void sendMessage(String message);
	void sendPluginMessage(Plugin source, String channel, byte[] message);
}
