/*
 * Runs the "ers" command for players: the first argument picks one of five subcommands, which read
 * or edit the spawn point configuration held by the plugin. Changes are written back to
 * SpawnPoints.yml after each successful edit. Each subcommand checks its argument count first,
 * then the "ers.*" permission or its own node, and then acts. It returns true so that Bukkit does
 * not also print the usage line. Spawn points are top-level keys, each holding x, y, z and a
 * players list of names, and setplayerspawnpoint keeps a name in a single list by removing it
 * before adding it.
 */
package rpg.extreme.extremerandomspawn;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Clase para manejar los comandos recibidos.
 */
public class CommandErs implements CommandExecutor {
    /**
     * Shared plugin instance; every subcommand reads, writes and saves the same in-memory spawn
     * point configuration through it.
     */
    private ExtremeRandomSpawn plugin;

    public CommandErs(ExtremeRandomSpawn p) {
        this.plugin = p;
    }

    /**
     * Se ejecuta al recibir un comando.
     */
    @Override
    @SuppressWarnings("unchecked")
    public boolean onCommand(CommandSender cs, Command cmnd, String label, String[] args) {
        // Console and other non-player senders get a message and true, because every subcommand
        // needs a Player for permissions and location.
        if (cs instanceof Player) {
            if (args.length == 0) {
                // Returning false makes Bukkit print the command's usage text.
                return false;
            } else {
                // The subcommand is compared case-sensitively, so "SetSpawnPoint" matches nothing
                // and ends at the final return false.
                if (args[0].equals("setplayerspawnpoint")) {
                    // Expects the subcommand, a player name and a spawn point name, e.g. "/ers
                    // setplayerspawnpoint Steve norte" gives args[1]="Steve" and args[2]="norte".
                    if (args.length == 3) {
                        Player p = (Player)cs;
                        if (p.hasPermission("ers.*") || p.hasPermission("ers.setplayerspawnpoint")) {
                            // With false, getKeys returns only top-level keys, which are the spawn
                            // point names, not their x, y, z or players children.
                            Set<String> sp = plugin.getSpawnPointsConfig().getKeys(false);
                            // An empty key set means no spawn points exist, so the else branch
                            // reports the requested one as missing.
                            if (!sp.isEmpty()) {
                                if (!sp.contains(args[2])) {
                                    p.sendMessage(ChatColor.RED + "No existe el SpawnPoint '" + args[2] + "'");
                                    return true;
                                }
                                // Removes the name from the first list that holds it and stops, so
                                // the player moves rather than being listed under two spawn
                                // points.
                                for (String s : sp) {
                                    // A spawn point without a players path yields the supplied
                                    // empty list instead of null.
                                    List<String> jugadores = (List<String>) plugin.getSpawnPointsConfig().getList(s + ".players", new ArrayList<>());
                                    if (jugadores.contains(args[1])) {
                                        jugadores.remove(args[1]);
                                        // Writes the shortened list back so the removal is part of
                                        // what is saved below.
                                        plugin.getSpawnPointsConfig().set(s + ".players", jugadores);
                                        break;
                                    }
                                }
                                // Read after the removal loop, so if the target is the player's
                                // current spawn point the name is removed and re-added once, not
                                // duplicated.
                                List<String> aux = (List<String>) plugin.getSpawnPointsConfig().getList(args[2] + ".players", new ArrayList<>());
                                aux.add(args[1]);
                                plugin.getSpawnPointsConfig().set(args[2] + ".players", aux);
                                p.sendMessage(args[1] + " añadido al SpawnPoint " + args[2]);
                                plugin.saveSpawnPointsConfig();
                                return true;
                            } else {
                                p.sendMessage(ChatColor.RED + "No existe el SpawnPoint '" + args[2] + "'");
                                return true;
                            }
                        } else {
                            p.sendMessage(ChatColor.RED + "No tienes permisos");
                            return true;
                        }
                    } else {
                        cs.sendMessage(ChatColor.RED + "Argumentos inválidos");
                        cs.sendMessage(ChatColor.RED + "/ers setplayerspawnpoint <nombre jugador> <nombre SP>");
                        return true;
                    }
                } else if (args[0].equals("listplayerspawnpoint")) {
                    if (args.length == 2) {
                        Player p = (Player)cs;
                        if (p.hasPermission("ers.*") || p.hasPermission("ers.listplayerspawnpoint")) {
                            // An unknown spawn point name falls back to the empty default and
                            // prints "[]" rather than an error.
                            List<String> listaJugadores = (List<String>) plugin.getSpawnPointsConfig().getList(args[1] + ".players", new ArrayList<>());
                            p.sendMessage(listaJugadores.toString());
                            return true;
                        } else {
                            p.sendMessage(ChatColor.RED + "No tienes permisos");
                            return true;
                        }
                    } else {
                        cs.sendMessage(ChatColor.RED + "Argumentos inválidos");
                        cs.sendMessage(ChatColor.RED + "/ers listplayerspawnpoint <nombre SP>");
                        return true;
                    }
                } else if (args[0].equals("setspawnpoint")) {
                    if (args.length == 2) {
                        Player p = (Player)cs;
                        if (p.hasPermission("ers.*") || p.hasPermission("ers.setspawnpoint")) {
                            Location posActual = p.getLocation();
                            // Only x, y and z of the player's position are stored; the world, yaw
                            // and pitch are not.
                            plugin.setSpawnPointCoords(args[1], posActual);
                            // Only a new spawn point gets an empty player list; moving an existing
                            // one keeps its players. getList reads the empty section as an empty list.
                            if (!plugin.getSpawnPointsConfig().contains(args[1] + ".players")) {
                                plugin.getSpawnPointsConfig().createSection(args[1] + ".players");
                            }
                            plugin.saveSpawnPointsConfig();
                            p.sendMessage("SpawnPoint creado!");
                            return true;
                        } else {
                            p.sendMessage(ChatColor.RED + "No tienes permisos");
                            return true;
                        }
                    } else {
                        cs.sendMessage(ChatColor.RED + "Argumentos inválidos");
                        cs.sendMessage(ChatColor.RED + "/ers setspawnpoint <nombre SP>");
                        return true;
                    }
                } else if (args[0].equals("removespawnpoint")) {
                    if (args.length == 2) {
                        Player p = (Player)cs;
                        if (p.hasPermission("ers.*") || p.hasPermission("ers.removespawnpoint")) {
                            // Setting the key to null deletes the whole section, coordinates and
                            // player list together. Its players are then in no list and get a
                            // random spawn point on their next join.
                            if (plugin.getSpawnPointsConfig().contains(args[1])) {
                                plugin.getSpawnPointsConfig().set(args[1], null);
                                plugin.saveSpawnPointsConfig();
                                p.sendMessage("SpawnPoint borrado!");
                                return true;
                            } else {
                                p.sendMessage(ChatColor.RED + "No existe este SpawnPoint");
                                return true;
                            }
                        } else {
                            p.sendMessage(ChatColor.RED + "No tienes permisos");
                            return true;
                        }
                    } else {
                        cs.sendMessage(ChatColor.RED + "Argumentos inválidos");
                        cs.sendMessage(ChatColor.RED + "/ers removespawnpoint <nombre SP>");
                        return true;
                    }
                } else if (args[0].equals("listspawnpoint")) {
                    if (args.length == 1) {
                        Player p = (Player)cs;
                        if (p.hasPermission("ers.*") || p.hasPermission("ers.listspawnpoint")) {
                            Set<String> sp = plugin.getSpawnPointsConfig().getKeys(false);
                            for (String s : sp) {
                                // getInt truncates the stored doubles toward zero, so x 120.7 is
                                // shown as 120 and -5.7 as -5.
                                p.sendMessage(ChatColor.RED + s + ChatColor.RESET + "-> " + "X: " + plugin.getSpawnPointsConfig().getInt(s + ".x") + "  Y: " + plugin.getSpawnPointsConfig().getInt(s + ".y") + "  Z: " + plugin.getSpawnPointsConfig().getInt(s + ".z"));
                            }
                            return true;
                        } else {
                            p.sendMessage(ChatColor.RED + "No tienes permisos");
                            return true;
                        }
                    } else {
                        cs.sendMessage(ChatColor.RED + "Argumentos inválidos");
                        cs.sendMessage(ChatColor.RED + "/ers listspawnpoint");
                        return true;
                    }
                }
            }
            // Reached only for an unrecognised subcommand, so Bukkit shows the usage text.
            return false;
        } else {
            cs.sendMessage("Solo los jugadores pueden usar este comando");
            return true;
        }
    }
}
