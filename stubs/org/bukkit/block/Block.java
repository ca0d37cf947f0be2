// Bukkit API stand-in (not served here).
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;

public class Block {
	public Material type = Material.AIR;
	public final String[] lines = {"", "", "", ""};
	private final Location location;

	public Block(Location location) { this.location = location; }

	public Material getType() { return type; }
	public Location getLocation() { return location; }
	/**
	 * Only OAK_SIGN gives a Sign here; other types give a bare Object, not a BlockState.
	 */
	public Object getState() { return type == Material.OAK_SIGN ? new Sign(this) : new Object(); }
}
