package org.bukkit.command;

/**
 * Stand-in for Bukkit's CommandExecutor: the plug-in's handler of a command.
 */
public interface CommandExecutor {
    /**
     * Handles a command; false makes the server show the command's usage.
     */
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
