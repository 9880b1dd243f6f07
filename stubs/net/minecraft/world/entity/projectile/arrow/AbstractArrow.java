// Stand-in for the game's AbstractArrow: a projectile fired from a weapon, critical or not.
package net.minecraft.world.entity.projectile.arrow;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class AbstractArrow extends Projectile {
    private final ItemStack firedFromWeapon;
    private boolean critArrow;

    /**
     * The pickup stack is ignored here, while the game keeps a copy as the stack that is picked
     * back up.
     */
    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level, LivingEntity owner,
            ItemStack pickup, ItemStack weapon) {
        super(type, level);
        this.firedFromWeapon = weapon == null ? null : weapon.copy();
        setOwner(owner);
        setPos(owner.getEyePosition());
    }

    @Override
    public ItemStack getWeaponItem() {
        return firedFromWeapon;
    }

    public boolean isCritArrow() {
        return critArrow;
    }

    public void setCritArrow(boolean critArrow) {
        this.critArrow = critArrow;
    }
}
