package org.bukkit;

/**
 * Stand-in for Bukkit's Location: a point in a world.
 */
public class Location {
    private final World world;
    private double x;
    private double y;
    private double z;

    public Location(World world, double x, double y, double z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** The world of this point. */
    public World getWorld() {
        return this.world;
    }

    /** The x coordinate. */
    public double getX() {
        return this.x;
    }

    /** The y coordinate. */
    public double getY() {
        return this.y;
    }

    /** The z coordinate. */
    public double getZ() {
        return this.z;
    }

    /** Sets the x coordinate. */
    public void setX(double x) {
        this.x = x;
    }

    /** Sets the y coordinate. */
    public void setY(double y) {
        this.y = y;
    }

    /** Sets the z coordinate. */
    public void setZ(double z) {
        this.z = z;
    }

    /** The world's environment and the coordinates, as the stand-in server prints them. */
    @Override
    public String toString() {
        return this.world.getEnvironment() + " " + this.x + ", " + this.y + ", " + this.z;
    }
}
