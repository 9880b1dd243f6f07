/*
 * Applies weapon enchantment effects around the two damage phases: the incoming-damage handler
 * adds flat damage before the hit lands, while the post-damage handler reacts to the damage
 * actually inflicted. Both phases find the weapon through weaponOf, so an arrow counts the
 * launcher that fired it. Per-entity counters live in ModState under string keys, and Crimson
 * Ledger fills its bank on normal post-damage hits and empties it on a crouching incoming hit, so
 * the two handlers share that state. Gravity Well is a static method called directly rather than
 * an event listener.
 */
package dev.brarolin.enchantmentsmod.handler;

import dev.brarolin.enchantmentsmod.ModEnchantments;
import dev.brarolin.enchantmentsmod.util.Ench;
import dev.brarolin.enchantmentsmod.util.ModState;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.BlocksAttacks;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

/**
 * Weapon enchantments, resolved on the server. The weapon is the held item,
 * or for arrows the item that fired them.
 */
public final class MeleeHandler {

    /**
     * ModState key for the combat marker; it is public so code outside this class can read it.
     */
    public static final String COMBAT = "in_combat";
    /**
     * ModState key for the attacker's banked damage, reset in onIncomingDamage and added to in
     * onDamagePost.
     */
    private static final String LEDGER = "crimson_ledger";

    /**
     * Before damage is applied: marks the victim as in combat, adds the
     * weapon's mob-type bonus and, on a crouching hit, cashes in the damage
     * banked by Crimson Ledger.
     */
    @SubscribeEvent
    public void onIncomingDamage(LivingIncomingDamageEvent event) {
        LivingEntity victim = event.getEntity();
        if (!(victim.level() instanceof ServerLevel)) return;
        DamageSource source = event.getSource();

        // The mark is set before the attacker check, so damage with no living source, such as a
        // fall, also marks the victim.
        ModState.mark(victim, COMBAT);
        // Only damage credited to a living entity, whether direct or through a projectile, goes on
        // to weapon effects.
        if (!(source.getEntity() instanceof LivingEntity attacker)) return;

        ItemStack weapon = weaponOf(source, attacker);
        if (weapon.isEmpty()) return;

        // Example: Bane of Illager III on a Vindicator adds 7.5 to the incoming amount.
        float typed = typeBonus(weapon, victim);
        if (typed > 0.0F) event.setAmount(event.getAmount() + typed);

        int ledger = Ench.on(weapon, ModEnchantments.CRIMSON_LEDGER);
        // Redemption needs a crouching hit, while non-crouching hits are the ones that bank damage
        // in onDamagePost.
        if (ledger > 0 && attacker.isCrouching()) {
            int banked = ModState.get(attacker, LEDGER);
            if (banked > 0) {
                // The bank is zeroed before the amount is raised, so one crouching hit spends all
                // of it. Example: 30 banked adds 30 damage and shows 60 particles, while 70 banked
                // still shows only 120.
                ModState.set(attacker, LEDGER, 0);
                event.setAmount(event.getAmount() + banked);
                if (victim.level() instanceof ServerLevel level) {
                    level.sendParticles(ParticleTypes.DAMAGE_INDICATOR, victim.getX(), victim.getY(1.0),
                            victim.getZ(), Math.min(120, banked * 2), 0.5, 0.5, 0.5, 0.3);
                    Ench.sound(level, victim.blockPosition(), SoundEvents.WITHER_BREAK_BLOCK, 1.0F, 0.5F);
                }
            }
        }
    }

    private static ItemStack weaponOf(DamageSource source, LivingEntity attacker) {
        // Arrows report the item that fired them, and one with none recorded yields an empty stack
        // that skips every bonus. Other projectiles and melee hits fall back to the attacker's
        // main hand.
        if (source.getDirectEntity() instanceof AbstractArrow arrow) {
            ItemStack fired = arrow.getWeaponItem();
            return fired == null ? ItemStack.EMPTY : fired;
        }
        return attacker.getMainHandItem();
    }

    /**
     * Each Bane adds 2.5 per level, only for its own mob types. The three lists do not overlap, so
     * at most one bonus applies to a given victim.
     */
    private static float typeBonus(ItemStack weapon, LivingEntity victim) {
        EntityType<?> type = victim.getType();
        float bonus = 0.0F;
        int deep = Ench.on(weapon, ModEnchantments.BANE_OF_DEEP);
        if (deep > 0 && (type == EntityType.DROWNED || type == EntityType.GUARDIAN
                || type == EntityType.ELDER_GUARDIAN)) {
            bonus += 2.5F * deep;
        }
        int illager = Ench.on(weapon, ModEnchantments.BANE_OF_ILLAGER);
        if (illager > 0 && (type == EntityType.PILLAGER || type == EntityType.VINDICATOR
                || type == EntityType.EVOKER || type == EntityType.RAVAGER
                || type == EntityType.ILLUSIONER || type == EntityType.WITCH)) {
            bonus += 2.5F * illager;
        }
        int blaze = Ench.on(weapon, ModEnchantments.BANE_OF_BLAZE);
        if (blaze > 0 && (type == EntityType.BLAZE || type == EntityType.MAGMA_CUBE)) {
            bonus += 2.5F * blaze;
        }
        return bonus;
    }

