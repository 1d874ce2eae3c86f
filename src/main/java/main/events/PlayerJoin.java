/*
 * On join, records a default true double-jump flag for the player in the players file. With
 * item.onjoin set, it also gives the toggle item unless the player already carries a similar one.
 */
package main.events;

import main.DoubleJump;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;

public class PlayerJoin implements Listener{

	private DoubleJump plugin;
	
	public PlayerJoin(DoubleJump plugin){
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
		this.plugin = plugin;
	}
	
	//The Join Event
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent e){
		if(!plugin.getConfig().getBoolean("enabled")) return;
		YamlConfiguration playercfg = YamlConfiguration.loadConfiguration(plugin.players);
		playercfg.addDefault(e.getPlayer().getName(), true);
		// A failed save is only logged; the join carries on.
		if(!plugin.saveFile(plugin.players, playercfg)) plugin.getLogger().severe("§4Couldn't save player data to file for player §7" + e.getPlayer().getName() + "§4!");
		if(plugin.getConfig().getBoolean("item.onjoin")){
			// Finding any similar stack ends the handler, so the item is never given twice.
			for(ItemStack item : e.getPlayer().getInventory().getContents()) if((item != null) && (item.isSimilar(plugin.item))) return;
			// Slot 0 means any free slot, and 1 to 36 name a slot counted from 1, so 9 becomes
			// index 8. Other values give nothing.
			if(plugin.getConfig().getInt("item.slotid") == 0){
				//Drop the item only if it didn't fit into the inventory
				if(!e.getPlayer().getInventory().addItem(plugin.item).isEmpty()) e.getPlayer().getWorld().dropItemNaturally(e.getPlayer().getLocation(), plugin.item);
			} else if((plugin.getConfig().getInt("item.slotid") > 0) && (plugin.getConfig().getInt("item.slotid") < 37)) e.getPlayer().getInventory().setItem(plugin.getConfig().getInt("item.slotid") - 1, plugin.item);
		}
	}
}
