// Bukkit API stand-in (not served here).
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class PlayerInteractEvent {
	private final Player player;
	private final Block clickedBlock;
	private boolean cancelled;

	/**
	 * Carries no action, hand or item, unlike Bukkit's PlayerInteractEvent.
	 */
	public PlayerInteractEvent(Player player, Block clickedBlock) { this.player = player; this.clickedBlock = clickedBlock; }

	public Player getPlayer() { return player; }
	public Block getClickedBlock() { return clickedBlock; }
	public boolean hasBlock() { return clickedBlock != null; }
	public boolean isCancelled() { return cancelled; }
	public void setCancelled(boolean cancel) { cancelled = cancel; }
}
