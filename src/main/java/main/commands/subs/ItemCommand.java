package main.commands.subs;

import main.DoubleJump;
import main.commands.CommandManager;
import main.commands.SubCommand;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Gives the plugin's DoubleJump item, skipping anyone who already carries one.
 */
public class ItemCommand implements SubCommand {

	private DoubleJump plugin;
	private CommandManager commandmanager;
	
	public ItemCommand() {
		plugin = DoubleJump.getMainClass();
		commandmanager = CommandManager.getInstance();
		commandmanager.setDescription("item", "§7Gives yourself or the named player the DoubleJump item.");
		commandmanager.setUsage("item", "§6/doublejump item [player]");
		commandmanager.setPermisson("item", "doublejump.item");
	}
	
	@Override
	public void onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Refused entirely while "enabled" is false, including when giving the item to others.
		if(!plugin.getConfig().getBoolean("enabled")){
			sender.sendMessage(plugin.prefix + "§7The plugin is currently not enabled!");
			return;
		}
		if(args.length == 1) {
			if(sender instanceof Player) {
				Player p = (Player) sender;
				for(ItemStack item : p.getInventory().getContents()) {
					// isSimilar ignores stack size, so a stack of any amount counts as already
					// owning the item.
					if(item != null && item.hasItemMeta() && item.isSimilar(plugin.item)) {
						p.sendMessage(plugin.prefix + "§7You already have the doublejump item!");
						return;
					}
				}
				// drop the item if the inventory had no room for it
				if(!p.getInventory().addItem(plugin.item).isEmpty()){
					p.getWorld().dropItemNaturally(p.getLocation(), plugin.item);
				}
				p.sendMessage(plugin.prefix + "§7There you go!");
			}
			else
				sender.sendMessage(plugin.prefix + "§4You can't use this command in console!");
		}
		else if(args.length == 2) {
			// Giving to someone else needs doublejump.item.others as well as doublejump.item,
			// which the manager checks.
			if(sender.hasPermission("doublejump.item.others")) {
				// null means no online player matched args[1].
				Player p = Bukkit.getPlayer(args[1]);
				if(p != null) {
					for(ItemStack item : p.getInventory().getContents()) {
						if(item != null && item.isSimilar(plugin.item)) {
							sender.sendMessage(plugin.prefix + "§6" + p.getName() + "§7 already has the doublejump item!");
							return;
						}
					}
					// Leftovers that don't fit are dropped at the target's feet, the same as for
					// the sender.
					if(!p.getInventory().addItem(plugin.item).isEmpty()){
						p.getWorld().dropItemNaturally(p.getLocation(), plugin.item);
					}
					sender.sendMessage(plugin.prefix + "§7You gave §6" + p.getName() + " §7the DoubleJump item.");
					p.sendMessage(plugin.prefix + "§7There you go!");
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
			sender.sendMessage(plugin.prefix + commandmanager.getUsage("item"));
		}
	}

}
