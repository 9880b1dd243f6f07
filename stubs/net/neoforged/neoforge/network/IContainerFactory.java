// Stand-in for NeoForge's IContainerFactory: makes a menu for a container id and an inventory.
package net.neoforged.neoforge.network;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

@FunctionalInterface
public interface IContainerFactory<T extends AbstractContainerMenu> {
    T create(int windowId, Inventory inventory);
}
