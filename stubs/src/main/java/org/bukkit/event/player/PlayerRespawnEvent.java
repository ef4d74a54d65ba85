package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;

/**
 * Stand-in for Bukkit's PlayerRespawnEvent: a dead player respawns where the event says.
 */
public class PlayerRespawnEvent {
    private final Player player;
    private final boolean bedSpawn;
    private Location respawnLocation;

    public PlayerRespawnEvent(Player player, Location respawnLocation, boolean bedSpawn) {
        this.player = player;
        this.respawnLocation = respawnLocation;
        this.bedSpawn = bedSpawn;
    }

    /** The player who respawns. */
    public Player getPlayer() {
        return this.player;
    }

    /** Whether the server chose the player's bed. */
    public boolean isBedSpawn() {
        return this.bedSpawn;
    }

    /** Where the player respawns. */
    public Location getRespawnLocation() {
        return this.respawnLocation;
    }

    /** Changes where the player respawns. */
    public void setRespawnLocation(Location respawnLocation) {
        this.respawnLocation = respawnLocation;
    }
}
