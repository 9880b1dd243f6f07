// Stand-in for the game's MenuType: a kind of container menu, made by its factory.
package net.minecraft.world.inventory;

import net.neoforged.neoforge.network.IContainerFactory;

public final class MenuType<T extends AbstractContainerMenu> {
    private final IContainerFactory<T> factory;

    public MenuType(IContainerFactory<T> factory) {
        this.factory = factory;
    }
}
