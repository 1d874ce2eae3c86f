package main.commands;

import java.util.ArrayList;
import java.util.HashMap;

import main.DoubleJump;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

/**
 * Dispatches "/<command> <sub> ..." to SubCommand handlers by name. All registries are static, so
 * every instance shares them.
 */
public class CommandManager implements CommandExecutor {
	
	/**
	 * Lookups use args[0] exactly as typed, so they are case-sensitive. The list keeps
	 * registration order for the help output.
	 */
	private static HashMap<String, SubCommand> registry = new HashMap<String, SubCommand>();
	private static ArrayList<String> registrylist = new ArrayList<String>();
	private static HashMap<String, String> description = new HashMap<String, String>();
	private static HashMap<String, String> usage = new HashMap<String, String>();
	private static HashMap<String, String> permissions = new HashMap<String, String>();
	
	private static CommandManager instance;
	
	private DoubleJump plugin;
	
	public CommandManager(DoubleJump plugin) {
		instance = this;
		this.plugin = plugin;
	}
	
	/**
	 * Falls back to the main plugin object when no instance exists yet. Constructing any instance
	 * replaces the shared one.
	 */
	public static CommandManager getInstance() {
		if(instance == null)
			instance = new CommandManager(DoubleJump.getMainClass());
		return instance;
	}
	
	/**
	 * Registering a name twice replaces the handler but lists the name twice in help.
	 */
	public void registerNewCommand(String name, SubCommand cmd) {
		registry.put(name, cmd);
		registrylist.add(name);
	}
	
	public void setPermisson(String name, String permission) {
		permissions.put(name, permission);
	}
	
	public String getPermission(String name) {
		return permissions.get(name);
	}
	
	public ArrayList<String> getRegistryList() {
		return registrylist;
	}
	
	public void setDescription(String name, String description) {
		CommandManager.description.put(name, description);
	}
	
	public String getDescription(String name) {
		return CommandManager.description.get(name);
	}
	
	public void setUsage(String name, String usage) {
		CommandManager.usage.put(name, usage);
	}
	
	public String getUsage(String name) {
		return CommandManager.usage.get(name);
	}
	
	public boolean exists(String name) {
		return registry.containsKey(name);
	}
	
	public SubCommand getExecutor(String name) {
		return registry.get(name);
	}
	
	/**
	 * Always returns true, so the server never prints the command's own usage text.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(args.length == 0) {
			sender.sendMessage(new String[] {
					"§6-------------------------§7[§6DoubleJump++§7]§6-------------------------",
					"§6Bukkit Dev Page: §7http://dev.bukkit.org/bukkit-plugins/doublejump-plus-plus/",
					"§6Author: §7" + plugin.getDescription().getAuthors(), 
					"§6Version: §7" + plugin.getDescription().getVersion(),
					"§6/dj help - §7Shows commands!",
					"§6----------------------------------------------------------------",
			});
			return true;
		}
		else {
			if(exists(args[0])) {
				// A sub-command other than help that has no permission set is only logged as a
				// warning, and it still runs.
				if(!permissions.containsKey(args[0]) && !args[0].equalsIgnoreCase("help")) {
					plugin.getLogger().warning("Warning: Permission for /" + cmd.getName() + " " + args[0] + " is not set!");
				}
				else {
					if(!args[0].equalsIgnoreCase("help")) {
						if(!sender.hasPermission(permissions.get(args[0]))) {
							sender.sendMessage(plugin.prefix + "§4You don't have permission to execute this command!");
							return true;
						}
					}
				}
				// args is passed on unchanged, so every sub-command sees its own name at args[0].
				getExecutor(args[0]).onCommand(sender, cmd, label, args);
			}
			else {
				sender.sendMessage(plugin.prefix + "§4The Command " + "/§6" + cmd.getName() + " " + args[0] + " §4does not exist! Try §6/" + cmd.getName() + " §6help §4for a list of all commands!");
				return true;
			}
			return true;
		}
	}
	
}
