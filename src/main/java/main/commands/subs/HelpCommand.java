package main.commands.subs;

import java.util.ArrayList;
import java.util.List;

import main.commands.CommandManager;
import main.commands.SubCommand;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

public class HelpCommand implements SubCommand{
	
	private CommandManager commandmanager;
	
	/**
	 * help gets no permission. Both here and in CommandManager it is exempted by name.
	 */
	public HelpCommand() {
		commandmanager = CommandManager.getInstance();
		commandmanager.setDescription("help", "§7Shows commands.");
		commandmanager.setUsage("help", "§6/doublejump help");
	}
	
	@Override
	public void onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(args.length == 1){
			List<String> helpoutput = new ArrayList<String>();
			helpoutput.add("§8--------------------§7[§6DoubleJump §8-- §6Help§7]§8---------------------");
			helpoutput.add("§6You can use these commands instead of rpgwarp: §7dj");
			helpoutput.add("§6<> = needed [] = optional");
			helpoutput.add("§6/doublejump §8- §7Basic information about the plugin.");
			for(String command : commandmanager.getRegistryList()) {
				// Entries appear in registration order, and only those the sender may run. help is
				// always listed.
				if(command.equalsIgnoreCase("help") || sender.hasPermission(commandmanager.getPermission(command))) {
					helpoutput.add(commandmanager.getUsage(command) + " §8- " + commandmanager.getDescription(command));
				}
			}
			helpoutput.add("§8----------------------------------------------------------------");
			for(String s : helpoutput) {
				sender.sendMessage(s);
			}
		}
		else{
			sender.sendMessage(commandmanager.getUsage("help"));
		}
	}
	
}
