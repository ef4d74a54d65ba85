package org.bukkit.command;

/**
 * Stand-in for Bukkit's CommandSender: whoever types a command.
 */
public interface CommandSender {
    /**
     * Shows a message to the sender.
     */
    void sendMessage(String message);
}
