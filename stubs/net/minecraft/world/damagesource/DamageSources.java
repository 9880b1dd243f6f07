// Stand-in for the game's DamageSources: makes the damage sources of the hits the mod deals or reads.
package net.minecraft.world.damagesource;

import java.util.Set;

import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;

public final class DamageSources {
    /**
     * These types carry no tags except onFire's is_fire, while the game's damage types take their
     * tags from data, such as arrow being in is_projectile.
     */
    private static final DamageType PLAYER_ATTACK = new DamageType("player", Set.of());
    private static final DamageType MOB_ATTACK = new DamageType("mob", Set.of());
    private static final DamageType ARROW = new DamageType("arrow", Set.of());
    private static final DamageType TRIDENT = new DamageType("trident", Set.of());
    private static final DamageType MAGIC = new DamageType("magic", Set.of());
    private static final DamageType ON_FIRE = new DamageType("onFire", Set.of(DamageTypeTags.IS_FIRE));

    public DamageSource playerAttack(Player player) {
        return new DamageSource(PLAYER_ATTACK, player, player);
    }

    public DamageSource mobAttack(LivingEntity mob) {
        return new DamageSource(MOB_ATTACK, mob, mob);
    }

    public DamageSource arrow(AbstractArrow arrow, Entity shooter) {
        return new DamageSource(ARROW, arrow, shooter);
    }

    public DamageSource trident(Entity trident, Entity thrower) {
        return new DamageSource(TRIDENT, trident, thrower);
    }

    public DamageSource magic() {
        return new DamageSource(MAGIC, null, null);
    }

    public DamageSource onFire() {
        return new DamageSource(ON_FIRE, null, null);
    }
}
