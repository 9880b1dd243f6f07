// Stand-in for the game's ThrownTrident: the thrown trident is its own weapon.
package net.minecraft.world.entity.projectile.arrow;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ThrownTrident extends AbstractArrow {
    public ThrownTrident(Level level, LivingEntity owner, ItemStack pickup) {
        super(EntityType.TRIDENT, level, owner, pickup, pickup);
    }
}
