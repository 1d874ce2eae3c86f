/*
 * Gives players a double jump by switching their allowed flight, with each player's on/off state
 * kept in players.yml and reread from disk on every check. onEnable sets things up in a fixed
 * order: it stores the static instance first, because loadEffect and loadSound read the config
 * through it, then loads the config, commands, effect, sound, listeners and item, and finally
 * marks online players as enabled. runDoubleJumpTask handles each jump: it grants anti-cheat
 * exemptions, plays the sound, starts cooldown tracking and schedules a repeating task that
 * restores flight when the player lands and then cancels itself. The public maps are keyed by
 * player name and hold millisecond timestamps or scheduler task ids.
 */
package main;

import fr.neatmonster.nocheatplus.checks.CheckType;
import fr.neatmonster.nocheatplus.hooks.NCPExemptionManager;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.HashMap;

import main.commands.CommandManager;
import main.commands.subs.HelpCommand;
import main.commands.subs.ItemCommand;
import main.commands.subs.ModifyCommand;
import main.commands.subs.ReloadCommand;
import main.commands.subs.ToggleCommand;
import main.events.DoubleJumpEvents;
import main.events.FallDamage;
import main.events.FlyCommand;
import main.events.ItemLocked;
import main.events.ItemToggle;
import main.events.OpJoin;
import main.events.PlayerJoin;

import net.gravitydevelopment.anticheat.api.AntiCheatAPI;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Effect;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

public class DoubleJump extends JavaPlugin {

  private static DoubleJump plugin;
  /**
   * The relative path is resolved against the server's working directory, and onEnable creates the
   * file empty if it is missing.
   */
  public File players = new File("plugins/DoubleJump/players.yml");
  public final String prefix = "§7[§6DoubleJump§7]";
  public ItemStack item;
  public ItemMeta itemmeta;
  /**
   * Holds the time in milliseconds when each player last toggled; calculateToggleCooldown needs an
   * entry for the player before it is called.
   */
  public HashMap<String, Long> togglecooldowns = new HashMap<>();
  /**
   * Holds scheduler task ids per player; switching double jump off cancels and removes the task
   * and resets the experience bar to zero.
   */
  public HashMap<String, Integer> exptasks = new HashMap<>();
  /**
   * Holds the ids returned by runDoubleJumpTask, and the repeating task looks up its own id here
   * to cancel itself on landing.
   */
  public HashMap<String, Integer> tasks = new HashMap<>();
  /**
   * Holds the jump start time in milliseconds; in cooldown mode the entry is removed once the
   * cooldown has run out.
   */
  public HashMap<String, Long> cooldowntimers = new HashMap<>();
  /**
   * Set only in onEnable, and only when the plugin is installed and its config flag is true; while
   * set, every jumper is exempted whatever their permissions.
   */
  public boolean bypassnocheatplus = false;
  public boolean bypassanticheat = false;
  public Effect effect;
  public Sound sound;
  /**
   * True once the config names NONE or a matching constant; if it stays false, the loader falls
   * back to a default.
   */
  public boolean effectsucceed = false;
  public boolean soundsucceed = false;

