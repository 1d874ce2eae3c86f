package main.commands.subs;

import main.DoubleJump;
import main.commands.CommandManager;
import main.commands.SubCommand;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

/**
 * Toggles double jump for the sender with a cooldown, or for a named online player with no
 * cooldown.
 */
public class ToggleCommand implements SubCommand {

	private DoubleJump plugin;
	private CommandManager commandmanager;
	
	public ToggleCommand() {
		plugin = DoubleJump.getMainClass();
		commandmanager = CommandManager.getInstance();
		commandmanager.setDescription("toggle", "§7Turns doublejump on/off for yourself.");
		commandmanager.setUsage("toggle", "§6/doublejump toggle");
		commandmanager.setPermisson("toggle", "doublejump.toggle");
	}
	
	@Override
	public void onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(!plugin.getConfig().getBoolean("enabled")){
			sender.sendMessage(plugin.prefix + "§7The plugin is currently not enabled!");
			return;
		}
		if(args.length == 1) {
			if(sender instanceof Player) {
				Player p = (Player) sender;
				// A name stays in togglecooldowns from the moment of toggling until the delayed
				// task removes it.
				if(plugin.togglecooldowns.containsKey(p.getName())) {
					p.sendMessage("§6" + plugin.prefix + " §7You have to wait §6" + plugin.calculateToggleCooldown(p) + "§7 seconds!");
					return;
				}
				
				// only players listed in the players file can toggle
				YamlConfiguration playercfg = YamlConfiguration.loadConfiguration(plugin.players);
				// The file is re-read from disk on every call, and names match ignoring case. A
				// sender who is not listed gets no reply.
				for(String name : playercfg.getKeys(false)) {
					if(name.equalsIgnoreCase(p.getName())) {
						// The cooldown is recorded before toggling, so the timestamp marks when
						// the cooldown started.
						plugin.togglecooldowns.put(p.getName(), System.currentTimeMillis());
						plugin.toggleDoublejump(p);
						// togglecooldown is in seconds. At 20 ticks per second, a value of 3
						// becomes a 60-tick delay.
						Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
							@Override
							public void run() {
								plugin.togglecooldowns.remove(p.getName());
							}
						}, plugin.getConfig().getLong("togglecooldown")*20L);
						return;
					}
				}
			}
			else
				sender.sendMessage(plugin.prefix + "§4You can't use this command in console!");
		}
		else if(args.length == 2) {
			if(sender.hasPermission("doublejump.toggle.others")) {
				Player p = Bukkit.getPlayer(args[1]);
				if(p != null) {
					// Toggling others skips the cooldown and the players file. The sender is told
					// only when toggleDoublejump returns true.
					if(plugin.toggleDoublejump(p)) {
						sender.sendMessage(plugin.prefix + "§7Toggled DoubleJump to: §6" + plugin.isToggled(p) + " §7for player §6" + p.getName() + "§7!");
					}
				}
				else {
					sender.sendMessage(plugin.prefix + "§6" + args[1] + " §7isn't online!");
				}
			}
			else {
				sender.sendMessage(plugin.prefix + "§4You don't have permission to execute this command!");
			}
		}
		else {
			sender.sendMessage(plugin.prefix + commandmanager.getUsage("toggle"));
		}
	}

}
