package main.commands.subs;

import java.util.List;

import main.DoubleJump;
import main.commands.CommandManager;
import main.commands.SubCommand;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

/**
 * Edits config values with /dj modify set|add|remove <path> <value>. The value must be one word,
 * because exactly four arguments are required.
 */
public class ModifyCommand implements SubCommand {

	private DoubleJump plugin;
	private CommandManager commandmanager;
	
	public ModifyCommand() {
		plugin = DoubleJump.getMainClass();
		commandmanager = CommandManager.getInstance();
		commandmanager.setDescription("modify", "§7Modifies the config.yml.");
		commandmanager.setUsage("modify", "§6/dj modify set/add/remove <path> <value>");
		commandmanager.setPermisson("modify", "doublejump.modify");
	}
	
	@Override
	public void onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(args.length == 4) {
			// Only existing paths can change. The type of the current value decides how the new
			// one is parsed.
			if(plugin.getConfig().contains(args[2])) {
				if(args[1].equalsIgnoreCase("set")) {
					if(plugin.getConfig().isBoolean(args[2])) {
						// Only the words true or false, in any case, are accepted. Boolean.valueOf
						// would silently turn anything else into false.
						if(args[3].equalsIgnoreCase("true") || args[3].equalsIgnoreCase("false")) {
							plugin.getConfig().set(args[2], Boolean.valueOf(args[3]));
							// Every successful change calls loadConfig right after set and before
							// replying.
							plugin.loadConfig();
							sender.sendMessage("§6" + plugin.prefix + "§7Value for §6" + args[2] + " §7set to §6" + args[3] + "§7!");
						}
						else {
							sender.sendMessage("§6" + plugin.prefix + "§7You have to insert a boolean value(=§atrue §7or §cfalse§7)!");
						}
					}
					else if(plugin.getConfig().isInt(args[2]) || plugin.getConfig().isDouble(args[2]) || plugin.getConfig().isLong(args[2])) {
						try{
							// Int, long and double paths are all stored back as a Double, so "5"
							// becomes 5.0.
							Double d = Double.parseDouble(args[3]);
							plugin.getConfig().set(args[2], d);
							plugin.loadConfig();
							sender.sendMessage("§6" + plugin.prefix + "§7Value for §6" + args[2] + " §7set to §6" + args[3] + "§7!");
						}
						catch(NumberFormatException nfe) {
							sender.sendMessage("§6" + plugin.prefix + "§7You have to insert a number!");
						}
					}
					else if(plugin.getConfig().isString(args[2])) {
						plugin.getConfig().set(args[2], args[3]);
						plugin.loadConfig();
						sender.sendMessage("§6" + plugin.prefix + "§7Value for §6" + args[2] + " §7set to §6" + args[3] + "§7!");
					}
					else {
						sender.sendMessage("§6" + plugin.prefix + "§7Your config isn't correct! You can't change this value!");
					}
				}
				else if(args[1].equalsIgnoreCase("add")) {
					if(plugin.getConfig().isList(args[2])) {
						// Entries are compared as strings with exact, case-sensitive matching, so
						// "Foo" and "foo" are different entries.
						List<String> list = plugin.getConfig().getStringList(args[2]);
						if(!list.contains(args[3])) {
							list.add(args[3]);
							plugin.getConfig().set(args[2], list);
							plugin.loadConfig();
							sender.sendMessage("§6" + plugin.prefix + "§7Added §6" + args[3] + " §7to §6" + args[2] + "§7!");
						}
						else {
							sender.sendMessage("§6" + plugin.prefix + "§7List §6" + args[2] + " §7already contains §6" + args[3] + "§7!");
						}
					}
					else {
						sender.sendMessage("§6" + plugin.prefix + "§7You can only add values to lists!");
					}
				}
				else if(args[1].equalsIgnoreCase("remove")) {
					if(plugin.getConfig().isList(args[2])) {
						List<String> list = plugin.getConfig().getStringList(args[2]);
						if(list.contains(args[3])) {
							// remove(Object) drops only the first matching entry.
							list.remove(args[3]);
							plugin.getConfig().set(args[2], list);
							plugin.loadConfig();
							sender.sendMessage("§6" + plugin.prefix + "§7Removed §6" + args[3] + " §7from §6" + args[2] + "§7!");
						}
						else {
							sender.sendMessage("§6" + plugin.prefix + "§7List §6" + args[2] + " §7 doesn't contain §6" + args[3] + "§7!");
						}
					}
					else {
						sender.sendMessage("§6" + plugin.prefix + "§7You can only remove values from lists!");
					}
				}
				else {
					sender.sendMessage("§6" + plugin.prefix + "§7/dj modify set/add/remove <path> <value>");
				}
			} 
			else {
				sender.sendMessage("§6" + plugin.prefix + "§7This path doesn't exist!");
			}
		}
		else {
			sender.sendMessage(plugin.prefix + commandmanager.getUsage("modify"));
		}
	}

}
