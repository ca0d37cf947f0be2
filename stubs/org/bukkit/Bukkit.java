// Bukkit API stand-in (not served here).
package org.bukkit;

import java.util.Collection;
import java.util.logging.Logger;

import org.bukkit.entity.Player;

public final class Bukkit {
	static Server server;

	/**
	 * Gives the server, not a BukkitScheduler.
	 */
	public static Server getScheduler() { return server; }
	public static Collection<Player> getOnlinePlayers() { return server.players; }
	public static Logger getLogger() { return Logger.getLogger("Minecraft"); }
}
