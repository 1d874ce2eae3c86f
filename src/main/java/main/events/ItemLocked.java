/*
 * Keeps the plugin's toggle item with the player while item.locked is set. Inventory clicks on it
 * and drops of it are cancelled, it is taken out of death drops, and it is placed back into the
 * configured slot on respawn. Every handler except the drop one also requires enabled.
 */
package main.events;

import main.DoubleJump;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerRespawnEvent;

public class ItemLocked implements Listener{

	private DoubleJump plugin;
	
	public ItemLocked(DoubleJump plugin){
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
		this.plugin = plugin;
	}
	
	//The Item Click Event
	@EventHandler
	public void onToggleItemClick(InventoryClickEvent e){
		if(!plugin.getConfig().getBoolean("enabled")) return;
		if(plugin.getConfig().getBoolean("item.locked")){
			// The clicked slot may be empty, so the current item is null-checked before comparing.
			if((e.getCurrentItem() != null) && (e.getCurrentItem().isSimilar(plugin.item))) e.setCancelled(true);
		}
	}
	
	//The Item Drop Event
	@EventHandler
	public void onToggleItemDrop(PlayerDropItemEvent e){
		if(plugin.getConfig().getBoolean("item.locked")){
			if((e.getItemDrop() != null) && (e.getItemDrop().getItemStack().isSimilar(plugin.item))) e.setCancelled(true);
		}
	}
	
	//The Death Event
	@EventHandler
	public void onPlayerDeath(PlayerDeathEvent e){
		if(!plugin.getConfig().getBoolean("enabled")) return;
		if(plugin.getConfig().getBoolean("item.locked")){
			// Removes one stack from the drops that is equal to plugin.item; a similar stack that
			// differs, for example in amount, stays.
			if(e.getDrops().contains(plugin.item)) e.getDrops().remove(plugin.item);
		}
	}
	
	//The Respawn Event
	@EventHandler
	public void onPlayerRespawn(PlayerRespawnEvent e){
		if(!plugin.getConfig().getBoolean("enabled")) return;
		if(plugin.getConfig().getBoolean("item.locked")){
			// item.slotid is counted from 1, so slotid 1 maps to inventory index 0.
			e.getPlayer().getInventory().setItem((plugin.getConfig().getInt("item.slotid") - 1), plugin.item);
		}
	}
}
