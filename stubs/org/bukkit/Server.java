// Stand-in for the Bukkit API's Server: what the plugin and Bukkit's statics ask of the server.
package org.bukkit;

import java.util.Collection;
import java.util.logging.Logger;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {

	PluginManager getPluginManager();

	BukkitScheduler getScheduler();

	Collection<? extends Player> getOnlinePlayers();

	// The online player of that name, in any case, or null
	Player getPlayer(String name);

	Logger getLogger();
}
