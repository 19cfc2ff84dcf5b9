/*
 * Handles the player report command, which takes a target name followed by a reason of one or more
 * words. The sender passes through these checks in order: is a player, has the use permission,
 * gave enough arguments, has a resolvable target, is not reporting themselves, and is off
 * cooldown. It then creates a report entry, adds it to the repository, starts the cooldown,
 * confirms to the sender and alerts every online holder of the notify permission. Tab completion
 * suggests online names for the first argument and one hint for the second.
 */
package me.aldevex.reportex.command;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import me.aldevex.reportex.ReportEXPlugin;
import me.aldevex.reportex.model.ReportEntry;
import me.aldevex.reportex.storage.ReportRepository;
import me.aldevex.reportex.util.ColorUtil;
import me.aldevex.reportex.util.MessageUtil;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public final class ReportCommand implements CommandExecutor, TabCompleter {

    private final ReportEXPlugin plugin;
    private final ReportRepository repository;
    /**
     * Maps each reporter's UUID to the epoch second from which they may report again. It is
     * written only after a successful report and exists only in memory.
     */
    private final ConcurrentMap<UUID, Long> cooldowns = new ConcurrentHashMap<UUID, Long>();

    public ReportCommand(ReportEXPlugin plugin, ReportRepository repository) {
        this.plugin = plugin;
        this.repository = repository;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        FileConfiguration config = plugin.getConfig();
        // Permission nodes and other settings are read from the config on every call, so config
        // changes take effect without rebuilding this object.
        String usePermission = config.getString("permissions.use", "reportex.use");

        if (!(sender instanceof Player)) {
            MessageUtil.send(sender, plugin, "messages.player-only");
            return true;
        }

        Player player = (Player) sender;
        if (!player.hasPermission(usePermission)) {
            MessageUtil.send(player, plugin, "messages.no-permission");
            return true;
        }

        // At least a target and one reason word are needed. For example, "Steve" alone shows
        // usage, while "Steve spam bot" gives the reason "spam bot".
        if (args.length < 2) {
            MessageUtil.send(player, plugin, "messages.usage");
            return true;
        }

        Player target = findOnlinePlayer(args[0]);
        // When this is false, a name that matches no online player is still accepted as typed. The
        // entry then gets an empty target UUID.
        boolean onlyOnlineTargets = config.getBoolean("only-online-targets", true);
        if (onlyOnlineTargets && target == null) {
            MessageUtil.send(player, plugin, "messages.unknown-player", "%target%", args[0]);
            return true;
        }

        String targetName = target != null ? target.getName() : args[0];
        // The comparison ignores case, so a player named Alex who types "alex" is rejected.
        if (player.getName().equalsIgnoreCase(targetName)) {
            MessageUtil.send(player, plugin, "messages.self-report");
            return true;
        }

        // A negative setting is clamped to 0, which makes the cooldown expire at once. With 300, a
        // report at second 1000 stores 1300. At 1299 the player sees 1 second remaining, and at
        // 1300 reporting is allowed again because the check is strictly greater-than.
        long cooldownSeconds = Math.max(0L, config.getLong("cooldown-seconds", 300L));
        long now = Instant.now().getEpochSecond();
        Long nextUse = cooldowns.get(player.getUniqueId());
        if (nextUse != null && nextUse.longValue() > now) {
            long remaining = nextUse.longValue() - now;
            MessageUtil.send(player, plugin, "messages.cooldown", "%time%", MessageUtil.formatDuration(remaining));
            return true;
        }

        String reason = join(args, 1);
        // Each report gets a fresh random UUID as its id. The creation time is in milliseconds,
        // while the cooldown uses epoch seconds.
        ReportEntry reportEntry = new ReportEntry(
                UUID.randomUUID().toString(),
                player.getUniqueId().toString(),
                player.getName(),
                target != null ? target.getUniqueId().toString() : "",
                targetName,
                reason,
                System.currentTimeMillis()
        );

        // The entry is stored before the cooldown starts and before any message is sent. A
        // rejected report therefore never starts a cooldown.
        repository.add(reportEntry);
        cooldowns.put(player.getUniqueId(), Long.valueOf(now + cooldownSeconds));
        MessageUtil.send(player, plugin, "messages.report-created", "%target%", targetName);
        notifyAdmins(player.getName(), targetName, reason);
        return true;
    }

    private void notifyAdmins(String reporter, String target, String reason) {
        String notifyPermission = plugin.getConfig().getString("permissions.notify", "reportex.notify");
        for (Player online : Bukkit.getOnlinePlayers()) {
            if (online.hasPermission(notifyPermission)) {
                MessageUtil.send(online, plugin, "messages.report-notify",
                        "%reporter%", reporter,
                        "%target%", target,
                        "%reason%", reason);
            }
        }
    }

    /**
     * An exact name match is tried first, then a case-insensitive scan of online players. The
     * first match in iteration order is returned, or null if there is none.
     */
    private Player findOnlinePlayer(String name) {
        Player exact = Bukkit.getPlayerExact(name);
        if (exact != null) {
            return exact;
        }

        for (Player online : Bukkit.getOnlinePlayers()) {
            if (online.getName().equalsIgnoreCase(name)) {
                return online;
            }
        }
        return null;
    }

    /**
     * Joins the elements from startIndex onward with single spaces. It returns an empty string
     * when startIndex is at or past the end.
     */
    private String join(String[] input, int startIndex) {
        StringBuilder builder = new StringBuilder();
        for (int i = startIndex; i < input.length; i++) {
            if (builder.length() > 0) {
                builder.append(' ');
            }
            builder.append(input[i]);
        }
        return builder.toString();
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        if (args.length == 1) {
            // The prefix match ignores case, but suggestions keep the real capitalization. An
            // empty argument matches every online player.
            String current = args[0].toLowerCase();
            List<String> suggestions = new ArrayList<String>();
            for (Player online : Bukkit.getOnlinePlayers()) {
                if (online.getName().toLowerCase().startsWith(current)) {
                    suggestions.add(online.getName());
                }
            }
            return suggestions;
        }

        if (args.length == 2) {
            // The second argument gets a single hint entry, and later arguments get no
            // suggestions.
            return Collections.singletonList(ColorUtil.stripColors("Причина"));
        }

        return Collections.emptyList();
    }
}
