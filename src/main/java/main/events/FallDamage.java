package main.events;

import main.DoubleJump;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;

public class FallDamage implements Listener{

	private DoubleJump plugin;
	
	public FallDamage(DoubleJump plugin){
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
		this.plugin = plugin;
	}
	
	//The Fall Damage Event
	@EventHandler
	public void onPlayerFall(EntityDamageEvent e){
		if(!plugin.getConfig().getBoolean("enabled")) return;
		// The jump task runs until the player has landed, so a fall while it runs ends a double jump.
		if((e.getEntity() instanceof Player) && (e.getCause().equals(DamageCause.FALL)) && (plugin.tasks.containsKey(((Player) e.getEntity()).getName()))) e.setCancelled(true);
	}
}
