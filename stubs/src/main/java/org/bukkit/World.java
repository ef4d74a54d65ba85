package org.bukkit;

/**
 * Stand-in for Bukkit's World: only its environment.
 */
public class World {
    private final Environment environment;

    /**
     * The kinds of world a server has.
     */
    public enum Environment {
        NORMAL,
        NETHER,
        THE_END
    }

    public World(Environment environment) {
        this.environment = environment;
    }

    /**
     * The kind of this world.
     */
    public Environment getEnvironment() {
        return this.environment;
    }
}
