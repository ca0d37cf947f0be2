/*
 * Keeps server-status signs on a Bukkit server up to date over the "update" channel. Constructing
 * an instance schedules a repeating task. The task sends each configured sign's first line through
 * an online player and remembers that sign's location in this instance's list. Replies carry the
 * server name, motd and counts, and these are written onto every remembered sign whose first line
 * matches.
 */
package ch.belmenia.Shceduler;

import ch.belmenia.Spigot;

import com.google.common.collect.Iterables;
import com.google.common.io.ByteArrayDataInput;
import com.google.common.io.ByteArrayDataOutput;
import com.google.common.io.ByteStreams;

import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.plugin.messaging.PluginMessageListener;

public class Update implements PluginMessageListener{

	private ArrayList<Location> sign = new ArrayList<>();
	
	/**
	 * Runs 20 ticks after construction, then every 100 ticks. It is started from a field
	 * initialiser, so each new Update starts another task.
	 */
	int task = Bukkit.getScheduler().scheduleSyncRepeatingTask(Spigot.plugin, new Runnable() {
		
		@Override
		public void  run() {
			// Plugin messages travel through a player's connection, so nothing is sent while the
			// server is empty.
			if(Bukkit.getOnlinePlayers().isEmpty() || !Spigot.plugin.getConfig().isSet("motd")) {
				return;
			}
			for(Location loc : ((HashMap<Location,ArrayList<Integer>>) Spigot.plugin.getConfig().get("motd")).keySet()) {
				// Skips locations whose sign was broken.
				Object state = loc.getBlock().getState();
				if(!(state instanceof Sign)) {
					continue;
				}
				Sign s = (Sign) state;
				ByteArrayDataOutput out = ByteStreams.newDataOutput();
				out.writeUTF(s.getLine(0));
				// Any online player works; the check above guarantees there is one.
				Player player = Iterables.getFirst(Bukkit.getOnlinePlayers(), null);
				player.sendPluginMessage(Spigot.plugin, "update", out.toByteArray());
				if(!sign.contains(loc)) {
					sign.add(loc);
				}
			}
		}
	},20L,100L);
	@Override
	public void onPluginMessageReceived(String channel, Player player, byte[] message) {
		ByteArrayDataInput in = ByteStreams.newDataInput(message);
		String server = in.readUTF();
		String motd = in.readUTF();
		int playercount = in.readInt();
		int maxPlayer = in.readInt();
		for(Location loc : sign) {
			Object state = loc.getBlock().getState();
			if(!(state instanceof Sign)) {
				continue;
			}
			Sign s = (Sign) state;
			if(s.getLine(0).equals(server)) {
				s.setLine(1, playercount+"/"+maxPlayer);
				HashMap<Location,ArrayList<Integer>> motdMap = (HashMap<Location, ArrayList<Integer>>) Spigot.plugin.getConfig().get("motd");
				if(motdMap.containsKey(loc)) {
					for(Integer x : motdMap.get(loc)) {
						s.setLine(x, motd);
					}
				}
			}
			// Called for every remembered sign, whether it matched or not.
			s.update();
		}
	}

}
