// Bukkit API stand-in (not served here).
package org.bukkit.block;

public class Sign {
	private final Block block;
	private final String[] lines;

	public Sign(Block block) { this.block = block; lines = block.lines.clone(); }

	public String getLine(int index) { return lines[index]; }
	public void setLine(int index, String line) { lines[index] = line; }
	/**
	 * Writes the lines back even if the block is no longer a sign and returns nothing, while
	 * Bukkit's update returns false in that case.
	 */
	public void update() { System.arraycopy(lines, 0, block.lines, 0, lines.length); }
}
