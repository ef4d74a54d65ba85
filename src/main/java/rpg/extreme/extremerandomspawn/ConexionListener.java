package rpg.extreme.extremerandomspawn;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

/**
 * Clase para escuchar eventos de conexión de jugadores.
 */
public class ConexionListener implements Listener {
    private ExtremeRandomSpawn plugin;

    public ConexionListener(ExtremeRandomSpawn p) {
        this.plugin = p;
    }

    /**
     * Se ejecuta al conectarse un jugador.
     * Comprueba si está en la lista de algun SpawnPoint; si no está lo añade a uno aleatorio.
     * En caso de iniciar en el End o el Nether, no comprueba nada y tampoco lo teletransporta.
     * @param event PlayerJoinEvent
     */
    @EventHandler
    @SuppressWarnings("unchecked")
    public void onPlayerJoin(PlayerJoinEvent event) {
        Player p = event.getPlayer();
        World w = p.getWorld();
        
        if (!w.getEnvironment().equals(World.Environment.NETHER) && !w.getEnvironment().equals(World.Environment.THE_END)) {
            // Copied into a list so a spawn point can be picked by index.
            ArrayList<String> spLista = new ArrayList<>(plugin.getSpawnPointsConfig().getKeys(false));
            
            for (String s : spLista) {
                List<String> jugadores = (List<String>) plugin.getSpawnPointsConfig().getList(s + ".players", new ArrayList<>());
                // Membership is keyed by the player's name, the one typed in the command.
                if (jugadores.contains(p.getName())) {
                    return;
                }
            }

            int numSP = spLista.size();
            // Sin SpawnPoints no hay a donde enviar al jugador
            if (numSP == 0) {
                return;
            }

            Random randomSP = new Random();
            // nextInt(numSP) yields 0 to numSP-1, e.g. three spawn points give 0, 1 or 2.
            int posSP = randomSP.nextInt(numSP);
            String sp = spLista.get(posSP);

            List<String> aux = (List<String>) plugin.getSpawnPointsConfig().getList(sp + ".players", new ArrayList<>());
            aux.add(p.getName());
            plugin.getSpawnPointsConfig().set(sp + ".players", aux);
            // Saved before the teleport so the assignment persists even if the teleport fails.
            plugin.saveSpawnPointsConfig();
            // Placed in the player's current world with yaw and pitch 0; only x, y, z are stored.
            Location spawn = plugin.getSpawnPointCoords(sp, w);

            p.teleport(spawn);
            return;
        }
    }
}
