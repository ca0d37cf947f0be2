// Bukkit API stand-in (not served here).
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;

public class JavaPlugin implements Plugin {
	/**
	 * Starts empty, never reading config.yml, which Bukkit loads on first getConfig.
	 */
	private final FileConfiguration config = new FileConfiguration();
	private Server server;
	private File dataFolder;

	public void init(Server server, File dataFolder) { this.server = server; this.dataFolder = dataFolder; }

	public void onEnable() {}
	public void onDisable() {}
	public Server getServer() { return server; }
	public File getDataFolder() { return dataFolder; }

	@Override
	public FileConfiguration getConfig() { return config; }

	public void saveConfig() {
		try {
			config.save(new File(dataFolder, "config.yml"));
		} catch (IOException e) {
			Bukkit.getLogger().log(Level.SEVERE, "Could not save config.yml", e);
		}
	}
}
