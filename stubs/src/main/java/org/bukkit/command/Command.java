package org.bukkit.command;

/**
 * Stand-in for Bukkit's Command and PluginCommand: a command declared in plugin.yml.
 */
public class Command {
    private final String usage;
    private CommandExecutor executor;

    public Command(String usage) {
        this.usage = usage;
    }

    /**
     * Sets the plug-in's handler of this command.
     */
    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    /**
     * Runs the command; without a handler, or when it returns false, the sender gets the usage
     * line by line.
     */
    public void execute(CommandSender sender, String label, String[] args) {
        if (this.executor == null || !this.executor.onCommand(sender, this, label, args)) {
            for (String line : this.usage.replace("<command>", label).split("\n")) {
                sender.sendMessage(line);
            }
        }
    }
}
