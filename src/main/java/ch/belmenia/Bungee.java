/*
 * Runs on the BungeeCord proxy and answers two plugin-message channels sent by backend servers. On
 * "update" it pings the named backend with the legacy server list ping, parses the motd and player
 * counts into shared fields, and sends them to the current server of the player the message was
 * routed through. On "BS" it connects that player to the named server, or tells them it cannot be
 * found. serverInfo writes motd, oPlayer and mPlayer, and onMessage reads them inside the same
 * synchronized block, so the ping and the reads must stay together under that lock.
 */
package ch.belmenia;

import com.google.common.io.ByteArrayDataInput;
import com.google.common.io.ByteArrayDataOutput;
import com.google.common.io.ByteStreams;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

import net.md_5.bungee.BungeeCord;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.PluginMessageEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.event.EventHandler;

public class Bungee extends Plugin implements Listener{
	
	@Override
	public void onEnable() {
	// These names must match the channels the Spigot side registers and sends on.
	getProxy().registerChannel("update");
	getProxy().registerChannel("BS");
	getProxy().getPluginManager().registerListener(this, this);
	}
	
	/**
	 * Filled by serverInfo; read right after it under the same lock.
	 */
	public String motd;
	public int oPlayer;
	public int mPlayer;
	
	/**
	 * Returns true only when connect, read and parse all succeed. Any exception, such as a 1000 ms
	 * timeout, a short reply or a non-numeric count, is printed and gives false. Some fields may
	 * then keep values from an earlier call.
	 */
	public boolean serverInfo(InetSocketAddress adress) {
		try (Socket socket = new Socket()) {
		socket.connect(adress, 1000);
		socket.setSoTimeout(1000);
		DataOutputStream out = new DataOutputStream(socket.getOutputStream());
		DataInputStream in = new DataInputStream(socket.getInputStream());
		int b;
		
		// legacy server list ping
		out.write(0xFE);
		// Skips the reply's 0xFF and the text's length (a short).
		in.skipBytes(3);
		StringBuilder str = new  StringBuilder();
		// Reads until the backend closes the stream. The reply text is UTF-16, so dropping the
		// zero high bytes leaves one byte per character. Only bytes above 16 other than 23, 24 and
		// 255 are kept.
		while ((b = in.read()) != -1) {
			if (b != 0 && b > 16 && b != 255 && b != 23 && b != 24) {
				str.append((char) b);
			}
		}
		socket.close();
		// The reply is split on §: the last two parts are the online and maximum counts, the motd
		// may hold § colour codes; fewer parts throw.
		String[] data = str.toString().split("§");
		// Example: "A§Craft§3§20" cuts at the second-to-last §, giving motd "A§Craft", and data is
		// [A, Craft, 3, 20], so the counts are 3 and 20.
		motd = str.substring(0, str.lastIndexOf("§", str.lastIndexOf("§") - 1));
		oPlayer = Integer.valueOf(data[data.length - 2]);
		mPlayer = Integer.valueOf(data[data.length - 1]);
		return true;
		} catch(Exception e) {
			e.printStackTrace();
		}
		return false;
}
	
	@EventHandler
	public void onMessage(PluginMessageEvent event) {
		if(event.getTag().equals("update")) {
			ProxiedPlayer player = BungeeCord.getInstance().getPlayer(event.getReceiver().toString());
			ByteArrayDataInput in = ByteStreams.newDataInput(event.getData());
			String subchannel = in.readUTF();
			ByteArrayDataOutput  out = ByteStreams.newDataOutput();
			out.writeUTF(subchannel);
			// Only names the proxy knows are pinged; an unknown name gets no reply.
			if(BungeeCord.getInstance().getServers().keySet().contains(subchannel)) {
				// The lock stops a second message from overwriting the fields between the ping and
				// the writes below.
				synchronized (this) {
					if(!serverInfo(BungeeCord.getInstance().getServerInfo(subchannel).getAddress())) {
						// A failed ping sends no reply at all.
						return;
					}
					out.writeUTF(motd);
					out.writeInt(oPlayer);
					out.writeInt(mPlayer);
				}
				// The payload order is subchannel, motd, online, max, which is the order
				// Update.onPluginMessageReceived reads.
				player.getServer().getInfo().sendData("update", out.toByteArray());
			}
		}
		if(event.getTag().equals("BS")) {
			ProxiedPlayer player = BungeeCord.getInstance().getPlayer(event.getReceiver().toString());
			ByteArrayDataInput in = ByteStreams.newDataInput(event.getData());
			String subchannel = in.readUTF();
			if(BungeeCord.getInstance().getServers().containsKey(subchannel)) {
				// Finds the ServerInfo by scanning for the name and returns after the first
				// connect.
				for(ServerInfo server : BungeeCord.getInstance().getServers().values()) {
					if(subchannel.equals(server.getName())) {
						System.out.println(player.getName() + "connect to " + server.getName());
						player.connect(server);
						return;
					}
				}
				return;
			} else {
				player.sendMessage(new TextComponent("Cannot find the \""+ subchannel + "\" server"));
			}
		}
				
	}
}
