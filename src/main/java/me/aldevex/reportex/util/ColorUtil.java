package me.aldevex.reportex.util;

import org.bukkit.ChatColor;

/**
 * Texts in config.yml write colours with '&', which the game does not read itself.
 */
public final class ColorUtil {

    private ColorUtil() {
    }

    /**
     * Only '&' followed by a colour or format code changes, so "&z" or a trailing '&' stays as
     * written.
     */
    public static String color(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }

    /**
     * Turns '&' codes first, so both written and already turned codes are removed.
     */
    public static String stripColors(String text) {
        return ChatColor.stripColor(color(text));
    }
}
