/*
 * Lets a player with doublejump.toggle switch double jump by right-clicking with the toggle item,
 * subject to a per-player toggle cooldown held in togglecooldowns. A delayed task clears the
 * cooldown entry once it runs out.
 */
package main.events;

import main.DoubleJump;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

public class ItemToggle implements Listener{

	private DoubleJump plugin;
	
	public ItemToggle(DoubleJump plugin){
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
		this.plugin = plugin;
	}
	
	//The Toggle Item Event
	@EventHandler
	public void onToggleItemUse(PlayerInteractEvent e){
		if(!plugin.getConfig().getBoolean("enabled")) return;
		// Items without meta never count as the toggle item, whatever else they share with it.
		if((e.getItem() != null) && ((e.getItem().hasItemMeta()) && (e.getItem().isSimilar(plugin.item)))){
			Player p = e.getPlayer();
			if((p.hasPermission("doublejump.toggle")) && ((e.getAction().equals(Action.RIGHT_CLICK_AIR)) || (e.getAction().equals(Action.RIGHT_CLICK_BLOCK)))){
				// While an entry exists, the player only gets the remaining wait time from the
				// plugin.
				if(plugin.togglecooldowns.containsKey(p.getName())){
					p.sendMessage("§6" + plugin.prefix + " §7You have to wait §6" + plugin.calculateToggleCooldown(p) + "§7 seconds!");
					return;
				}
				YamlConfiguration playercfg = YamlConfiguration.loadConfiguration(plugin.players);
				// Only players with a top-level key in the players file can toggle, and the name
				// is compared ignoring case.
				for(String name : playercfg.getKeys(false)){
					if(name.equalsIgnoreCase(p.getName())){
						plugin.togglecooldowns.put(p.getName(), System.currentTimeMillis());
						plugin.toggleDoublejump(p);
						Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable(){

							public void run(){
								plugin.togglecooldowns.remove(p.getName());
							}
						}, plugin.getConfig().getLong("togglecooldown") * 20L);
					}
				}
			}
		}
	}
}
