// Stand-in for the Bukkit API.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends InventoryInteractEvent {

    private final Inventory clickedInventory;
    private final ItemStack currentItem;
    private final ClickType click;

    public InventoryClickEvent(InventoryView view, HumanEntity who, Inventory clickedInventory, ItemStack currentItem,
            ClickType click) {
        super(view, who);
        this.clickedInventory = clickedInventory;
        this.currentItem = currentItem;
        this.click = click;
    }

    public Inventory getClickedInventory() {
        return clickedInventory;
    }

    public ItemStack getCurrentItem() {
        return currentItem;
    }

    public boolean isRightClick() {
        return click.isRightClick();
    }

    public boolean isLeftClick() {
        return click.isLeftClick();
    }
}
