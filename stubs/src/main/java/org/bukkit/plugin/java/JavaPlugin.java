package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Stand-in for Bukkit's JavaPlugin: the base of a plug-in's main class, given its server and data
 * folder by the stand-in server.
 */
public abstract class JavaPlugin {
    private Server server;
    private File dataFolder;
    private FileConfiguration config;

    /**
     * Hands the plug-in its server and data folder before onEnable.
     */
    public void init(Server server, File dataFolder) {
        this.server = server;
        this.dataFolder = dataFolder;
    }

    /** Called when the server starts the plug-in. */
    public void onEnable() {
    }

    /** Called when the server stops. */
    public void onDisable() {
    }

    /** The server that runs the plug-in. */
    public Server getServer() {
        return this.server;
    }

    /** The plug-in's own folder for its files. */
    public File getDataFolder() {
        return this.dataFolder;
    }

    /** The plug-in's logger. */
    public Logger getLogger() {
        return Logger.getLogger(this.getClass().getName());
    }

    /** A command that plugin.yml declares, or null. */
    public Command getCommand(String name) {
        return this.server.getCommand(name);
    }

    /** A file bundled in the plug-in's jar, or null. */
    public InputStream getResource(String name) {
        return this.getClass().getClassLoader().getResourceAsStream(name);
    }

    /**
     * Copies the bundled config.yml into the data folder when none is there.
     */
    public void saveDefaultConfig() {
        File file = new File(this.dataFolder, "config.yml");
        if (!file.exists()) {
            try (InputStream stream = this.getResource("config.yml")) {
                this.dataFolder.mkdirs();
                Files.copy(stream, file.toPath());
            } catch (IOException ex) {
                throw new UncheckedIOException(ex);
            }
        }
    }

    /** The config.yml of the data folder, read once. */
    public FileConfiguration getConfig() {
        if (this.config == null) {
            this.config = YamlConfiguration.loadConfiguration(new File(this.dataFolder, "config.yml"));
        }
        return this.config;
    }
}
