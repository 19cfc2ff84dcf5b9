/*
 * Routes the reports command, and every use first needs the admin permission, whose name is read
 * from config.yml on each call so that a reload can change it at once. With reload as the first
 * argument it rereads config.yml and then the stored reports through the repository. Any other
 * input opens the reports menu, which needs a player. Tab completion offers reload only to holders
 * of the permission.
 */
package me.aldevex.reportex.command;

import java.util.Collections;
import java.util.List;

import me.aldevex.reportex.ReportEXPlugin;
import me.aldevex.reportex.menu.ReportsMenu;
import me.aldevex.reportex.storage.ReportRepository;
import me.aldevex.reportex.util.MessageUtil;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

/**
 * Handles /reports and /reports reload. The console may reload, as that needs no menu.
 */
public final class ReportsCommand implements CommandExecutor, TabCompleter {

    private final ReportEXPlugin plugin;
    private final ReportsMenu reportsMenu;
    private final ReportRepository repository;

    public ReportsCommand(ReportEXPlugin plugin, ReportsMenu reportsMenu, ReportRepository repository) {
        this.plugin = plugin;
        this.reportsMenu = reportsMenu;
        this.repository = repository;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!sender.hasPermission(adminPermission())) {
            MessageUtil.send(sender, plugin, "messages.no-permission");
            return true;
        }

        // Any other first argument, and any words after reload, are ignored, so /reports foo still
        // opens the menu.
        if (args.length > 0 && args[0].equalsIgnoreCase("reload")) {
            // The config goes first, because the repository reads the reports file name from it.
            plugin.reloadConfig();
            repository.load();
            MessageUtil.send(sender, plugin, "messages.reload");
            return true;
        }

        if (!(sender instanceof Player)) {
            MessageUtil.send(sender, plugin, "messages.player-only");
            return true;
        }

        reportsMenu.open((Player) sender);
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        // The typed prefix is lower-cased, so re and RE both match; a second or later argument
        // gets no suggestion.
        if (args.length == 1 && sender.hasPermission(adminPermission()) && "reload".startsWith(args[0].toLowerCase())) {
            return Collections.singletonList("reload");
        }
        return Collections.emptyList();
    }

    private String adminPermission() {
        // Falls back to reportex.admin when config.yml has no permissions.admin entry.
        return plugin.getConfig().getString("permissions.admin", "reportex.admin");
    }
}
