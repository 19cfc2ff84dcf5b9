/*
 * Guards the reports menu and turns clicks on report items into admin decisions. The menu is
 * recognized purely by its title, and every click and drag inside it is cancelled so items cannot
 * be moved. A right or left click on a report item in the top inventory removes that report and
 * handles it as confirmed or false. Each decision messages the admin, tells the reporter if they
 * are online and plays a configured sound. The menu is then reopened on the next tick so it shows
 * the remaining reports.
 */
package me.aldevex.reportex.listener;

import me.aldevex.reportex.ReportEXPlugin;
import me.aldevex.reportex.menu.ReportsMenu;
import me.aldevex.reportex.model.ReportEntry;
import me.aldevex.reportex.storage.ReportRepository;
import me.aldevex.reportex.util.MessageUtil;
import me.aldevex.reportex.util.SoundUtil;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.inventory.InventoryType;

public final class ReportsMenuListener implements Listener {

    private final ReportEXPlugin plugin;
    private final ReportRepository repository;
    private final ReportsMenu reportsMenu;

    public ReportsMenuListener(ReportEXPlugin plugin, ReportRepository repository, ReportsMenu reportsMenu) {
        this.plugin = plugin;
        this.repository = repository;
        this.reportsMenu = reportsMenu;
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        if (!(event.getWhoClicked() instanceof Player)) {
            return;
        }

        // Any inventory whose title equals the configured menu title is treated as the menu.
        if (!reportsMenu.isReportsMenu(event.getView().getTitle())) {
            return;
        }

        // The click is cancelled before the slot checks, so clicks in the player's own inventory
        // below the menu are blocked too.
        event.setCancelled(true);
        if (event.getClickedInventory() == null || event.getClickedInventory().getType() == InventoryType.PLAYER) {
            return;
        }
        if (event.getCurrentItem() == null) {
            return;
        }

        // Filler items carry no id line in their lore, so clicking them returns null here and does
        // nothing.
        String reportId = reportsMenu.getReportId(event.getCurrentItem());
        if (reportId == null) {
            return;
        }

        // The entry may already have been removed, for example by another admin with the same menu
        // open. A stale item is then ignored.
        ReportEntry entry = repository.find(reportId);
        if (entry == null) {
            return;
        }

        final Player admin = (Player) event.getWhoClicked();
        if (event.isRightClick()) {
            repository.remove(reportId);
            MessageUtil.send(admin, plugin, "messages.report-resolved-admin");
            notifyReporter(entry, true);
            SoundUtil.playConfigured(admin, plugin.getConfig().getString("menu.resolved-sound", "ENTITY_PLAYER_LEVELUP"));
            // Bukkit does not support opening another inventory from inside a click handler, so
            // the refresh is scheduled as a main-thread task for the next tick.
            Bukkit.getScheduler().runTask(plugin, new Runnable() {
                @Override
                public void run() {
                    reportsMenu.open(admin);
                }
            });
            return;
        }

        // Click types that are neither right nor left only stay cancelled and trigger no decision.
        if (event.isLeftClick()) {
            repository.remove(reportId);
            MessageUtil.send(admin, plugin, "messages.report-false-admin");
            notifyReporter(entry, false);
            SoundUtil.playConfigured(admin, plugin.getConfig().getString("menu.false-report-sound", "BLOCK_NOTE_BLOCK_BASS"));
            Bukkit.getScheduler().runTask(plugin, new Runnable() {
                @Override
                public void run() {
                    reportsMenu.open(admin);
                }
            });
        }
    }

    @EventHandler
    public void onInventoryDrag(InventoryDragEvent event) {
        // Drags are cancelled so items cannot be spread across menu slots.
        if (reportsMenu.isReportsMenu(event.getView().getTitle())) {
            event.setCancelled(true);
        }
    }

    private void notifyReporter(ReportEntry entry, boolean resolved) {
        // The reporter is looked up by stored name first, then by UUID among online players, which
        // catches a current name that differs from the stored one. Offline reporters get no
        // message.
        Player reporter = Bukkit.getPlayerExact(entry.getReporterName());
        if (reporter == null) {
            for (Player online : Bukkit.getOnlinePlayers()) {
                if (online.getUniqueId().toString().equals(entry.getReporterUuid())) {
                    reporter = online;
                    break;
                }
            }
        }

        if (reporter == null) {
            return;
        }

        if (resolved) {
            MessageUtil.send(reporter, plugin, "messages.report-resolved-reporter", "%target%", entry.getTargetName());
        } else {
            MessageUtil.send(reporter, plugin, "messages.report-false-reporter", "%target%", entry.getTargetName());
        }
    }
}
