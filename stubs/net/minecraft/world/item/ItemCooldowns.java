// Stand-in for the game's ItemCooldowns: items a player cannot use until a game tick.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.Entity;

public final class ItemCooldowns {
    private final Entity owner;
    private final Map<Item, Long> until = new HashMap<>();

    public ItemCooldowns(Entity owner) {
        this.owner = owner;
    }

    public void addCooldown(ItemStack stack, int ticks) {
        until.put(stack.getItem(), owner.level().getGameTime() + ticks);
    }

    public boolean isOnCooldown(ItemStack stack) {
        return until.getOrDefault(stack.getItem(), 0L) > owner.level().getGameTime();
    }
}
