package network;

import static network.Network.serverOf;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SignsIT {
	static Network network;
	static Player steve, alex;

	@BeforeAll
	static void start() throws Exception {
		// Network makes the jar's folder the proxy's plugins folder, and Server.load puts the
		// plugin's data folder beside the jar, which is where config.yml is read below.
		File jar = new File("target/plugins/signs-1.0.jar");
		jar.getParentFile().mkdirs();
		Files.copy(Paths.get("target/signs-1.0.jar"), jar.toPath(), StandardCopyOption.REPLACE_EXISTING);
		network = new Network(jar);
		steve = network.player("Steve", "bs.set");
		alex = network.player("Alex");
	}

	@Test
	void disableSavesStoredSignsInConfig() throws Exception {
		network.write(steve, new Location(1, 64, 0), "[BS]", "lobby", "", "#MOTD#");
		Path config = Paths.get("target/plugins/Signs/config.yml");
		Files.delete(config);
		network.spigot.plugin.onDisable();
		assertTrue(new String(Files.readAllBytes(config), "UTF-8").contains("{x: 1, y: 64, z: 0}\n  : [3]"));
	}

	@Test
	void writingSignNeedsPermissionAndFirstLine() throws Exception {
		Block sign = network.write(steve, new Location(2, 64, 0), "[BS]", "games", "#motd#", "&aJoin");
		// With bs.set and the exact "[BS]" tag, the server name moves to the first line and the &
		// code becomes §.
		assertArrayEquals(new String[] {"games", "", "#motd#", "§aJoin"}, sign.lines);
		assertTrue(network.messages.get("Steve").contains("-§aline §64 §a: §r §l§aJoin"));
		Map<?, ?> stored = (Map<?, ?>) network.spigot.plugin.getConfig().get("motd");
		// Neither Alex, who lacks bs.set, nor a lowercase "[bs]" tag gets its sign converted or
		// stored.
		for (Block other : new Block[] {network.write(alex, new Location(3, 64, 0), "[BS]", "games", "", "&a"),
				network.write(steve, new Location(4, 64, 0), "[bs]", "games", "", "&a")}) {
			assertEquals("&a", other.lines[3]);
			assertFalse(stored.containsKey(other.getLocation()));
		}
	}

	@Test
	void updateShowsStatusOfKnownServersOnly() throws Exception {
		// This sign is turned to AIR once stored, so the update below also meets a stored place
		// that no longer holds a sign.
		network.write(steve, new Location(0, 0, 0), "[BS]", "games", "", "").type = Material.AIR;
		Block games = network.write(steve, new Location(5, 64, 0), "[BS]", "games", "#motd#", "#motd#");
		Block nowhere = network.write(steve, new Location(6, 64, 0), "[BS]", "nowhere", "#motd#", "");
		network.spigot.motd = "§aGames";
		network.spigot.tick(200);
		assertArrayEquals(new String[] {"games", "2/20", "§aGames", "§aGames"}, games.lines);
		assertArrayEquals(new String[] {"nowhere", "", "#motd#", ""}, nowhere.lines);
		// No reply while the server does not answer.
		games.lines[1] = "";
		// The open connection keeps the ping thread, which serves one client at a time, blocked in
		// its read, so status requests in these ticks get no answer.
		try (Socket busy = new Socket(InetAddress.getLoopbackAddress(), network.spigot.port)) {
			network.spigot.tick(100);
		}
		assertEquals("", games.lines[1]);
	}

	@Test
	void clickingStoredSignMovesPlayer() throws Exception {
		Block games = network.write(steve, new Location(7, 64, 0), "[BS]", "games", "", "");
		Block nowhere = network.write(steve, new Location(8, 64, 0), "[BS]", "nowhere", "", "");
		Block unstored = network.write(alex, new Location(9, 64, 0), "[BS]", "games", "", "");
		List<String> told = network.messages.get("Alex");
		assertFalse(network.click(alex, unstored));
		assertTrue(told.isEmpty());
		assertTrue(network.click(alex, nowhere));
		assertEquals(Arrays.asList("Cannot find the \"nowhere\" server"), told);
		assertEquals("lobby", serverOf(alex));
		assertTrue(network.click(alex, games));
		assertEquals("games", serverOf(alex));
	}
}
