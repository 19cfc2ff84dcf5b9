package me.aldevex.reportex.util;

import java.text.SimpleDateFormat;
import java.util.Date;

import me.aldevex.reportex.ReportEXPlugin;

import org.bukkit.command.CommandSender;

/**
 * Sends the messages that config.yml holds, read on each call so a reload takes effect at once.
 */
public final class MessageUtil {

    private MessageUtil() {
    }

    /**
     * Replacements come in pairs: placeholder, then value. A missing message is sent as its path.
     */
    public static void send(CommandSender sender, ReportEXPlugin plugin, String path, String... replacements) {
        String message = plugin.getConfig().getString(path, path);
        // An odd last replacement has no value and is skipped. A value can still be changed by a
        // later placeholder.
        for (int i = 0; i + 1 < replacements.length; i += 2) {
            message = message.replace(replacements[i], replacements[i + 1]);
        }
        // Colours are turned after replacing, so '&' codes inside a value are turned too.
        sender.sendMessage(ColorUtil.color(message));
    }

    /**
     * For example, 299 seconds give "4 мин. 59 сек." and 59 give "59 сек.".
     */
    public static String formatDuration(long seconds) {
        long minutes = seconds / 60;
        if (minutes == 0) {
            return seconds + " сек.";
        }
        return minutes + " мин. " + (seconds % 60) + " сек.";
    }

    public static String formatDate(ReportEXPlugin plugin, long epochMillis) {
        String pattern = plugin.getConfig().getString("date-format", "dd.MM.yyyy HH:mm");
        // A new formatter is made on each call because SimpleDateFormat must not be shared between
        // threads. An invalid pattern throws IllegalArgumentException.
        return new SimpleDateFormat(pattern).format(new Date(epochMillis));
    }
}
