/*
 * Reacts to configured fly commands typed by a player who is not flying: any running jump task for
 * that player is cancelled and removed, and toggleDoublejump is called if the player's stored flag
 * is true.
 */
package main.events;

import main.DoubleJump;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

public class FlyCommand implements Listener{

	private DoubleJump plugin;
	
	public FlyCommand(DoubleJump plugin){
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
		this.plugin = plugin;
	}
	
	//The PreProcess Event used for Flycommands
	@EventHandler
	public void onPlayerFlyCommand(PlayerCommandPreprocessEvent e){
		// The match is against the whole raw message, slash and arguments included, so /fly and
		// /fly me need separate list entries.
		if(plugin.getConfig().getStringList("flycommands").contains(e.getMessage())){
			if(!e.getPlayer().isFlying()){
				if(plugin.tasks.containsKey(e.getPlayer().getName())){
					Bukkit.getScheduler().cancelTask(plugin.tasks.get(e.getPlayer().getName()));
					plugin.tasks.remove(e.getPlayer().getName());
				}
				YamlConfiguration playercfg = YamlConfiguration.loadConfiguration(plugin.players);
				if(playercfg.getBoolean(e.getPlayer().getName())){
					plugin.toggleDoublejump(e.getPlayer());
				}
			}
		}
	}
}
