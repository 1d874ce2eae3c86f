// Stand-in for a Bukkit server: it loads the plugin from the class path as a server does, calls its
// listeners, runs its scheduler on ticks and lets a console, or a test, play the players. Started
// by main, it reads one verb a line from standard input (see README.md) and prints what happens.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.player.PlayerToggleFlightEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager, BukkitScheduler {

	private final PrintStream out;
	final StandInWorld world = new StandInWorld(this);
	private final Map<String, StandInPlayer> players = new LinkedHashMap<String, StandInPlayer>();
	private final Map<String, Plugin> plugins = new HashMap<String, Plugin>();
	private final List<Listener> listeners = new ArrayList<Listener>();
	private final Map<Integer, Task> tasks = new LinkedHashMap<Integer, Task>();
	private final Logger logger = Logger.getAnonymousLogger();
	private Map<?, ?> permissions = new HashMap<Object, Object>();
	private JavaPlugin plugin;
	private long tick;
	private int lastTaskId;

	// Has every permission
	private final CommandSender console = new CommandSender() {
		public String getName() {
			return "CONSOLE";
		}

		public void sendMessage(String message) {
			print("CONSOLE: " + message);
		}

		public void sendMessage(String[] messages) {
			for (String message : messages)
				sendMessage(message);
		}

		// Even a permission whose plugin.yml default is false is granted, unlike Bukkit's console.
		public boolean hasPermission(String name) {
			return true;
		}
	};

	private static class Task {
		final Runnable runnable;
		long next;
		final long period;

		Task(Runnable runnable, long next, long period) {
			this.runnable = runnable;
			this.next = next;
			this.period = period;
		}
	}

	public StandInServer(PrintStream out) {
		this.out = out;
		Bukkit.setServer(this);
		logger.setUseParentHandlers(false);
		logger.addHandler(new Handler() {
			public void publish(LogRecord record) {
				print(record.getLevel() + ": " + (record.getLoggerName() != null ? "[" + record.getLoggerName() + "] " : "") + record.getMessage());
			}

			public void flush() {
			}

			public void close() {
			}
		});
	}

	public static void main(String[] args) throws IOException {
		StandInServer server = new StandInServer(new PrintStream(System.out, true, "UTF-8"));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line = in.readLine(); line != null; line = in.readLine())
			server.run(line);
	}

	void print(String line) {
		out.println(line);
	}

	// Runs one console line; what goes wrong is printed as ERROR
	public void run(String line) {
		String[] words = line.trim().split("\\s+");
		if (words[0].isEmpty() || words[0].startsWith("#"))
			return;
		try {
			verb(words, line.trim());
		} catch (Exception e) {
			print("ERROR: " + e);
			e.printStackTrace();
		}
	}

	private void verb(String[] words, String line) throws Exception {
		StandInPlayer player = words.length > 1 ? players.get(words[1].toLowerCase()) : null;
		switch (words[0]) {
		case "plugin":
			// Such a plugin is never initialised, so getDescription and getLogger give null,
			// unlike plugins Bukkit loads.
			plugins.put(words[1], new JavaPlugin() {
			});
			break;
		case "enable":
			enable();
			break;
		case "join":
			player = new StandInPlayer(this, words[1]);
			players.put(words[1].toLowerCase(), player);
			callEvent(new PlayerJoinEvent(player));
			break;
		case "op":
			player.op = true;
			break;
		case "perm":
			player.permissions.add(words[2]);
			break;
		case "cmd":
			command(words[1].equalsIgnoreCase("console") ? console : player, line.split("\\s+", 3)[2]);
			break;
		case "fly":
			if (player.allowFlight && !callEvent(new PlayerToggleFlightEvent(player)).isCancelled())
				player.flying = !player.flying;
			break;
		case "move":
			Location to = player.getLocation().add(Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]));
			// Listeners cannot stop or redirect this move as in Bukkit; the player always ends at
			// the target.
			callEvent(new PlayerMoveEvent(player, player.getLocation(), to));
			player.location = to;
			player.onGround = to.clone().subtract(0, 1, 0).getBlock().getType() != Material.AIR;
			break;
		case "tick":
			for (int i = words.length > 1 ? Integer.parseInt(words[1]) : 1; i > 0; i--)
				tick();
			break;
		case "block":
			world.blocks.put(words[1] + " " + words[2] + " " + words[3], Material.valueOf(words[4].toUpperCase()));
			break;
		case "gamemode":
			player.gameMode = GameMode.valueOf(words[2].toUpperCase());
			player.setAllowFlight(player.gameMode == GameMode.CREATIVE);
			break;
		case "food":
			player.food = Integer.parseInt(words[2]);
			break;
		case "use":
			Action action = words.length > 3 && words[3].equals("left") ? Action.LEFT_CLICK_AIR : Action.RIGHT_CLICK_AIR;
			callEvent(new PlayerInteractEvent(player, action, player.inventory.slots[Integer.parseInt(words[2])]));
			break;
		case "click":
			boolean cancelled = callEvent(new InventoryClickEvent(player.inventory.slots[Integer.parseInt(words[2])])).isCancelled();
			print("click " + (cancelled ? "cancelled" : "done"));
			break;
		case "drop":
			int slot = Integer.parseInt(words[2]);
			ItemStack stack = player.inventory.slots[slot];
			if (callEvent(new PlayerDropItemEvent(player, () -> stack)).isCancelled()) {
				print("drop cancelled");
			} else {
				player.inventory.slots[slot] = null;
				world.dropItemNaturally(player.getLocation(), stack);
			}
			break;
		case "die":
			List<ItemStack> drops = new ArrayList<ItemStack>(Arrays.asList(player.inventory.slots));
			drops.removeAll(Arrays.asList((ItemStack) null));
			callEvent(new PlayerDeathEvent(drops));
			print("drops " + drops);
			Arrays.fill(player.inventory.slots, null);
			break;
		case "respawn":
			callEvent(new PlayerRespawnEvent(player));
			break;
		case "fall":
			// The amount is only printed; this event carries no damage value, unlike Bukkit's.
			boolean saved = callEvent(new EntityDamageEvent(player, EntityDamageEvent.DamageCause.FALL)).isCancelled();
			print("fall damage " + words[2] + (saved ? " cancelled" : " taken"));
			break;
		case "state":
			print(player.getName() + " " + player);
			break;
		default:
			print("ERROR: unknown verb " + words[0]);
		}
	}

	// Reads plugin.yml from the class path, creates the main class and its data folder, enables it
	private void enable() throws Exception {
		permissions = (Map<?, ?>) ((Map<?, ?>) new Yaml().load(resource("plugin.yml"))).get("permissions");
		PluginDescriptionFile description = new PluginDescriptionFile(resource("plugin.yml"));
		File folder = new File("plugins", description.getName());
		folder.mkdirs();
		plugin = (JavaPlugin) Class.forName(description.getMain()).newInstance();
		plugin.init(this, description, folder, new File("plugins", description.getName() + ".jar"));
		plugins.put(description.getName(), plugin);
		plugin.onEnable();
	}

	private InputStream resource(String name) {
		return getClass().getClassLoader().getResourceAsStream(name);
	}

	// A permission plugin.yml defaults to true, or to op, as undeclared ones are
	boolean permits(String permission, boolean op) {
		Object node = permissions.get(permission);
		String value = String.valueOf(node instanceof Map ? ((Map<?, ?>) node).get("default") : "op");
		// A default of notop acts as op here, though Bukkit grants it to non-ops only.
		return value.equals("true") || (op && !value.equals("false"));
	}

	// A player's line goes through PlayerCommandPreprocessEvent first; the command runs by name or alias
	private void command(CommandSender sender, String line) {
		// The event cannot cancel the command here, though Bukkit skips a command whose preprocess
		// event was cancelled.
		if (sender instanceof Player)
			callEvent(new PlayerCommandPreprocessEvent((Player) sender, "/" + line));
		String[] words = line.split(" ");
		if (plugin != null) {
			for (Map.Entry<String, Map<String, Object>> command : plugin.getDescription().getCommands().entrySet()) {
				// Only a list of aliases counts here; Bukkit also takes one alias written as a
				// plain string.
				Object aliases = command.getValue().get("aliases");
				if (command.getKey().equalsIgnoreCase(words[0]) || (aliases instanceof List && ((List<?>) aliases).contains(words[0].toLowerCase()))) {
					plugin.getCommand(command.getKey()).execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
					return;
				}
			}
		}
		sender.sendMessage("Unknown command. Type \"/help\" for help.");
	}

	// Calls the @EventHandler methods of every listener that take this event
	public <T extends Event> T callEvent(T event) {
		for (Listener listener : new ArrayList<Listener>(listeners)) {
			for (Method method : listener.getClass().getMethods()) {
				// Only public methods are found, run in registration order; Bukkit also finds
				// non-public handlers and orders them by priority.
				if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
					try {
						method.invoke(listener, event);
					} catch (ReflectiveOperationException e) {
						// A handler's exception ends the call and reaches the caller, where Bukkit
						// logs it and goes on.
						throw new IllegalStateException(e.getCause() != null ? e.getCause() : e);
					}
				}
			}
		}
		return event;
	}

	// A tick takes 50 ms, so wall-clock cooldowns keep pace with it
	private void tick() throws InterruptedException {
		Thread.sleep(50);
		tick++;
		for (Integer id : new ArrayList<Integer>(tasks.keySet())) {
			Task task = tasks.get(id);
			if (task == null || task.next != tick)
				continue;
			if (task.period > 0)
				task.next += task.period;
			else
				tasks.remove(id);
			task.runnable.run();
		}
	}

	public PluginManager getPluginManager() {
		return this;
	}

	public BukkitScheduler getScheduler() {
		return this;
	}

	public Collection<? extends Player> getOnlinePlayers() {
		return new ArrayList<StandInPlayer>(players.values());
	}

	public Player getPlayer(String name) {
		// Only an exact, case-blind name matches; Bukkit's getPlayer also takes the start of a
		// name.
		return players.get(name.toLowerCase());
	}

	public Logger getLogger() {
		return logger;
	}

	public void registerEvents(Listener listener, Plugin plugin) {
		listeners.add(listener);
	}

	public Plugin getPlugin(String name) {
		return plugins.get(name);
	}

	// Delay 0 also runs on the next tick
	private int schedule(Runnable task, long delay, long period) {
		tasks.put(++lastTaskId, new Task(task, tick + Math.max(1, delay), period));
		return lastTaskId;
	}

	public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
		return schedule(task, delay, 0);
	}

	public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
		return schedule(task, delay, Math.max(1, period));
	}

	public void cancelTask(int taskId) {
		tasks.remove(taskId);
	}

	public BukkitTask runTask(Plugin plugin, Runnable task) {
		schedule(task, 0, 0);
		// This task is not tied to the scheduled one and cannot cancel it, unlike Bukkit's.
		return new BukkitTask() {
		};
	}
}
