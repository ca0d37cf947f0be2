/*
 * When a player clicks a sign registered in the config "motd" map, sends the sign's first line on
 * "BS" so the proxy moves them to that server, and cancels the interaction. onSign fills this map
 * and Update reads it.
 */
package ch.belmenia.spigot.listener;

import ch.belmenia.Spigot;

import com.google.common.io.ByteArrayDataOutput;
import com.google.common.io.ByteStreams;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.block.Sign;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEvent;

public class onInteract implements Listener{

	private FileConfiguration getConfig() {
		return Spigot.config;
	}

	/**
	 * Writes Spigot.config to config.yml in the data folder. A failure is logged, and "Config
	 * save" is printed either way.
	 */
	public void saveConfig() {
		File configFile = new File(Spigot.dataFolder,"config.yml");
		try {
			getConfig().save(configFile);
		} catch (IOException ex) {
			Bukkit.getLogger().log(Level.SEVERE, "Could not save config to " + configFile, ex);
		}
		System.out.println("Config save");
	}

	@EventHandler
	public void onPlayerInteractevent(PlayerInteractEvent event) {
		if (event.hasBlock()) {
			// Accepts any material whose name contains SIGN, so wall and standing signs both pass.
			if (!event.getClickedBlock().getType().name().contains("SIGN")) {
				return;
			}
		} else {
			return;
		}
		// The map may be null here. The isSet check below short-circuits before it is used.
		HashMap<Location,ArrayList<Integer>> motdMap = (HashMap<Location, ArrayList<Integer>>) Spigot.plugin.getConfig().get("motd");
		Sign s = (Sign) event.getClickedBlock().getState();
		if (getConfig().isSet("motd") && motdMap.containsKey(event.getClickedBlock().getLocation())) {
			ByteArrayDataOutput out = ByteStreams.newDataOutput();
			out.writeUTF(s.getLine(0));
			event.getPlayer().sendPluginMessage(Spigot.plugin, "BS", out.toByteArray());
			event.setCancelled(true);
		}
	}
}
