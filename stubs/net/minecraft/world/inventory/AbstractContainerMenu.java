// Stand-in for the game's AbstractContainerMenu: an open container screen on the server.
package net.minecraft.world.inventory;

public abstract class AbstractContainerMenu {
    private final MenuType<?> menuType;
    public final int containerId;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    /** Sends changed slots to the client; the stand-in has no client, so there is nothing to send. */
    public void broadcastChanges() {
    }
}
