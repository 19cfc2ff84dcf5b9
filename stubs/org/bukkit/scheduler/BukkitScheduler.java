// Stand-in for the Bukkit API.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitScheduler {

    /**
     * Runs the task on the next server tick.
     */
    BukkitTask runTask(Plugin plugin, Runnable task);
}
