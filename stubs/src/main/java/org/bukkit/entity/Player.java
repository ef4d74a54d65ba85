package org.bukkit.entity;

import java.io.PrintStream;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

/**
 * Stand-in for Bukkit's Player: a name, a location, granted permissions; messages print as
 * "[NAME] message".
 */
public class Player implements CommandSender {
    private final String name;
    private final PrintStream out;
    private final Set<String> permissions = new HashSet<>();
    private Location location;

    public Player(String name, Location location, PrintStream out) {
        this.name = name;
        this.location = location;
        this.out = out;
    }

    /** The player's name. */
    public String getName() {
        return this.name;
    }

    /** The world the player is in. */
    public World getWorld() {
        return this.location.getWorld();
    }

    /** Where the player stands. */
    public Location getLocation() {
        return this.location;
    }

    /** Moves the player. */
    public boolean teleport(Location location) {
        this.location = location;
        return true;
    }

    /** Whether the permission was granted. */
    public boolean hasPermission(String permission) {
        return this.permissions.contains(permission);
    }

    /** Grants a permission (the stand-in server's "perm" line). */
    public void addPermission(String permission) {
        this.permissions.add(permission);
    }

    /** Prints the message as "[NAME] message". */
    @Override
    public void sendMessage(String message) {
        this.out.println("[" + this.name + "] " + ChatColor.stripColor(message));
    }
}
