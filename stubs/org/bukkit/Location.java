// Bukkit API stand-in (not served here).
package org.bukkit;

import org.bukkit.block.Block;

public class Location {
	/**
	 * Only whole coordinates and no world, unlike Bukkit's Location; equality and hashing use
	 * these three alone.
	 */
	public int x, y, z;

	public Location(int x, int y, int z) { this.x = x; this.y = y; this.z = z; }

	public Block getBlock() { return Bukkit.server.blocks.computeIfAbsent(this, Block::new); }

	@Override
	public boolean equals(Object o) {
		return o instanceof Location && ((Location) o).x == x && ((Location) o).y == y && ((Location) o).z == z;
	}

	@Override
	public int hashCode() { return (x * 31 + y) * 31 + z; }
}
