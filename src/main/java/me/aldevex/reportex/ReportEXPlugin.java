/*
 * Starts and stops the report plugin. On enable it writes the default config if there is none,
 * then builds and loads the report repository, then builds the menu on that same repository, and
 * finally wires the two commands and the menu click listener. The repository has to exist before
 * anything that receives it is constructed. On disable it saves the repository.
 */
package me.aldevex.reportex;

import me.aldevex.reportex.command.ReportCommand;
import me.aldevex.reportex.command.ReportsCommand;
import me.aldevex.reportex.listener.ReportsMenuListener;
import me.aldevex.reportex.menu.ReportsMenu;
import me.aldevex.reportex.storage.ReportRepository;

import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.java.JavaPlugin;

public final class ReportEXPlugin extends JavaPlugin {

    private ReportRepository reportRepository;
    private ReportsMenu reportsMenu;

    @Override
    public void onEnable() {
        saveDefaultConfig();
        // The menu, both commands and the listener all keep this one repository instance, so it
        // must be created and loaded before any of them.
        this.reportRepository = new ReportRepository(this);
        this.reportRepository.load();
        this.reportsMenu = new ReportsMenu(this, reportRepository);

        registerCommands();
        getServer().getPluginManager().registerEvents(new ReportsMenuListener(this, reportRepository, reportsMenu), this);
    }

    @Override
    public void onDisable() {
        // This guards against the case where onEnable never reached the assignment, which would
        // otherwise cause a NullPointerException while shutting down.
        if (reportRepository != null) {
            reportRepository.save();
        }
    }

    private void registerCommands() {
        // Each command object serves as both executor and tab completer. The report command's
        // cooldown map therefore lives in this single instance.
        ReportCommand reportCommand = new ReportCommand(this, reportRepository);
        ReportsCommand reportsCommand = new ReportsCommand(this, reportsMenu, reportRepository);

        // getCommand returns null when the name is not declared in the plugin descriptor. In that
        // case the command is skipped rather than failing the enable.
        PluginCommand report = getCommand("report");
        if (report != null) {
            report.setExecutor(reportCommand);
            report.setTabCompleter(reportCommand);
        }

        PluginCommand reports = getCommand("reports");
        if (reports != null) {
            reports.setExecutor(reportsCommand);
            reports.setTabCompleter(reportsCommand);
        }
    }

    public ReportRepository getReportRepository() {
        return reportRepository;
    }

    public ReportsMenu getReportsMenu() {
        return reportsMenu;
    }
}
