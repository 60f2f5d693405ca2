/*
 * Bukkit plugin entry point that wires up the rest of the plugin when the server enables it.
 * onEnable registers the command executors and tab completers, then the join and quit listeners,
 * then writes and loads the default config. It logs the outcome of each step, and finally the name
 * and version from the plugin description. Executors and listeners receive this instance so they
 * can later read and save the same shared config. onDisable only logs.
 */
package eu.ixtator.serverinfo;

import eu.ixtator.serverinfo.commands.Gethelp;
import eu.ixtator.serverinfo.commands.Info;
import eu.ixtator.serverinfo.commands.Lookup;
import eu.ixtator.serverinfo.commands.MuteGethelp;
import eu.ixtator.serverinfo.commands.ServerInfo;
import eu.ixtator.serverinfo.commands.Staff;
import eu.ixtator.serverinfo.commands.tab.MuteGethelpTab;
import eu.ixtator.serverinfo.commands.tab.ServerInfoTab;
import eu.ixtator.serverinfo.commands.tab.StaffTab;
import eu.ixtator.serverinfo.events.PlayerJoin;
import eu.ixtator.serverinfo.events.PlayerQuit;

import java.util.logging.Logger;

import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
	
    @Override
    public void onEnable() {
           
    	// Register classes
    	PluginDescriptionFile pdfFile = this.getDescription();
    	Logger logger = this.getLogger();
    	
    	// Each register method reports success as a boolean, but a false result only changes the
    	// logged text, and enabling carries on regardless.
    	if (registerCommands() == true) {
    		logger.info("Registered commands successfully.");
    	} else {
    		logger.info("Couln't register commands.");
    	}
    	
    	if (registerEvents() == true) {
    		logger.info("Registered events successfully.");
    	} else {
    		logger.info("Couldn't register events.");
    	}
    	
    	if (registerConfig() == true) {
    		logger.info("Registered and loaded config successfully.");
    	} else {
    		logger.info("Couldn't register config.");
    	}
        
    	// Log enabled message
        logger.info(pdfFile.getName() + " v" + pdfFile.getVersion() + " has been enabled.");
        
 
   }
    
    @Override
    public void onDisable() {
    	
    	// Log disabled message
    	PluginDescriptionFile pdfFile = this.getDescription();
    	Logger logger = this.getLogger();
    	logger.info(pdfFile.getName() + " v" + pdfFile.getVersion() + " has been disabled.");
        
    }
    
    public boolean registerCommands() {
    	
    	// Info is reused for five commands. The first argument is the config key it reads, and
    	// passing false makes it send one string instead of a list of lines.
    	getCommand("info").setExecutor(new Info("info-messages", this));
    	getCommand("vote").setExecutor(new Info("vote-messages", this));
    	getCommand("teamspeak").setExecutor(new Info("teamspeak", this, false));
    	getCommand("discord").setExecutor(new Info("discord", this, false));
    	getCommand("rules").setExecutor(new Info("rules", this));
    	getCommand("gethelp").setExecutor(new Gethelp(this));
    	// Lookup takes no plugin reference because it reads only live player data, not the config.
    	getCommand("lookup").setExecutor(new Lookup());
    	getCommand("mutegethelp").setExecutor(new MuteGethelp(this));
    	getCommand("mutegethelp").setTabCompleter(new MuteGethelpTab());
    	getCommand("staff").setExecutor(new Staff(this));
    	getCommand("staff").setTabCompleter(new StaffTab());
    	getCommand("serverinfo").setExecutor(new ServerInfo(this));
    	getCommand("serverinfo").setTabCompleter(new ServerInfoTab());
    	
    	// Returns true unconditionally once every registration above has run.
    	return true;
    }
    
    public boolean registerEvents() {
    	
    	PluginManager pm = getServer().getPluginManager();
    	pm.registerEvents(new PlayerJoin(this), this);
    	pm.registerEvents(new PlayerQuit(this), this);
    	
    	return true;
    }
    
    /**
     * saveDefaultConfig writes the bundled default config to the data folder only if no file
     * exists there yet, so an owner's edits are kept. copyDefaults(true) then lets default keys
     * missing from that file be filled in from the bundled defaults.
     */
    private boolean registerConfig() {
    	
    	saveDefaultConfig();
    	if (this.getConfig().options().copyDefaults(true) != null) {
    		return true;
    	} else {
    		return false;
    	}
    	
    }
        
}
