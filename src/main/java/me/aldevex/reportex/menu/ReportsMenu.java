/*
 * Builds the reports inventory and decodes its items. open fills slots in repository order with
 * one item per report and puts filler in the rest. Each report item's lore ends with a marker line
 * holding the report id, which getReportId reads back when the item is clicked. The configured
 * title is used both to create the inventory and, in isReportsMenu, to recognize it. Both must
 * therefore compute it the same way.
 */
package me.aldevex.reportex.menu;

import java.util.ArrayList;
import java.util.List;

import me.aldevex.reportex.ReportEXPlugin;
import me.aldevex.reportex.model.ReportEntry;
import me.aldevex.reportex.storage.ReportRepository;
import me.aldevex.reportex.util.ColorUtil;
import me.aldevex.reportex.util.MessageUtil;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public final class ReportsMenu {

    /**
     * createReportItem writes this key followed by the id, with a colour code in front.
     * getReportId strips colours, then takes everything after the key as the id.
     */
    private static final String REPORT_ID_KEY = "report-id:";

    private final ReportEXPlugin plugin;
    private final ReportRepository repository;

    public ReportsMenu(ReportEXPlugin plugin, ReportRepository repository) {
        this.plugin = plugin;
        this.repository = repository;
    }

    public void open(Player player) {
        FileConfiguration config = plugin.getConfig();
        int configuredSize = config.getInt("menu.size", 27);
        // For example, a configured 20 becomes a 27-slot inventory.
        int size = normalizeSize(configuredSize);
        Inventory inventory = Bukkit.createInventory(null, size, ColorUtil.color(
                config.getString("menu.title", "&8Активные репорты")));

        List<ReportEntry> reports = repository.getReports();
        // Reports beyond the inventory size are not shown. With 30 reports and 27 slots, only the
        // first 27 appear.
        for (int slot = 0; slot < size; slot++) {
            if (slot < reports.size()) {
                inventory.setItem(slot, createReportItem(reports.get(slot)));
            } else {
                inventory.setItem(slot, createFillerItem());
            }
        }

        player.openInventory(inventory);
    }

    public boolean isReportsMenu(String title) {
        // The title is coloured the same way as in open, so an exact string comparison matches the
        // menu this class creates.
        return title != null && title.equals(
                ColorUtil.color(plugin.getConfig().getString("menu.title", "&8Активные репорты")));
    }

    public String getReportId(ItemStack itemStack) {
        if (itemStack == null || !itemStack.hasItemMeta()) {
            return null;
        }

        ItemMeta meta = itemStack.getItemMeta();
        if (meta == null || meta.getLore() == null) {
            return null;
        }

        // The first lore line whose stripped text starts with the key supplies the id.
        for (String line : meta.getLore()) {
            String stripped = ColorUtil.stripColors(line);
            if (stripped.startsWith(REPORT_ID_KEY)) {
                return stripped.substring(REPORT_ID_KEY.length());
            }
        }
        return null;
    }

    private ItemStack createReportItem(ReportEntry report) {
        FileConfiguration config = plugin.getConfig();
        Material material = Material.matchMaterial(config.getString("menu.item-material", "PAPER"));
        // matchMaterial returns null for an unknown name, so an invalid config value falls back to
        // paper instead of failing.
        if (material == null) {
            material = Material.PAPER;
        }

        ItemStack itemStack = new ItemStack(material);
        ItemMeta meta = itemStack.getItemMeta();
        // Without meta, the item is returned with no id line, and clicks on it are ignored by the
        // listener.
        if (meta == null) {
            return itemStack;
        }

        String formattedDate = MessageUtil.formatDate(plugin, report.getCreatedAt());
        meta.setDisplayName(ColorUtil.color(config.getString("items.report.name", "&cРепорт &7(%date%)")
                .replace("%date%", formattedDate)));

        List<String> lore = new ArrayList<String>();
        // A missing lore list yields an empty list, leaving only the id line.
        for (String line : config.getStringList("items.report.lore")) {
            lore.add(ColorUtil.color(line
                    .replace("%target%", report.getTargetName())
                    .replace("%reason%", report.getReason())
                    .replace("%reporter%", report.getReporterName())));
        }
        lore.add(ColorUtil.color("&0" + REPORT_ID_KEY + report.getId()));
        meta.setLore(lore);
        meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
        itemStack.setItemMeta(meta);
        return itemStack;
    }

    private ItemStack createFillerItem() {
        FileConfiguration config = plugin.getConfig();
        Material material = Material.matchMaterial(config.getString("menu.empty-slot-material", "GRAY_STAINED_GLASS_PANE"));
        if (material == null) {
            material = Material.GRAY_STAINED_GLASS_PANE;
        }

        ItemStack filler = new ItemStack(material);
        ItemMeta meta = filler.getItemMeta();
        if (meta != null) {
            meta.setDisplayName(ColorUtil.color(config.getString("menu.empty-slot-name", "&7Пусто")));
            filler.setItemMeta(meta);
        }
        return filler;
    }

    /**
     * Rounds up to a multiple of 9 and clamps the result to between 9 and 54. For example, -5
     * becomes 9, 20 becomes 27, 27 stays 27, and 60 rounds to 63 before being capped at 54.
     */
    private int normalizeSize(int size) {
        int normalized = Math.max(9, size);
        if (normalized % 9 != 0) {
            normalized += 9 - (normalized % 9);
        }
        return Math.min(54, normalized);
    }
}