  public void onEnable() {
    //Grab instance of this main class
    plugin = this;
    //Load config file
    loadConfig();
    //Command handling
    getCommands();
    //Load effect
    loadEffect();
    //Load sound
    loadSound();
    //Events
    registerEvents();
    //Load doublejump item
    loadItem();
    //Create players file
    try {
      initializePlayersFile();
    } catch (IOException e) {
      getLogger().severe("§4Couldn't create players file! Make sure the plugin directory exists or contact the developer!");
    }
    // addDefault only fills in names that are missing, so an online player already stored as false
    // stays false after the save.
    YamlConfiguration playercfg = YamlConfiguration.loadConfiguration(players);
    for (Player p : Bukkit.getOnlinePlayers()) {
      playercfg.addDefault(p.getName(), true);
    }
    if (!saveFile(players, playercfg))
      getLogger().severe("§4Couldn't save player data to file!");
    //Enable NoCheatPlus compatibility
    if (getServer().getPluginManager().getPlugin("NoCheatPlus") != null &&
        plugin.getConfig().getBoolean("bypassnocheatplus"))
      bypassnocheatplus = true;
    //Enable AntiCheat compatibility
    if (getServer().getPluginManager().getPlugin("AntiCheat") != null &&
        plugin.getConfig().getBoolean("bypassanticheat"))
      bypassanticheat = true;
    //Init Updater
    if (getConfig().getBoolean("auto-update")) {
      // Checks for a newer release without downloading it; only UPDATE_AVAILABLE leads to the log
      // block and the messages sent to operators who are online.
      Updater updater = new Updater(this, 75593, getFile(), Updater.UpdateType.NO_DOWNLOAD, false);
      if (updater.getResult() == Updater.UpdateResult.UPDATE_AVAILABLE) {
        getLogger().info("------------------[DoubleJump++]------------------");
        getLogger().info("New version available on Bukkit!");
        getLogger().info("Name: " + updater.getLatestName());
        getLogger().info("Download Link: " + updater.getLatestFileLink());
        getLogger().info("Recommened CraftBukkit version: " + updater.getLatestGameVersion());
        getLogger().info("--------------------------------------------------");
        new OpJoin(this, updater);
        for (Player p : Bukkit.getOnlinePlayers()) {
          if (p.isOp())
            p.sendMessage(
                new String[] { "§6------------------------§7[§6DoubleJump++§7]§6------------------------", "§6New version available on Bukkit!", "§6Name: " + updater.getLatestName(),
            "§6Download Link: " + updater.getLatestFileLink(), "§6Recommened CraftBukkit version: "
            + updater.getLatestGameVersion(), "§6----------------------------------------------------------------" });
        }
      }
    }
    
  }
  
  //Load configuration file
  public void loadConfig() {
    // Copies bundled defaults into keys that are missing and writes the file; the sound and effect
    // loaders also call it to save a restored value.
    getConfig().options().copyDefaults(true);
    saveConfig();
  }
  
  //Save custom files
  public boolean saveFile(File file, YamlConfiguration filecfg) {
    // Without copyDefaults, values added with addDefault would not be written; an IOException is
    // swallowed and reported only as false.
    filecfg.options().copyDefaults(true);
    try {
      filecfg.save(file);
    } catch (IOException e) {
      return false;
    }
    return true;
  }

  //Get commands
  private void getCommands() {
    CommandManager exe = new CommandManager(this);
    // getCommand returns null when the command is not declared in plugin.yml, so this line needs
    // "doublejump" to be declared there.
    getCommand("doublejump").setExecutor(exe);
    exe.registerNewCommand("help", new HelpCommand());
    exe.registerNewCommand("toggle", new ToggleCommand());
    exe.registerNewCommand("reload", new ReloadCommand());
    exe.registerNewCommand("item", new ItemCommand());
    exe.registerNewCommand("modify", new ModifyCommand());
  }
  
  //Handle doublejump toggle
  public boolean toggleDoublejump(Player p) {
    // Both branches read and write the players file directly; a name that is missing reads as
    // false, so that player's first toggle turns double jump on.
    if (!p.isFlying()) {
      YamlConfiguration playercfg = YamlConfiguration.loadConfiguration(players);
      if (playercfg.getBoolean(p.getName())) {
        playercfg.set(p.getName(), false);
        if (saveFile(players, playercfg)) {
          // Creative players keep their flight when double jump is switched off.
          if (!p.getGameMode().equals(GameMode.CREATIVE) && !p.isFlying())
            p.setAllowFlight(false);
          if (exptasks.containsKey(p.getName())) {
            Bukkit.getScheduler().cancelTask(exptasks.get(p.getName()));
            exptasks.remove(p.getName());
            p.setExp(0.0F);
          }
          p.sendMessage("§6" + prefix + "§7Toggled Doublejump to: §6false");
          return true;
        }
      } else {
        playercfg.set(p.getName(), true);
        if (saveFile(players, playercfg)) {
          // The true state is saved even when the world or permission check fails; flight is then
          // simply not granted yet.
          if (getConfig().getStringList("worlds").contains(p.getWorld().getName()) &&
              p.hasPermission("doublejump.use"))
            p.setAllowFlight(true);
          p.sendMessage("§6" + prefix + "§7Toggled Doublejump to: §6true");
          return true;
        }
      }
      // Reached only when saveFile fails in either branch.
      p.sendMessage("§6" + prefix + "§7Couldn't toggle doublejump!");
      return false;
    }
    p.sendMessage("§6" + prefix + "§7You can't toggle doublejump while flying!");
    return false;
  }

