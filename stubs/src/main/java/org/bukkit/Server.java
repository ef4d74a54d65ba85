/*
 * Unlike Bukkit, where Server is an interface that the game implements, this class itself reads
 * plugin.yml from the plug-in's classpath, builds the main class and calls init and then onEnable.
 * It then turns console lines into joins, moves, permission grants, respawns or commands.
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in game server, not Bukkit's: it loads one plug-in from its jar (or classes folder) as
 * plugin.yml says and drives it from console lines, as the README lists them.
 */
public class Server {
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, Command> commands = new HashMap<>();
    private final Map<String, Player> players = new HashMap<>();
    private final Map<World.Environment, World> worlds = new EnumMap<>(World.Environment.class);
    private final PrintStream out;
    private final CommandSender console;
    private final JavaPlugin plugin;

    /**
     * Loads the plug-in, gives it a data folder named after it in the folder, and enables it.
     */
    public Server(File pluginFile, File folder, PrintStream out) throws Exception {
        this.out = out;
        this.console = message -> out.println(ChatColor.stripColor(message));
        ClassLoader loader = new URLClassLoader(new URL[] {pluginFile.toURI().toURL()}, Server.class.getClassLoader());
        YamlConfiguration description = YamlConfiguration.loadConfiguration(loader.getResourceAsStream("plugin.yml"));
        for (Object name : ((Map<?, ?>) description.get("commands")).keySet()) {
            this.commands.put(name.toString(), new Command(String.valueOf(description.get("commands." + name + ".usage"))));
        }
        this.plugin = (JavaPlugin) loader.loadClass(description.get("main").toString()).getDeclaredConstructor().newInstance();
        this.plugin.init(this, new File(folder, description.get("name").toString()));
        this.plugin.onEnable();
    }

    /**
     * Starts the server: java -jar SERVER.jar PLUGIN.jar, then console lines on standard input.
     */
    public static void main(String[] args) throws Exception {
        File jar = new File(args[0]).getAbsoluteFile();
        Server server = new Server(jar, jar.getParentFile(), System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.equals("stop"); line = in.readLine()) {
            try {
                server.run(line);
            } catch (Exception ex) {
                System.out.println("Error: " + ex);
            }
        }
        server.stop();
    }

    /** The events' dispatcher. */
    public PluginManager getPluginManager() {
        return this.pluginManager;
    }

    /** A command that plugin.yml declares, or null. */
    public Command getCommand(String name) {
        return this.commands.get(name);
    }

    /**
     * Runs one console line: join, move, perm, as, respawn, or a command typed at the console.
     */
    public void run(String line) throws ReflectiveOperationException {
        String[] words = line.trim().split("\\s+");
        switch (words[0]) {
            case "join":
                World world = this.worlds.computeIfAbsent(World.Environment.valueOf(words.length > 2 ? words[2] : "NORMAL"), World::new);
                Player joining = new Player(words[1], new Location(world, 0, 64, 0), this.out);
                this.players.put(words[1], joining);
                this.pluginManager.callEvent(new PlayerJoinEvent(joining));
                this.out.println(words[1] + " is at " + joining.getLocation());
                break;
            case "move":
                Player moving = this.players.get(words[1]);
                moving.teleport(new Location(moving.getWorld(), Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4])));
                break;
            case "perm":
                this.players.get(words[1]).addPermission(words[2]);
                break;
            case "as":
                this.dispatch(this.players.get(words[1]), Arrays.copyOfRange(words, 2, words.length));
                break;
            case "respawn":
                Player dead = this.players.get(words[1]);
                boolean bed = words.length > 2 && words[2].equals("bed");
                // Without a bed the respawn point is 0, 64, 0 in the player's current world,
                // unlike a real server, which sends the player to a world's spawn point.
                PlayerRespawnEvent event = new PlayerRespawnEvent(dead, bed ? dead.getLocation() : new Location(dead.getWorld(), 0, 64, 0), bed);
                this.pluginManager.callEvent(event);
                dead.teleport(event.getRespawnLocation());
                this.out.println(words[1] + " respawns at " + dead.getLocation());
                break;
            default:
                this.dispatch(this.console, words);
        }
    }

    /**
     * Disables the plug-in.
     */
    public void stop() {
        this.plugin.onDisable();
    }

    // Hands a typed command, label first, to the command of that name.
    private void dispatch(CommandSender sender, String[] words) {
        Command command = this.commands.get(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command: " + words[0]);
        } else {
            command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        }
    }
}
