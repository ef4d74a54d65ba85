package rpg.extreme.extremerandomspawn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Drives the plug-in through the stand-in server, as typed console lines do.
 */
class ExtremeRandomSpawnTest {
    /**
     * Tests compare with startsWith, because the usage text may go on past these two lines.
     */
    private static final String USAGE = "[Admin] /ers setspawnpoint <nombre SP>\n[Admin] /ers removespawnpoint <nombre SP>\n";

    /**
     * JUnit gives each test a new empty folder, so config.yml and SpawnPoints.yml start out
     * absent.
     */
    @TempDir
    File folder;
    /**
     * Every server started in one test writes to this same buffer; run clears it, so each result
     * holds only its own batch of lines.
     */
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private Server server;

    /** Starts the server on the plug-in's classes; Admin joins with ers.* and stands at 10.7, 70, -3.5. */
    @BeforeEach
    void start() throws Exception {
        // Loads the plug-in from target/classes, so the main classes must be compiled first; the
        // auto-flushing UTF-8 stream keeps messages such as "añadido" intact.
        this.server = new Server(new File("target/classes"), this.folder, new PrintStream(this.bytes, true, StandardCharsets.UTF_8));
        this.run("join Admin", "perm Admin ers.*", "move Admin 10.7 70 -3.5");
    }

    /**
     * Writes config.yml before the new server enables the plug-in, so onEnable reads these
     * settings while SpawnPoints.yml stays as saved.
     */
    private void restartWith(String config) throws Exception {
        Files.writeString(this.file("config.yml").toPath(), config);
        this.start();
    }

    private String run(String... lines) throws Exception {
        this.bytes.reset();
        for (String line : lines) {
            this.server.run(line);
        }
        return this.bytes.toString(StandardCharsets.UTF_8);
    }

    private File file(String name) {
        return new File(this.folder, "ExtremeRandomSpawn/" + name);
    }

    /**
     * Reads the file afresh on each call, so it shows what the plug-in wrote to disk; a missing
     * file gives an empty configuration.
     */
    private YamlConfiguration saved() {
        return YamlConfiguration.loadConfiguration(this.file("SpawnPoints.yml"));
    }

    @Test
    void enableWritesDefaultConfigAndSpawnPointsOutliveRestart() throws Exception {
        // The folder held no config.yml before the first start, so this text is what enabling the
        // plug-in wrote.
        assertEquals("enable: true\nbedrespawn: true\nkeepspawnpoint: true\n", Files.readString(this.file("config.yml").toPath()));
        this.run("as Admin ers setspawnpoint A", "join Bob");
        // After the restart Admin joins again and, not being listed yet, is appended: Bob was
        // listed at his join, Admin only now, giving [Bob, Admin].
        this.start();
        assertEquals("[Admin] [Bob, Admin]\n", this.run("as Admin ers listplayerspawnpoint A"));
    }

    @Test
    void setSpawnPointMovesItAndKeepsItsList() throws Exception {
        this.run("as Admin ers setspawnpoint A", "join Bob", "move Admin 1 2 3");
        // Setting an existing name moves the point to Admin's new place (x 1.0) but keeps its
        // players.
        assertEquals("[Admin] SpawnPoint creado!\n", this.run("as Admin ers setspawnpoint A"));
        assertEquals(1.0, this.saved().getDouble("A.x"));
        assertEquals(List.of("Bob"), this.saved().getList("A.players", List.of()));
    }

    @Test
    void removeSpawnPoint() throws Exception {
        this.run("as Admin ers setspawnpoint A");
        assertEquals("[Admin] SpawnPoint borrado!\n", this.run("as Admin ers removespawnpoint A"));
        assertFalse(this.saved().contains("A"));
    }

    @Test
    void listSpawnPointsTruncatesCoordinates() throws Exception {
        this.run("as Admin ers setspawnpoint A");
        // 10.7 gives 10 and -3.5 gives -3, so coordinates are cut toward zero; flooring would give
        // -4.
        assertEquals("[Admin] A-> X: 10  Y: 70  Z: -3\n", this.run("as Admin ers listspawnpoint"));
    }

    @Test
    void setPlayerSpawnPointMovesTheNameOutOfItsOldList() throws Exception {
        this.run("as Admin ers setspawnpoint A", "join Bob", "as Admin ers setspawnpoint B");
        assertEquals("[Admin] Bob añadido al SpawnPoint B\n", this.run("as Admin ers setplayerspawnpoint Bob B"));
        // The old entry stays as an empty list rather than being removed.
        assertEquals(List.of(), this.saved().get("A.players"));
        assertEquals(List.of("Bob"), this.saved().get("B.players"));
    }

    @Test
    void listPlayerSpawnPoint() throws Exception {
        this.run("as Admin ers setspawnpoint A", "join Bob", "join Carol");
        assertEquals("[Admin] [Bob, Carol]\n", this.run("as Admin ers listplayerspawnpoint A"));
    }

    @Test
    void joinListsSavesAndTeleportsAnUnlistedPlayer() throws Exception {
        this.run("as Admin ers setspawnpoint A");
        // Bob appears at 0, 64, 0, but the plug-in lists him under A and teleports him to A's
        // place before the server prints where he is.
        assertEquals("Bob is at NORMAL 10.7, 70.0, -3.5\n", this.run("join Bob"));
        assertEquals(List.of("Bob"), this.saved().get("A.players"));
    }

