package rpg.extreme.extremerandomspawn;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Level;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Clase principal del plugin.
 */
public class ExtremeRandomSpawn extends JavaPlugin {
    private FileConfiguration spawnPointsConfig = null;
    private File spawnPointsConfigFile = null;

    /**
     * Se ejecuta al iniciar el plugin.
     */
    @Override
    public void onEnable() {        
        // Writes the bundled config.yml only when the data folder has none.
        this.saveDefaultConfig();
        // Spawn points are loaded before the listeners that read them are registered.
        this.reloadSpawnPointsConfig();

        // With enable false neither listener nor the command executor is registered. getCommand
        // returns null unless "ers" is declared in plugin.yml.
        if (this.getConfig().getBoolean("enable")) {
            PluginManager pluginManager = this.getServer().getPluginManager();
            pluginManager.registerEvents(new ConexionListener(this), this);
            pluginManager.registerEvents(new RespawnListener(this), this);

            this.getCommand("ers").setExecutor(new CommandErs(this));
        }
    }

    /**
     * Se ejecuta al finalizar el plugin.
     */
    @Override
    public void onDisable() {
    }

    /**
     * Guarda una posición proporcionada en el archivo SpawnPoints.yml bajo el nombre dado.
     * @param name Nombre con el que se guardará el SpawnPoint
     * @param pos Posición proporcionada que se le querrá asignar al SpawnPoint
     */
    public void setSpawnPointCoords(String name, Location pos) {
        // Only x, y and z are kept; world, yaw and pitch of the location are dropped.
        double x = pos.getX();
        double y = pos.getY();
        double z = pos.getZ();

        // Si ya existe, se sobreescriben las coordenadas
        if (this.getSpawnPointsConfig().contains(name)) {
            this.getSpawnPointsConfig().set(name + ".x", x);
            this.getSpawnPointsConfig().set(name + ".y", y);
            this.getSpawnPointsConfig().set(name + ".z", z);
        } else {
            // The section is only created for new names, so an existing players entry survives the
            // overwrite above.
            this.getSpawnPointsConfig().createSection(name);
            this.getSpawnPointsConfig().set(name + ".x", x);
            this.getSpawnPointsConfig().set(name + ".y", y);
            this.getSpawnPointsConfig().set(name + ".z", z);
        }
    }

    /**
     * Recupera la posición guardada en el archivo SpawnPoints.yml bajo el nombre dado.
     * @param name Nombre con el que se guardó el SpawnPoint
     * @param w Mundo en el que se encontrará el punto
     * @return Location Posición guardada
     */
    public Location getSpawnPointCoords(String name, World w) {
        // An unknown name yields 0, 0, 0 in the given world rather than null.
        Location pos = new Location(w, 0, 0, 0);

        if (this.getSpawnPointsConfig().contains(name)) {
            pos.setX(this.getSpawnPointsConfig().getDouble(name + ".x"));
            pos.setY(this.getSpawnPointsConfig().getDouble(name + ".y"));
            pos.setZ(this.getSpawnPointsConfig().getDouble(name + ".z"));
        }

        return pos;
    }

    /**
     * Devuelve el archivo de configuración del archivo SpawnPoints.yml.
     * @return File spawnPointsConfigFile
     */
    public File getSpawnPointsConfigFile() {
        return this.spawnPointsConfigFile;
    }

    /**
     * Recarga el archivo de configuración del archivo SpawnPoints.yml por si sufriera cambios.
     */
    public void reloadSpawnPointsConfig() {
        if (this.spawnPointsConfigFile == null) {
            this.spawnPointsConfigFile = new File(this.getDataFolder(), "SpawnPoints.yml");
        }
        this.spawnPointsConfig = YamlConfiguration.loadConfiguration(this.spawnPointsConfigFile);

        // Paths missing from the file are read from the SpawnPoints.yml bundled in the jar.
        InputStream defConfigStream = this.getResource("SpawnPoints.yml");
        if (defConfigStream != null) {
            YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
            this.spawnPointsConfig.setDefaults(defConfig);
        }
    }

    /**
     * Devuelve la configuración del archivo SpawnPoints.yml.
     * @return FileConfiguration spawnPointsConfig
     */
    public FileConfiguration getSpawnPointsConfig() {
        if (this.spawnPointsConfig == null) {
            this.reloadSpawnPointsConfig();
        }
        return this.spawnPointsConfig;
    }

    /**
     * Guarda la configuración en el archivo SpawnPoints.yml.
     */
    public void saveSpawnPointsConfig() {
        // Nothing is written until the file has been loaded at least once.
        if (this.spawnPointsConfig == null || this.spawnPointsConfigFile == null) {
            return;
        }
        try {
            this.getSpawnPointsConfig().save(this.spawnPointsConfigFile);
        } catch (IOException ex) {
            // A failed write is only logged; the in-memory changes remain and are written by the
            // next successful save.
            this.getLogger().log(Level.SEVERE, "No se puede guardar la configuración en " + this.spawnPointsConfigFile, ex);
        }
    }
}
