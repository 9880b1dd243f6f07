// Stand-in for the game's BlocksAttacks: the component of an item that blocks, like a shield.
package net.minecraft.world.item.component;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public record BlocksAttacks(float disableCooldownScale) {
    /** Lowers the blocker's guard and, for a player, puts the item on cooldown for that many seconds. */
    public void disable(ServerLevel level, LivingEntity entity, float seconds, ItemStack stack) {
        int ticks = Math.round(seconds * 20.0F * disableCooldownScale);
        if (ticks <= 0) return;
        if (entity instanceof Player player) player.getCooldowns().addCooldown(stack, ticks);
        entity.stopUsingItem();
    }
}
