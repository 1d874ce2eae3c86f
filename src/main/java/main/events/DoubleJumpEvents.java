/*
 * Turns a double tap of jump into a configurable boost. onPlayerMove grants flight permission to
 * eligible players who stand on a non-air block and are not falling, so the client can raise a
 * toggle-flight request. onPlayerTryFly cancels that request, removes flight again and applies a
 * velocity according to the configured mode: cooldown, food or power. Both handlers read the
 * per-player flag from the players YAML file and skip anyone who already has an entry in
 * plugin.tasks. Power mode shares the cooldowntimers and exptasks maps with the plugin.
 */
package main.events;

import main.DoubleJump;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerToggleFlightEvent;

public class DoubleJumpEvents implements Listener{

	private DoubleJump plugin;
	
	/**
	 * Registers itself with the plugin manager, so constructing the object is enough to start
	 * receiving events.
	 */
	public DoubleJumpEvents(DoubleJump plugin){
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
		this.plugin = plugin;
	}
	
	//The Move Event
	@EventHandler
	public void onPlayerMove(PlayerMoveEvent e){
		Player p = e.getPlayer();
		YamlConfiguration playercfg = YamlConfiguration.loadConfiguration(plugin.players);
		// Any downward step removes flight, so a toggle request can only come from a player who is
		// rising or level, never from one already falling.
		if(e.getTo().getY() < e.getFrom().getY()){
			p.setAllowFlight(false);
		} else if(!plugin.tasks.containsKey(p.getName())){
			// Flight is granted only while no jump task is running for the player and every check
			// passes, including a non-air block directly beneath the player.
			if(playercfg.getBoolean(p.getName()) && plugin.getConfig().getBoolean("enabled") && plugin.getConfig().getStringList("worlds").contains(p.getWorld().getName()) && p.hasPermission("doublejump.use") && !p.getGameMode().equals(GameMode.CREATIVE) && !p.isFlying() && !p.getLocation().subtract(0, 1, 0).getBlock().getType().equals(Material.AIR)){
				p.getLocation().add(0, 1, 0);
				// With allowinliquids off, standing in water or lava, flowing or stationary,
				// removes flight instead of granting it.
				if(!plugin.getConfig().getBoolean("allowinliquids") && (p.getLocation().getBlock().getType().equals(Material.LAVA) || p.getLocation().getBlock().getType().equals(Material.STATIONARY_LAVA) || p.getLocation().getBlock().getType().equals(Material.WATER) || p.getLocation().getBlock().getType().equals(Material.STATIONARY_WATER))){
					p.setAllowFlight(false);
					return;
				}
				p.setAllowFlight(true);
			}
		}
	}
	
	//The Player Toggle Fly Event
	@EventHandler
	public void onPlayerTryFly(PlayerToggleFlightEvent e){
		Player p = e.getPlayer();
		YamlConfiguration playercfg = YamlConfiguration.loadConfiguration(plugin.players);
		if(!plugin.tasks.containsKey(p.getName())){
			// Cancelling the event keeps the player from really flying, and removing flight means
			// a second boost needs onPlayerMove to grant it again from solid ground.
			if(playercfg.getBoolean(p.getName()) && plugin.getConfig().getBoolean("enabled") && plugin.getConfig().getStringList("worlds").contains(p.getWorld().getName()) && p.hasPermission("doublejump.use") && !p.getGameMode().equals(GameMode.CREATIVE) && !p.isFlying()){
				e.setCancelled(true);
				p.setAllowFlight(false);
				if(plugin.getConfig().getString("mode").equalsIgnoreCase("cooldown")){ //Cooldown
					if(plugin.cooldowntimers.containsKey(p.getName())){
						p.sendMessage("§6" + plugin.prefix + " §7You have to wait §6" + plugin.calculateDoubleJumpCooldown(p) + "§7 seconds!");
						return;
					}
					p.setVelocity(p.getLocation().getDirection().multiply(plugin.getConfig().getDouble("boost.forwardmultiplier")).setY(plugin.getConfig().getDouble("boost.upwards")));
					plugin.tasks.put(p.getName(), plugin.runDoubleJumpTask(p, plugin.effect, plugin.sound));
				} else if(plugin.getConfig().getString("mode").equalsIgnoreCase("food")){ //Food
					// The cooldown value doubles as the food cost: with food 20 and cost 6 the
					// player drops to 14, while with food 5 no boost happens, though the event
					// stays cancelled.
					if(p.getFoodLevel() - plugin.getConfig().getInt("cooldown") >= 0){
						p.setFoodLevel(p.getFoodLevel() - plugin.getConfig().getInt("cooldown"));
						p.setVelocity(p.getLocation().getDirection().multiply(plugin.getConfig().getDouble("boost.forwardmultiplier")).setY(plugin.getConfig().getDouble("boost.upwards")));
						plugin.tasks.put(p.getName(), plugin.runDoubleJumpTask(p, plugin.effect, plugin.sound));
					}
				} else if(plugin.getConfig().getString("mode").equalsIgnoreCase("power")){ //Power
					double power;
					// Without a timer entry the boost is full strength; a stored -1 set by the XP
					// task also yields full power, because the elapsed time is then measured from
					// the epoch and exceeds the cooldown.
					if(!plugin.cooldowntimers.containsKey(p.getName())){
						p.setVelocity(p.getLocation().getDirection().multiply(plugin.getConfig().getDouble("boost.forwardmultiplier")).setY(plugin.getConfig().getDouble("boost.upwards")));
					} else{
						// For 3500 ms elapsed and a cooldown of 5, this gives 3.5 s and a power
						// of 0.7. Power is capped at 1.0.
						double timedifference = (System.currentTimeMillis() - plugin.cooldowntimers.get(p.getName())) / 1000.0D;
						if(timedifference >= plugin.getConfig().getDouble("cooldown")) power = 1.0;
						else power = timedifference / plugin.getConfig().getDouble("cooldown");
						p.setVelocity(p.getLocation().getDirection().multiply(plugin.getConfig().getDouble("boost.forwardmultiplier")).setY(plugin.getConfig().getDouble("boost.upwards")).multiply(power));
					}
					plugin.tasks.put(p.getName(), plugin.runDoubleJumpTask(p, plugin.effect, plugin.sound));
					if(plugin.getConfig().getBoolean("usexpbar")){
						if(!plugin.exptasks.containsKey(p.getName())){
							// Every 5 ticks, starting at once, the XP bar shows the fraction of
							// the cooldown that has elapsed. Once that fraction passes 1.0, the
							// timer is marked -1 and the task cancels itself and drops its
							// exptasks entry. Only one such task runs per player.
							plugin.exptasks.put(p.getName(), Bukkit.getScheduler().scheduleSyncRepeatingTask(plugin, new Runnable(){

								public void run(){
									float power = 0.0F;
									if((plugin.cooldowntimers.containsKey(p.getName())) && (plugin.cooldowntimers.get(p.getName()) != -1L)){
										double timedifference = (System.currentTimeMillis() - plugin.cooldowntimers.get(p.getName())) / 1000.0D;
										power = (float) (timedifference / plugin.getConfig().getDouble("cooldown"));
									}
									if(power > 1.0F){
										plugin.cooldowntimers.put(p.getName(), -1L);
										Bukkit.getScheduler().cancelTask(plugin.exptasks.get(p.getName()));
										plugin.exptasks.remove(p.getName());
									} else p.setExp(power);
								}
							}, 0L, 5L));
						}
					}
				}
			}
		}
	}
}
