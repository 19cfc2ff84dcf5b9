// Stand-in for the Bukkit API.
package org.bukkit;

import java.util.Locale;

/**
 * Only the materials that ReportEX and its config.yml name.
 */
public enum Material {
    PAPER,
    GRAY_STAINED_GLASS_PANE;

    public static Material matchMaterial(String name) {
        try {
            // Unlike Bukkit, this drops no "minecraft:" prefix.
            return valueOf(name.trim().toUpperCase(Locale.ROOT).replace(' ', '_'));
        } catch (IllegalArgumentException exception) {
            return null;
        }
    }
}
