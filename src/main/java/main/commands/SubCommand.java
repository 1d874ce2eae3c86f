package main.commands;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

public interface SubCommand {
	
	/**
	 * args[0] holds the sub-command name, and its own arguments start at index 1.
	 */
	public void onCommand(CommandSender sender, Command cmd, String label, String[] args);
	
}
