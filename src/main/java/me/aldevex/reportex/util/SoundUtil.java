package me.aldevex.reportex.util;

import java.util.Locale;

import org.bukkit.Sound;
import org.bukkit.entity.Player;

public final class SoundUtil {

    private SoundUtil() {
    }

    /**
     * An empty or unknown sound name plays nothing, so a sound can be turned off in config.yml.
     */
    public static void playConfigured(Player player, String soundName) {
        if (soundName == null || soundName.trim().isEmpty()) {
            return;
        }
        try {
            // Locale.ROOT keeps the upper-casing the same on every default locale. Volume and
            // pitch are fixed at 1.
            player.playSound(player.getLocation(), Sound.valueOf(soundName.trim().toUpperCase(Locale.ROOT)), 1.0F, 1.0F);
        } catch (IllegalArgumentException exception) {
            // No such sound on this server version.
        }
    }
}