    /**
     * After damage is dealt: Crimson Ledger banks the damage of normal hits,
     * Ice Aspect freezes the victim, Life Steal heals the attacker, Chain
     * Lightning strikes nearby entities, and Heavy disables a raised shield.
     */
    @SubscribeEvent
    public void onDamagePost(LivingDamageEvent.Post event) {
        LivingEntity victim = event.getEntity();
        if (!(victim.level() instanceof ServerLevel level)) return;
        if (!(event.getSource().getEntity() instanceof LivingEntity attacker)) return;

        ItemStack weapon = weaponOf(event.getSource(), attacker);
        if (weapon.isEmpty()) return;
        // Banking and healing scale off this post-damage amount rather than the incoming amount.
        float dealt = event.getInflictedDamage();

        int ledger = Ench.on(weapon, ModEnchantments.CRIMSON_LEDGER);
        if (ledger > 0 && !attacker.isCrouching()) {
            // Damage is rounded to whole points before banking, and 20 times the level is passed
            // as the last argument, for example 60 at level III.
            ModState.add(attacker, LEDGER, Math.round(dealt), 20 * ledger);
        }

        int iceAspect = Ench.on(weapon, ModEnchantments.ICE_ASPECT);
        if (iceAspect > 0 && victim.canFreeze()) {
            int required = victim.getTicksRequiredToFreeze();
            int ceiling = required + 160 * iceAspect;
            // Each hit adds the freeze threshold plus 60 per level, capped at the threshold plus
            // 160 per level. Example with a threshold of 140 at level I: 0 goes to 200, and a
            // second hit would reach 400 but stops at 300.
            victim.setTicksFrozen(Math.min(ceiling, victim.getTicksFrozen() + required + 60 * iceAspect));
            level.sendParticles(ParticleTypes.SNOWFLAKE, victim.getX(), victim.getY(0.8), victim.getZ(),
                    8 + 6 * iceAspect, 0.3, 0.5, 0.3, 0.02);
            Ench.sound(level, victim.blockPosition(), SoundEvents.POWDER_SNOW_PLACE, 0.7F, 1.3F);
        }

        int lifeSteal = Ench.on(weapon, ModEnchantments.LIFE_STEAL);
        if (lifeSteal > 0) {
            // Heals 6% of the dealt damage per level, so 10 damage at level II restores 1.2
            // health.
            attacker.heal(dealt * 0.06F * lifeSteal);
            level.sendParticles(ParticleTypes.DAMAGE_INDICATOR, victim.getX(), victim.getY(0.8),
                    victim.getZ(), 4, 0.2, 0.3, 0.2, 0.05);
        }

        int chain = Ench.on(weapon, ModEnchantments.CHAIN_LIGHTNING);
        if (chain > 0 && (level.isThundering() || chain >= 3)
                && ModState.tryUse(attacker, "chain_lightning", 40)) {
            int jumps = 0;
            for (LivingEntity nearby : nearbyEnemies(level, victim, attacker, 5.0)) {
                // The post-increment lets at most chain targets through: with chain 2, the third
                // entity sees jumps already at 2 and ends the loop. Targets are taken in the order
                // the level query returns them.
                if (jumps++ >= chain) break;
                strikeLightning(level, nearby.blockPosition());
            }
        }

        // Only a victim actively using an item that has the blocks-attacks component is affected,
        // with 5.0F passed as the duration argument.
        if (Ench.has(weapon, ModEnchantments.HEAVY) && victim.isBlocking()) {
            ItemStack blockingWith = victim.getUseItem();
            BlocksAttacks blocks = blockingWith.get(DataComponents.BLOCKS_ATTACKS);
            if (blocks != null) {
                blocks.disable(level, victim, 5.0F, blockingWith);
            }
        }
    }

    @SubscribeEvent
    public void onKill(LivingDeathEvent event) {
        LivingEntity victim = event.getEntity();
        if (!(victim.level() instanceof ServerLevel)) return;
        // Runs for every server-side death, whatever caused it, so the victim's ModState is
        // forgotten even when no weapon was involved.
        ModState.forget(victim);
    }

    /**
     * Gravity Well: on a smash landing, pulls nearby living entities toward
     * the player, over a radius that grows with the enchantment level.
     */
    public static void onSmashLanding(ServerLevel level, Player player, ItemStack weapon) {
        int well = Ench.on(weapon, ModEnchantments.GRAVITY_WELL);
        if (well <= 0) return;
        Vec3 centre = player.position();
        for (LivingEntity nearby : nearbyEnemies(level, player, player, 4.0 + 8.0 * well)) {
            // The pull is a unit vector toward the player scaled by 0.35 per level. Only its
            // horizontal parts are used, with a fixed upward lift of 0.1.
            Vec3 pull = centre.subtract(nearby.position()).normalize().scale(0.35 * well);
            nearby.setDeltaMovement(nearby.getDeltaMovement().add(pull.x, 0.1, pull.z));
            // Marking the entity as hurt makes the server send its new velocity to clients.
            nearby.hurtMarked = true;
        }
        level.sendParticles(ParticleTypes.PORTAL, centre.x, centre.y, centre.z, 60, 1.5, 0.3, 1.5, 0.3);
    }

    /** Living, non-spectator entities around an entity, excluding it and the attacker. */
    static List<LivingEntity> nearbyEnemies(Level level, Entity around, Entity attacker, double radius) {
        // The box is the entity's bounding box grown by radius on every side, so reach is measured
        // from its edges as a box, not as a sphere around its centre.
        AABB box = around.getBoundingBox().inflate(radius);
        return level.getEntitiesOfClass(LivingEntity.class, box,
                other -> other != around && other != attacker && other.isAlive() && !other.isSpectator());
    }

    static void strikeLightning(ServerLevel level, BlockPos pos) {
        // If create returns null, nothing is spawned; otherwise the bolt is placed at the bottom
        // centre of the block before it is added to the level.
        LightningBolt bolt = EntityType.LIGHTNING_BOLT.create(level, EntitySpawnReason.TRIGGERED);
        if (bolt != null) {
            bolt.snapTo(Vec3.atBottomCenterOf(pos));
            level.addFreshEntity(bolt);
        }
    }
}
