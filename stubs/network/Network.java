// The example: stand-ins of a proxy and a Spigot server (its "lobby" and "games") with the plugin jar, and players.
package network;

import static org.mockito.Mockito.CALLS_REAL_METHODS;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.withSettings;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.md_5.bungee.BungeeCord;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.Connection;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.PluginMessageEvent;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;

public class Network {
	public final Server spigot = new Server("Survival Games", 20);
	public final BungeeCord proxy;
	public final Map<String, List<String>> messages = new HashMap<>();

	public Network(File jar) throws Exception {
		spigot.load(jar);
		proxy = mock(BungeeCord.class, withSettings().useConstructor(jar.getParentFile()).defaultAnswer(CALLS_REAL_METHODS));
		for (String name : new String[] {"lobby", "games"}) {
			proxy.getServers().put(name, create((self, method, args) -> {
				switch (method.getName()) {
					case "getName": return name;
					case "getAddress": return new InetSocketAddress(InetAddress.getLoopbackAddress(), spigot.port);
					// Data reaches the Spigot listener at once with its first player, while a real
					// ServerInfo sends it through a player on that server and queues it if none is
					// there.
					case "sendData": spigot.receive((String) args[0], spigot.players.get(0), (byte[]) args[1]);
					default: return null;
				}
			}, ServerInfo.class));
		}
	}

	@SuppressWarnings("unchecked")
	private static <T> T create(InvocationHandler handler, Class<?>... types) {
		return (T) Proxy.newProxyInstance(Network.class.getClassLoader(), types, handler);
	}

	public Player player(String name, String... permissions) {
		ServerInfo[] at = {proxy.getServerInfo("lobby")};
		List<String> told = new ArrayList<>();
		messages.put(name, told);
		Connection server = create((self, method, args) -> at[0], net.md_5.bungee.api.connection.Server.class);
		Player player = create((self, method, args) -> {
			switch (method.getName()) {
				case "getName": case "toString": return name;
				case "hasPermission": return Arrays.asList(permissions).contains(args[0]);
				case "sendMessage":
					told.add(args[0] instanceof BaseComponent ? ((BaseComponent) args[0]).toPlainText() : (String) args[0]);
					return null;
				case "sendPluginMessage":
					// Only on channels that both sides registered.
					if (spigot.outgoing.contains(args[1]) && proxy.getChannels().contains(args[1])) {
						proxy.getPluginManager().callEvent(new PluginMessageEvent(server, (Connection) self, (String) args[1], (byte[]) args[2]));
					}
					return null;
				case "getServer": return server;
				// The switch happens at once, while BungeeCord's connect is asynchronous.
				case "connect": at[0] = (ServerInfo) args[0];
				default: return null;
			}
		}, Player.class, ProxiedPlayer.class);
		spigot.players.add(player);
		proxy.addPlayer((ProxiedPlayer) player);
		return player;
	}

	public Block write(Player player, Location location, String... lines) throws ReflectiveOperationException {
		Block block = location.getBlock();
		block.type = Material.OAK_SIGN;
		SignChangeEvent event = new SignChangeEvent(block, player, lines);
		spigot.getPluginManager().callEvent(event);
		System.arraycopy(event.getLines(), 0, block.lines, 0, 4);
		return block;
	}

	public boolean click(Player player, Block block) throws ReflectiveOperationException {
		PlayerInteractEvent event = new PlayerInteractEvent(player, block);
		spigot.getPluginManager().callEvent(event);
		return event.isCancelled();
	}

	public static String serverOf(Player player) { return ((ProxiedPlayer) player).getServer().getInfo().getName(); }

	/** Arguments: the plugin jar in a plugins folder, then the four lines that a player writes on a sign. */
	public static void main(String[] args) throws Exception {
		Network network = new Network(new File(args[0]));
		Player player = network.player("Steve", "bs.set");
		Block sign = network.write(player, new Location(0, 64, 0), Arrays.copyOfRange(args, 1, 5));
		System.out.println(Arrays.toString(sign.lines));
		network.spigot.tick(120);
		System.out.println(Arrays.toString(sign.lines));
		network.click(player, sign);
		System.out.println(serverOf(player));
		network.spigot.plugin.onDisable();
	}
}
