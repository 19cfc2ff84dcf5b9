/*
 * Keeps player reports in a copy-on-write list in memory and mirrors them to a YAML file in the
 * plugin's data folder. The file name comes from the `reports-file` config value and defaults to
 * `reports.yml`. `load` rebuilds the list from the file and sorts it newest first. `add` and
 * `remove` change the list and then rewrite the whole file through `save`. Readers get a snapshot
 * copy, so callers never see later changes.
 */
package me.aldevex.reportex.storage;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import me.aldevex.reportex.ReportEXPlugin;
import me.aldevex.reportex.model.ReportEntry;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;

public final class ReportRepository {
    private final ReportEXPlugin plugin;
    /**
     * Index 0 holds the newest report; a copy-on-write list lets readers iterate while a writer
     * replaces the array.
     */
    private final List<ReportEntry> reports = new CopyOnWriteArrayList<>();

    public ReportRepository(ReportEXPlugin plugin) {
        this.plugin = plugin;
    }

    public void load() {
        // Clearing first keeps a reload from duplicating entries.
        reports.clear();

        File file = this.getReportsFile();

        if (!file.exists()) {
            // The list was just cleared, so this creates a file with no reports; the next load
            // finds no section and returns.
            this.save();
            return;
        }

        YamlConfiguration configuration = YamlConfiguration.loadConfiguration(file);
        ConfigurationSection section = configuration.getConfigurationSection("reports");

        if (section == null) {
            return;
        }

        for (String id : section.getKeys(false)) {
            ConfigurationSection reportSection = section.getConfigurationSection(id);

            if (reportSection == null) {
                continue;
            }

            // Missing text keys fall back to the defaults shown, and a missing `created-at` reads
            // as 0, so such entries sort last.
            this.reports.add(new ReportEntry(
                    id,
                    reportSection.getString("reporter-uuid", ""),
                    reportSection.getString("reporter-name", "Unknown"),
                    reportSection.getString("target-uuid", ""),
                    reportSection.getString("target-name", "Unknown"),
                    reportSection.getString("reason", "No reason"),
                    reportSection.getLong("created-at")
            ));
        }

        // Newest reports first
        this.reports.sort(Comparator.comparingLong(ReportEntry::getCreatedAt).reversed());
    }

    /**
     * Every YAML key is a report id, so if two entries share an id, the later one in list order
     * wins in the file.
     */
    public void save() {
        File file = this.getReportsFile();
        YamlConfiguration configuration = new YamlConfiguration();

        for (ReportEntry report : this.reports) {
            String base = "reports." + report.getId();
            configuration.set(base + ".reporter-uuid", report.getReporterUuid());
            configuration.set(base + ".reporter-name", report.getReporterName());
            configuration.set(base + ".target-uuid", report.getTargetUuid());
            configuration.set(base + ".target-name", report.getTargetName());
            configuration.set(base + ".reason", report.getReason());
            configuration.set(base + ".created-at", report.getCreatedAt());
        }

        try {
            configuration.save(file);
        } catch (IOException exception) {
            // The failure is only logged, so the list in memory keeps its change even though the
            // file does not.
            this.plugin.getLogger().severe("Could not save reports.yml: " + exception.getMessage());
        }
    }

    public void add(ReportEntry report) {
        // Inserting at the head keeps newest-first order without a re-sort, provided the new
        // report is the latest one.
        this.reports.add(0, report);
        this.save();
    }

    public void remove(String id) {
        ReportEntry report = this.find(id);

        if (report != null) {
            this.reports.remove(report);
            this.save();
        }
    }

    /**
     * Scans the list in order and returns the first match, or null.
     */
    public ReportEntry find(String id) {
        return this.reports.stream()
                .filter(report -> report.getId().equals(id))
                .findFirst()
                .orElse(null);
    }

    public List<ReportEntry> getReports() {
        return new ArrayList<>(this.reports);
    }

    private File getReportsFile() {
        // The name is read on every call, so a config change takes effect at the next load or
        // save.
        String fileName = this.plugin.getConfig().getString("reports-file", "reports.yml");
        return new File(this.plugin.getDataFolder(), fileName);
    }
}
