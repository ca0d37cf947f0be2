// BungeeCord proxy stand-in (not served): what the plugin and the API's PluginManager call; Network mocks the rest.
package net.md_5.bungee;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.logging.Logger;

import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.PluginManager;

public abstract class BungeeCord extends ProxyServer {
	private final Map<String, ProxiedPlayer> players = new HashMap<>();
	private final Map<String, ServerInfo> servers = new HashMap<>();
	private final Collection<String> channels = new HashSet<>();
	private final PluginManager pluginManager;

	/**
	 * Plugins are detected, loaded and enabled in the constructor, while the real BungeeCord does
	 * this when the proxy starts.
	 */
	public BungeeCord(File pluginsFolder) {
		setInstance(this);
		pluginManager = new PluginManager(this);
		pluginManager.detectPlugins(pluginsFolder);
		pluginManager.loadPlugins();
		pluginManager.enablePlugins();
	}

	public static BungeeCord getInstance() { return (BungeeCord) ProxyServer.getInstance(); }

	public void addPlayer(ProxiedPlayer player) { players.put(player.getName(), player); }

	@Override
	public ProxiedPlayer getPlayer(String name) { return players.get(name); }

	@Override
	public Map<String, ServerInfo> getServers() { return servers; }

	@Override
	public ServerInfo getServerInfo(String name) { return servers.get(name); }

	@Override
	public PluginManager getPluginManager() { return pluginManager; }

	@Override
	public void registerChannel(String channel) { channels.add(channel); }

	@Override
	public Collection<String> getChannels() { return channels; }

	@Override
	public Logger getLogger() { return Logger.getLogger("BungeeCord"); }
}
