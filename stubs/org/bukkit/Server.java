// Spigot server stand-in (not served): loads a plugin jar, runs ticks, carries plugin messages, answers the ping.
package org.bukkit;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.messaging.PluginMessageListener;
import org.yaml.snakeyaml.Yaml;

public class Server {
	public final List<Player> players = new ArrayList<>();
	public final Set<String> outgoing = new HashSet<>();
	public final int port;
	public String motd;
	public JavaPlugin plugin;
	final Map<Location, Block> blocks = new HashMap<>();
	private final Map<String, PluginMessageListener> listeners = new HashMap<>();
	private final Map<Runnable, long[]> tasks = new LinkedHashMap<>();
	private final PluginManager pluginManager = new PluginManager();
	private long ticks;

	public Server(String motd, int maxPlayers) throws IOException {
		Bukkit.server = this;
		this.motd = motd;
		ServerSocket socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		port = socket.getLocalPort();
		Thread ping = new Thread(() -> {
			while (true) {
				try (Socket client = socket.accept()) {
					client.setSoTimeout(30000);
					if (client.getInputStream().read() == 0xFE) {
						String text = this.motd + "§" + players.size() + "§" + maxPlayers;
						DataOutputStream out = new DataOutputStream(client.getOutputStream());
						out.write(0xFF);
						out.writeShort(text.length());
						out.writeChars(text);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
		ping.setDaemon(true);
		ping.start();
	}

	public void load(File jar) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
		Map<String, String> description;
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			description = new Yaml().load(in);
		}
		plugin = (JavaPlugin) loader.loadClass(description.get("main")).newInstance();
		plugin.init(this, new File(jar.getParentFile(), description.get("name")));
		plugin.onEnable();
	}

	/**
	 * getMessenger returns the server itself, not a separate Messenger as in Bukkit.
	 */
	public Server getMessenger() { return this; }
	public PluginManager getPluginManager() { return pluginManager; }

	public void registerIncomingPluginChannel(Plugin plugin, String channel, PluginMessageListener listener) {
		listeners.put(channel, listener);
	}

	public void registerOutgoingPluginChannel(Plugin plugin, String channel) { outgoing.add(channel); }

	public void receive(String channel, Player player, byte[] message) {
		if (listeners.containsKey(channel)) {
			listeners.get(channel).onPluginMessageReceived(channel, player, message);
		}
	}

	/**
	 * Returns the task count as its id, and a delay of 0 makes the task due at a tick already
	 * passed, so it never runs, while Bukkit runs it on the next tick.
	 */
	public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
		tasks.put(task, new long[] {ticks + delay, period});
		return tasks.size();
	}

	public void tick(int count) {
		for (int i = 0; i < count; i++) {
			ticks++;
			tasks.forEach((task, time) -> {
				if (time[0] == ticks) {
					time[0] += time[1];
					task.run();
				}
			});
		}
	}
}