  //Check if player has double jump toggled
  public boolean isToggled(Player p) {
    // Reads from disk on every call; a name that is missing returns false.
    YamlConfiguration playercfg = YamlConfiguration.loadConfiguration(this.players);
    return playercfg.getBoolean(p.getName());
  }
  
  //Run double jump task
  public int runDoubleJumpTask(final Player p, final Effect effect, final Sound sound) {
    // The exemption is permanent until the timed unexempt or the landing check removes it;
    // maxcheckexemptiontime is in seconds, so 3 becomes 60 ticks, and 0 disables the timer.
    if ((this.bypassnocheatplus) || ((p.hasPermission("doublejump.bypassncp")) && (getServer().getPluginManager().getPlugin("NoCheatPlus") != null))) {
      NCPExemptionManager.exemptPermanently(p, CheckType.MOVING);
      if (getConfig().getLong("maxcheckexemptiontime") != 0L) {
        Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
          public void run() {
            NCPExemptionManager.unexempt(p, CheckType.MOVING);
          }
        }, 20L * 
          getConfig().getLong("maxcheckexemptiontime"));
      }
    }
    // Same pattern for the FLY check, with the same timer rule.
    if ((bypassanticheat) || ((p.hasPermission("doublejump.bypassanticheat")) && (getServer().getPluginManager().getPlugin("AntiCheat") != null))) {
      AntiCheatAPI.exemptPlayer(p, net.gravitydevelopment.anticheat.check.CheckType.FLY);
      if (getConfig().getLong("maxcheckexemptiontime") != 0L) {
        Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
          public void run() {
            AntiCheatAPI.unexemptPlayer(p, net.gravitydevelopment.anticheat.check.CheckType.FLY);
          }
        }, 20L * 
          getConfig().getLong("maxcheckexemptiontime"));
      }
    }
    if (sound != null)
      p.getWorld().playSound(p.getLocation(), sound, 1.0F, 1.0F);
    // Both modes record the start time, but only cooldown mode schedules its removal, for example
    // after 100 ticks when cooldown is 5; in power mode the entry stays until the next jump
    // overwrites it.
    if ((getConfig().getString("mode").equalsIgnoreCase("cooldown")) || (getConfig().getString("mode").equalsIgnoreCase("power"))) {
      this.cooldowntimers.put(p.getName(), System.currentTimeMillis());
      if (getConfig().getString("mode").equalsIgnoreCase("cooldown")) Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
          public void run() {
            DoubleJump.this.cooldowntimers.remove(p.getName());
          }
        }, 20L * 
          getConfig().getLong("cooldown"));
    }

    // Runs every 2 ticks from the next tick on. The caller must store the returned id in tasks
    // under the player's name before landing, because the cancel step looks it up there.
    return Bukkit.getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {
      public void run() {
        if (effect != null) p.getWorld().playEffect(p.getLocation(), effect, 4);
        // The conditions are checked again on landing because the toggle, permission, world or
        // game mode may have changed while the player was in the air.
        if (p.isOnGround()) {
          if ((DoubleJump.this.bypassnocheatplus) || ((p.hasPermission("doublejump.bypassncp")) && (DoubleJump.this.getServer().getPluginManager().getPlugin("NoCheatPlus") != null)))
            NCPExemptionManager.unexempt(p, CheckType.MOVING);
          if ((DoubleJump.this.bypassanticheat) || ((p.hasPermission("doublejump.bypassanticheat")) && (DoubleJump.this.getServer().getPluginManager().getPlugin("AntiCheat") != null)))
            AntiCheatAPI.unexemptPlayer(p, net.gravitydevelopment.anticheat.check.CheckType.FLY);
          YamlConfiguration playercfg = YamlConfiguration.loadConfiguration(DoubleJump.this.players);
          if ((playercfg.getBoolean(p.getName())) && (DoubleJump.this.getConfig().getBoolean("enabled")) &&
              (DoubleJump.this.getConfig().getStringList("worlds").contains(p.getWorld().getName())) &&
              (p.hasPermission("doublejump.use")) && (!p.getGameMode().equals(GameMode.CREATIVE)) &&
              (!p.isFlying()))
            p.setAllowFlight(true);
          // Cancels this repeating task by the id the caller stored.
          Bukkit.getScheduler().cancelTask(DoubleJump.this.tasks.get(p.getName()));
          DoubleJump.this.tasks.remove(p.getName());
        }
      }
    }
    , 0L, 
      2L);
  }

  
  //Calculate the toggle cooldown
  public double calculateToggleCooldown(Player p) {
    long timedifference = System.currentTimeMillis() - this.togglecooldowns.get(p.getName());
    // With togglecooldown 2.5 and 1000 ms elapsed, this gives 1500 ms; the cast drops any fraction
    // of a millisecond.
    long difference = (long) (getConfig().getDouble("togglecooldown") * 1000.0D - timedifference);
    double differencedouble = difference / 1000.0D;
    // Rounds half up to one decimal. With togglecooldown 3.0 and 1250 ms elapsed, 1750 ms
    // gives 1.75, which rounds to 1.8.
    return new BigDecimal(differencedouble).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
  }
  
  //Calculate the double jump cooldown for power/cooldown modes
  public double calculateDoubleJumpCooldown(Player p) {
    // Needs a cooldowntimers entry for the player. With cooldown 5 and 2000 ms elapsed, the result
    // is 3.0; it becomes negative once the cooldown has passed, for example -1.0 after 6000 ms.
    double timedifference = (plugin.getConfig().getDouble("cooldown") * 1000.0D - (System.currentTimeMillis() - plugin.cooldowntimers.get(p.getName()))) / 1000.0D;
    return new BigDecimal(timedifference).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
  }
  
  /**
   * NONE is tested inside the loop, so the first pass already decides that case; other names are
   * matched without regard to case against the constant names, and on no match PISTON_EXTEND is
   * written back and saved.
   */
  private void loadSound() {
    for (Sound s : Sound.values()) {
      if (plugin.getConfig().getString("boost.sound").equalsIgnoreCase("NONE")) {
        sound = null;
        getLogger().info("Didn't load a sound! You can change this in config file!");
        soundsucceed = true;
        break;
      }   
      if (plugin.getConfig().getString("boost.sound").equalsIgnoreCase(s.toString())) {
        sound = s;
        getLogger().info("Successfully loaded sound " + s.toString());
        soundsucceed = true;
        break;
      }
    }
    if (!soundsucceed) {
      sound = Sound.PISTON_EXTEND;
      plugin.getConfig().set("boost.sound", "PISTON_EXTEND");
      plugin.loadConfig();
      getLogger().severe("§4Couldn't find your named sound! Restored default value!");
    }
  }
  
  /**
   * Same lookup as loadSound, with SMOKE as the value restored and saved when nothing matches.
   */
  private void loadEffect() {
    for (Effect e : Effect.values()) {
      if (plugin.getConfig().getString("boost.effect").equalsIgnoreCase("NONE")) {
        effect = null;
        getLogger().info("Didn't load an effect! You can change this in config file!");
        effectsucceed = true;
        break;
      } 
      if(plugin.getConfig().getString("boost.effect").equalsIgnoreCase(e.toString())) {
        effect = e;
        getLogger().info("Successfully loaded effect " + e.toString() );
        effectsucceed = true;
        break;
      }   
    }
    if(!effectsucceed) {
      effect = Effect.SMOKE;
      plugin.getConfig().set("boost.effect", "SMOKE");
      plugin.loadConfig();
      getLogger().severe("§4Couldn't find your named effect! Restored default value!");
    }
  }
  
  private void loadItem() {
    // The material is looked up by the numeric item.id from the config, and '&' codes in the
    // display name are translated into color codes.
    item = new ItemStack(Material.getMaterial(getConfig().getInt("item.id")));
    itemmeta = item.getItemMeta();
    itemmeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', getConfig().getString("item.displayname")));
    item.setItemMeta(itemmeta);
  }
  
  /**
   * Each listener object is built with this plugin instance, and no reference to it is kept here.
   */
  private void registerEvents() {
    new DoubleJumpEvents(this);
    new FallDamage(this);
    new FlyCommand(this);
    new ItemLocked(this);
    new ItemToggle(this);
    new PlayerJoin(this);
  }
  
  private void initializePlayersFile() throws IOException {
    // An existing file is left untouched, and an IOException is thrown when the parent directory
    // does not exist.
    players.createNewFile();
  }
  
  /**
   * Returns null until onEnable has run.
   */
  public static DoubleJump getMainClass() {
    return plugin;
  }
}
