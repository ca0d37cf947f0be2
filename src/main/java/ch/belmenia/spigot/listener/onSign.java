package ch.belmenia.spigot.listener;

import ch.belmenia.Spigot;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.SignChangeEvent;

public class onSign implements Listener{
	
	private FileConfiguration getConfig() {
			return Spigot.config;
	}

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
	public void onSignChange(SignChangeEvent event) {
		Player player = event.getPlayer();
		if (!(event.getLine(0).equals("[BS]"))) {
			return;
		}
		if(player.hasPermission("bs.set")) {
			if(!getConfig().isSet("motd")) {
				getConfig().set("motd", new HashMap<Location,ArrayList<Integer>>());
			}
			HashMap<Location,ArrayList<Integer>> motd = (HashMap<Location, ArrayList<Integer>>) getConfig().get("motd");
			ArrayList<Integer> c = new ArrayList<Integer>();
			for(int y = 0; y != event.getLines().length; y++) {	
				if(event.getLine(y).equalsIgnoreCase("#motd#")) {
					c.add(y);
					}
				}
			// Placing a sign again at a stored location replaces its list.
			motd.put(event.getBlock().getLocation(), c);
			getConfig().set("motd", motd);
			saveConfig();
			event.setLine(0,event.getLine(1));
			event.setLine(1, "");
			event.setLine(2, event.getLine(2).replace('&', '§'));
			event.setLine(3, event.getLine(3).replace('&', '§'));
			System.out.println("nouveau panneau :");
			int x = 0;
			event.getPlayer().sendMessage("§6new sign :");
			// x counts lines from 1 for the messages.
			for (String s: event.getLines()) {
				x+=1;
				event.getPlayer().sendMessage("-§aline §6" +x+ " §a: §r " + ChatColor.BOLD + s);
				System.out.println("ligne "+ x + " : "+ s);
			}
		} else {
			return;
		}
	}
}
