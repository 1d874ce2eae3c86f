package main.commands.subs;

import main.DoubleJump;
import main.commands.CommandManager;
import main.commands.SubCommand;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

public class ReloadCommand implements SubCommand {
	
	private DoubleJump plugin;
	private CommandManager commandmanager;
	
	public ReloadCommand() {
		plugin = DoubleJump.getMainClass();
		commandmanager = CommandManager.getInstance();
		commandmanager.setDescription("reload", "§7Reloads the config.");
		commandmanager.setUsage("reload", "§6/doublejump reload");
		commandmanager.setPermisson("reload", "doublejump.reload");
	}
	
	@Override
	public void onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Any extra argument only prints the usage line.
		if(args.length == 1) {
			// reloadConfig only refreshes the file contents. The two bypass flags live in plugin
			// fields, so they must be copied again here or they keep their old values.
			plugin.reloadConfig();
			plugin.bypassnocheatplus = plugin.getConfig().getBoolean("bypassnocheatplus");
			plugin.bypassanticheat = plugin.getConfig().getBoolean("bypassanticheat");
			sender.sendMessage("§6" + plugin.prefix + "§7Config reloaded!");
		}
		else {
			sender.sendMessage(plugin.prefix + commandmanager.getUsage("reload"));
		}
	}

}
