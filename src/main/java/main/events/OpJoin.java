/*
 * On every join, sends operators a block of update details taken from the Updater passed in at
 * construction.
 */
package main.events;

import main.DoubleJump;
import main.Updater;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class OpJoin implements Listener{

	private DoubleJump plugin;
	private Updater updater;
	
	public OpJoin(DoubleJump plugin, Updater updater){
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
		this.plugin = plugin;
		this.updater = updater;
	}
	
	//The Join Event
	@EventHandler
	public void onOpJoin(final PlayerJoinEvent e){
		// The message is sent from a task run on a later tick, so it arrives after the join itself
		// is processed; the operator check also happens then.
		Bukkit.getScheduler().runTask(plugin, new Runnable(){

			public void run(){
				if(e.getPlayer().isOp()) e.getPlayer().sendMessage(new String[]{"§6------------------------§7[§6DoubleJump++§7]§6------------------------", "§6New version available on Bukkit!", "§6Name: " + updater.getLatestName(), "§6Download Link: " + updater.getLatestFileLink(), "§6Recommened CraftBukkit version: " + updater.getLatestGameVersion(), "§6----------------------------------------------------------------"});
			}
		});
	}
}