    @Test
    void respawnAtOwnSpawnPoint() throws Exception {
        this.run("as Admin ers setspawnpoint A", "join Bob", "move Bob 5 5 5");
        // The stub proposes 0, 64, 0 for a respawn without a bed; the plug-in replaces it with the
        // place of A, where Bob is listed.
        assertEquals("Bob respawns at NORMAL 10.7, 70.0, -3.5\n", this.run("respawn Bob"));
    }

    @Test
    void consoleAndPlayersWithoutPermissionAreRefused() throws Exception {
        // Bob's output is empty because no spawn point exists yet in this test.
        assertEquals("Solo los jugadores pueden usar este comando\n", this.run("ers listspawnpoint"));
        this.run("join Bob");
        assertEquals("[Bob] No tienes permisos\n", this.run("as Bob ers listspawnpoint"));
        this.run("perm Bob ers.listspawnpoint");
        assertEquals("", this.run("as Bob ers listspawnpoint"));
    }

    @Test
    void wrongArgumentsAndUnknownSubcommandsShowUsage() throws Exception {
        // A missing name gives an error plus only that subcommand's usage line.
        assertEquals("[Admin] Argumentos inválidos\n[Admin] /ers setspawnpoint <nombre SP>\n", this.run("as Admin ers setspawnpoint"));
        assertTrue(this.run("as Admin ers").startsWith(USAGE));
        assertTrue(this.run("as Admin ers foo").startsWith(USAGE));
    }

    @Test
    void unknownSpawnPointIsRefused() throws Exception {
        // Bob never joined here; a failed assignment must not add him to any list, whether or not
        // spawn points exist.
        assertEquals("[Admin] No existe el SpawnPoint 'X'\n", this.run("as Admin ers setplayerspawnpoint Bob X"));
        this.run("as Admin ers setspawnpoint A");
        assertEquals("[Admin] No existe el SpawnPoint 'X'\n", this.run("as Admin ers setplayerspawnpoint Bob X"));
        assertEquals("[Admin] No existe este SpawnPoint\n", this.run("as Admin ers removespawnpoint X"));
        assertEquals(List.of(), this.saved().getList("A.players", List.of()));
    }

    @Test
    void joinLeavesNetherPlayersListedPlayersAndPlayersWithoutSpawnPointsWhereTheyAre() throws Exception {
        // With no spawn point yet, Bob stays at 0, 64, 0, and the nether player Carol is not
        // moved.
        assertEquals("Bob is at NORMAL 0.0, 64.0, 0.0\n", this.run("join Bob"));
        this.run("as Admin ers setspawnpoint A");
        assertEquals("Carol is at NETHER 0.0, 64.0, 0.0\n", this.run("join Carol NETHER"));
        // Dan's first join lists and moves him; his second join, already listed, leaves him at 0,
        // 64, 0, and the final list holds Dan once and no Carol.
        this.run("join Dan");
        assertEquals("Dan is at NORMAL 0.0, 64.0, 0.0\n", this.run("join Dan"));
        assertEquals(List.of("Dan"), this.saved().get("A.players"));
    }

    @Test
    void respawnFollowsBedAndKeepSpawnPointSettings() throws Exception {
        this.run("as Admin ers setspawnpoint A", "join Bob", "move Bob 5 5 5");
        // With bedrespawn true a bed respawn keeps the bed spot; Admin is unlisted, and his
        // respawn point becomes 0, 100, 0 rather than the stub's 0, 64, 0.
        assertEquals("Bob respawns at NORMAL 5.0, 5.0, 5.0\n", this.run("respawn Bob bed"));
        assertEquals("Admin respawns at NORMAL 0.0, 100.0, 0.0\n", this.run("respawn Admin"));
        // split drops the join line and keeps only the respawn line.
        assertEquals("Carol respawns at NETHER 0.0, 64.0, 0.0\n", this.run("join Carol NETHER", "respawn Carol").split("\n", 2)[1]);
        // With bedrespawn false, even a bed respawn is sent to A's place.
        this.restartWith("enable: true\nbedrespawn: false\nkeepspawnpoint: true\n");
        assertEquals("Bob respawns at NORMAL 10.7, 70.0, -3.5\n", this.run("join Bob", "move Bob 5 5 5", "respawn Bob bed").split("\n", 2)[1]);
        // With keepspawnpoint false, a listed player respawns at the stub's 0, 64, 0.
        this.restartWith("enable: true\nbedrespawn: false\nkeepspawnpoint: false\n");
        assertEquals("Bob respawns at NORMAL 0.0, 64.0, 0.0\n", this.run("join Bob", "respawn Bob").split("\n", 2)[1]);
    }

    @Test
    void disabledPluginRegistersNothing() throws Exception {
        this.run("as Admin ers setspawnpoint A");
        // A is still saved on disk, yet the command answers only with its usage, and join and
        // respawn keep the stub's points.
        this.restartWith("enable: false\n");
        assertTrue(this.run("as Admin ers listspawnpoint").startsWith(USAGE));
        assertEquals("Bob is at NORMAL 0.0, 64.0, 0.0\n", this.run("join Bob"));
        assertEquals("Bob respawns at NORMAL 0.0, 64.0, 0.0\n", this.run("respawn Bob"));
    }
}
