package org.bukkit;

/**
 * Stand-in for Bukkit's ChatColor: the colour codes the plug-in puts in its messages.
 */
public enum ChatColor {
    RED('c'),
    RESET('r');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    /**
     * The code as it stands in message text.
     */
    @Override
    public String toString() {
        return "\u00A7" + this.code;
    }

    /**
     * Removes the colour codes from a message, as a console shows it.
     */
    public static String stripColor(String text) {
        return text.replaceAll("\u00A7.", "");
    }
}
