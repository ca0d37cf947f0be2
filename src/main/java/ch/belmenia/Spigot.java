/*
 * Bukkit plugin entry point. On enable it publishes its config, data folder and itself in static
 * fields read by the listeners and by Update. It then starts the sign updater and registers the
 * plugin channels and the two listeners.
 */
package ch.belmenia;

import ch.belmenia.Shceduler.Update;
import ch.belmenia.spigot.listener.onInteract;
import ch.belmenia.spigot.listener.onSign;

import java.io.File;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Spigot extends JavaPlugin {
	
	public static FileConfiguration config;
	public static File dataFolder;
	public static Plugin plugin;
	
	@Override
	public void onDisable() {
			// Writes the config, including the sign map, on shutdown.
			saveConfig();
			super.onDisable();
	}
    @Override
    public void onEnable()  {
    	// These must be set before any Update is built, because its task scheduling uses
    	// Spigot.plugin.
    	config = getConfig();
    	plugin = this;
        dataFolder = getDataFolder();
        // Two Update instances each start a task, but only the one registered below receives
        // replies and so updates signs.
        new Update();
        getServer().getMessenger().registerIncomingPluginChannel(this, "update", new Update());
        PluginManager pm = getServer().getPluginManager();
        getServer().getMessenger().registerOutgoingPluginChannel(this, "BS");
        getServer().getMessenger().registerOutgoingPluginChannel(this, "update");
        pm.registerEvents(new onSign(), this);
        pm.registerEvents(new onInteract(), this);
	   }
	}
