package rpg.extreme.extremerandomspawn;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerRespawnEvent;

/**
 * Clase para escuchar el evento en el que se respawneó el jugador.
 */
public class RespawnListener implements Listener {
    private ExtremeRandomSpawn plugin;

    public RespawnListener(ExtremeRandomSpawn p) {
        this.plugin = p;
    }

    /**
     * Se ejecuta al renacer un jugador.
     * Comprueba si renació en una cama propia y también si debe respawnear en su SpawnPoint.
     * @param event PlayerRespawnEvent
     */
    @EventHandler
    @SuppressWarnings("unchecked")
    public void onPlayerRespawn(PlayerRespawnEvent event) {
        Player p = event.getPlayer();
        World w = p.getWorld();

        if (w.getEnvironment().equals(World.Environment.NETHER) || w.getEnvironment().equals(World.Environment.THE_END)) {
            return;
        }

        // A bed respawn is kept only when bedrespawn is true; otherwise it is replaced like any
        // other respawn.
        if (plugin.getConfig().getBoolean("bedrespawn") && event.isBedSpawn()) {
            return;
        } else {
            // With keepspawnpoint false the event's location is left as the server chose it.
            if (plugin.getConfig().getBoolean("keepspawnpoint")) {
                boolean jugadorEncontrado = false;
                // Fallback for players in no list: 0, 100, 0 in the current world.
                Location sp = new Location(w, 0, 100, 0);
                ArrayList<String> spLista = new ArrayList<String>(plugin.getSpawnPointsConfig().getKeys(false));

                for (String s : spLista) {
                    // Stops at the first spawn point listing the player, so later duplicates are
                    // ignored.
                    if (jugadorEncontrado) {
                        break;
                    }
                    List<String> jugadores = (List<String>) plugin.getSpawnPointsConfig().getList(s + ".players", new ArrayList<String>());
                    // Matched by player name, the same key ConexionListener stores on join.
                    if (jugadores.contains(p.getName())) {
                        jugadorEncontrado = true;
                        sp = plugin.getSpawnPointCoords(s, w);
                    }
                }
                event.setRespawnLocation(sp);
                return;
            }
        }
    }
}
