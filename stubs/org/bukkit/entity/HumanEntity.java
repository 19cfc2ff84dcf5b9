// Stand-in for the Bukkit API.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public interface HumanEntity extends CommandSender {

    UUID getUniqueId();

    Location getLocation();

    /**
     * Opens the inventory for this entity in place of the one it had open.
     */
    InventoryView openInventory(Inventory inventory);
}
