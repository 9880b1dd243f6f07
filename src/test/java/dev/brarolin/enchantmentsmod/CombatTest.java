/*
 * Drives the mod's combat handlers by dealing damage through hurtServer, and in one case by
 * posting a projectile impact, then reads back health, freeze ticks, effects, lightning counts,
 * motion and the per-entity state kept in ModState. Each test builds its own scene from Scene's
 * helpers: the attacker stands at the origin and most victims spawn two blocks away on x, well
 * inside the radii being checked. Weapons go into the attacker's main hand before the hit, because
 * the handlers read enchantments from the wielded stack when the hit lands.
 */
package dev.brarolin.enchantmentsmod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.brarolin.enchantmentsmod.handler.MeleeHandler;
import dev.brarolin.enchantmentsmod.util.ModState;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.projectile.arrow.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.entity.ProjectileImpactEvent;

import org.junit.jupiter.api.Test;

/** MeleeHandler, ArmorHandler and ShieldHandler, with hits dealt through hurtServer. */
class CombatTest extends Scene {
    /**
     * Every hit in this class is credited to this player, so the enchantments on its equipment are
     * the ones the handlers apply.
     */
    private final ServerPlayer attacker = player(0, 64, 0);

    /**
     * A player-attack source names the attacker, which is how the melee handler reaches the
     * wielded weapon.
     */
    private void hit(Mob victim, float amount) {
        victim.hurtServer(level, level.damageSources().playerAttack(attacker), amount);
    }

    private void wield(ItemStack weapon) {
        attacker.setItemSlot(EquipmentSlot.MAINHAND, weapon);
    }

    @Test
    void banesAddTwoAndAHalfPerLevelAgainstTheirMobsOnlyFromSwordsAndBows() {
        wield(stack(Items.DIAMOND_SWORD, ModEnchantments.BANE_OF_DEEP, 2));
        Mob drowned = mob(EntityType.DROWNED, 2, 64, 0);
        Mob zombie = mob(EntityType.ZOMBIE, -2, 64, 0);
        // Both mobs start at 20. The drowned loses 1 + 2 × 2.5 = 6 and ends at 14, while the
        // zombie takes only the plain point, so Bane of Deep does not count against it.
        hit(drowned, 1);
        hit(zombie, 1);
        assertEquals(14.0F, drowned.getHealth());
        assertEquals(19.0F, zombie.getHealth());

        Mob witch = mob(EntityType.WITCH, 0, 64, 3);
        // The arrow carries the enchanted bow as its weapon stack, so Bane of Illager level 1 adds
        // 2.5 to the one-point hit and the witch ends at 16.5.
        Arrow arrow = new Arrow(level, attacker, new ItemStack(Items.BOW), stack(Items.BOW, ModEnchantments.BANE_OF_ILLAGER, 1));
        witch.hurtServer(level, level.damageSources().arrow(arrow, attacker), 1);
        assertEquals(16.5F, witch.getHealth());
    }

    @Test
    void crimsonLedgerBanksRoundedHitsUpToItsCapAndACrouchingHitCashesOnce() {
        wield(stack(Items.DIAMOND_SWORD, ModEnchantments.CRIMSON_LEDGER, 1));
        Mob dummy = mob(EntityType.ZOMBIE, 2, 64, 0);
        // Each 6.6 hit banks round(6.6) = 7, so these two hits bank 14.
        hit(dummy, 6.6F);
        hit(dummy, 6.6F);
        attacker.setShiftKeyDown(true);
        dummy.setHealth(20);
        // Crouching cashes the bank: 1 + 14 = 15 damage takes the reset 20 down to 5.
        hit(dummy, 1);
        assertEquals(5.0F, dummy.getHealth());
        // The bank is empty after cashing, so the next crouching hit deals only the plain point, 5
        // to 4.
        hit(dummy, 1);
        assertEquals(4.0F, dummy.getHealth());
        attacker.setShiftKeyDown(false);
        // Four hits would bank 4 × 7 = 28, but the stored total stops at the cap of 20. Health is
        // reset before each hit so the zombie survives.
        for (int i = 0; i < 4; i++) {
            dummy.setHealth(20);
            hit(dummy, 6.6F);
        }
        assertEquals(20, ModState.get(attacker, "crimson_ledger"));
    }

    @Test
    void iceAspectFreezesAFreshVictimTo200AndCapsTheNextHitAt300() {
        wield(stack(Items.DIAMOND_SWORD, ModEnchantments.ICE_ASPECT, 1));
        Mob victim = mob(EntityType.ZOMBIE, 2, 64, 0);
        // A fresh victim is set to 200 frozen ticks; the second hit adds more but stops at 300.
        hit(victim, 1);
        assertEquals(200, victim.getTicksFrozen());
        hit(victim, 1);
        assertEquals(300, victim.getTicksFrozen());
    }

    @Test
    void lifeStealHealsSixPercentOfTheDamagePerLevel() {
        wield(stack(Items.DIAMOND_SWORD, ModEnchantments.LIFE_STEAL, 3));
        attacker.setHealth(10);
        // 10 damage × 3 levels × 6% = 1.8 healed, so health goes from 10 to 11.8.
        hit(mob(EntityType.ZOMBIE, 2, 64, 0), 10);
        assertEquals(11.8F, attacker.getHealth(), 1e-4);
    }

    @Test
    void chainLightningNeedsAStormBelowLevelThreeStrikesUpToItsLevelThenWaits() {
        Mob victim = mob(EntityType.ZOMBIE, 2, 64, 0);
        // Three more zombies two blocks beyond the victim give the chain somewhere to jump.
        for (int i = 0; i < 3; i++) mob(EntityType.ZOMBIE, 4, 64, i);
        wield(stack(Items.DIAMOND_SWORD, ModEnchantments.CHAIN_LIGHTNING, 2));
        // In clear weather, level 2 calls no bolt.
        hit(victim, 1);
        assertEquals(0, all(LightningBolt.class).size());
        // Clear time 0, weather time 6000, raining and thundering: a storm is on.
        level.setWeatherParameters(0, 6000, true, true);
        hit(victim, 1);
        // In a storm, level 2 calls two bolts. The hit straight after adds none because the chain
        // waits before striking again.
        assertEquals(2, all(LightningBolt.class).size());
        hit(victim, 1);
        assertEquals(2, all(LightningBolt.class).size());

        // Clear weather again, and 40 ticks let the wait run out. Level 3 then strikes three more
        // bolts without a storm, 2 + 3 = 5.
        level.setWeatherParameters(6000, 0, false, false);
        tick(40);
        wield(stack(Items.DIAMOND_SWORD, ModEnchantments.CHAIN_LIGHTNING, 3));
        hit(victim, 1);
        assertEquals(5, all(LightningBolt.class).size());
    }

    @Test
    void heavyDisablesABlockingVictimsShield() {
        wield(stack(Items.DIAMOND_SWORD, ModEnchantments.HEAVY, 1));
        ServerPlayer blocker = player(2, 64, 0);
        blocker.setItemSlot(EquipmentSlot.OFFHAND, new ItemStack(Items.SHIELD));
        // Raising the shield in the off hand puts the blocker in a blocking state before the hit
        // lands.
        blocker.startUsingItem(InteractionHand.OFF_HAND);
        assertTrue(blocker.isBlocking());
        blocker.hurtServer(level, level.damageSources().playerAttack(attacker), 1);
        assertFalse(blocker.isBlocking());
        // The cooldown is set on the shield stack itself, not only on the current use.
        assertTrue(blocker.getCooldowns().isOnCooldown(blocker.getOffhandItem()));
    }

    @Test
    void gravityWellPullsLivingEntitiesInItsRadiusWhenThePlayerLands() {
        wield(stack(Items.DIAMOND_SWORD, ModEnchantments.GRAVITY_WELL, 1));
        Mob near = mob(EntityType.ZOMBIE, 10, 64, 0);
        Mob far = mob(EntityType.ZOMBIE, 20, 64, 0);
        // While the attacker is airborne, the nearby zombie is not moved.
        tick(3);
        assertEquals(Vec3.ZERO, near.getDeltaMovement());
        // Landing triggers the pull: the zombie 10 blocks out on +x gets −0.35 along x toward the
        // attacker and 0.1 upward, while the one at 20 is outside the radius.
        attacker.setOnGround(true);
        tick(2);
        assertEquals(-0.35, near.getDeltaMovement().x, 1e-9);
        assertEquals(0.1, near.getDeltaMovement().y, 1e-9);
        assertEquals(Vec3.ZERO, far.getDeltaMovement());
    }

    @Test
    void everyHitMarksCombatAndDeathForgetsTheVictimsState() {
        Mob victim = mob(EntityType.ZOMBIE, 2, 64, 0);
        // Magic damage has no attacker, yet the hit still marks combat on the victim.
        victim.hurtServer(level, level.damageSources().magic(), 1);
        assertTrue(ModState.since(victim, MeleeHandler.COMBAT, 0));
        // 30 damage kills the 20-health zombie, and its death clears the combat mark.
        victim.hurtServer(level, level.damageSources().magic(), 30);
        assertFalse(ModState.since(victim, MeleeHandler.COMBAT, 0));
    }

    @Test
    void bloodPactMovesSevenPercentPerLevelOntoHungerWhileFed() {
        attacker.setItemSlot(EquipmentSlot.CHEST, stack(Items.DIAMOND_CHESTPLATE, ModEnchantments.BLOOD_PACT, 2));
        Mob zombie = mob(EntityType.ZOMBIE, 2, 64, 0);
        // Level 2 moves 2 × 7% = 14% of the 10 damage onto hunger. Health drops by 8.6 to 11.4,
        // and 1.4 × 2 = 2.8 exhaustion is added.
        attacker.hurtServer(level, level.damageSources().mobAttack(zombie), 10);
        assertEquals(11.4F, attacker.getHealth(), 1e-4);
        assertEquals(2.8F, attacker.getFoodData().getExhaustionLevel(), 1e-4);
        // At food level 2 the pact no longer applies, so the full 10 lands and 11.4 falls to 1.4.
        attacker.getFoodData().setFoodLevel(2);
        attacker.hurtServer(level, level.damageSources().mobAttack(zombie), 10);
        assertEquals(1.4F, attacker.getHealth(), 1e-4);
    }

    @Test
    void phoenixCancelsAKillingFireHitHealsGrantsFireResistanceAndBurnsOut() {
        attacker.setItemSlot(EquipmentSlot.CHEST, stack(Items.DIAMOND_CHESTPLATE, ModEnchantments.PHOENIX, 1));
        attacker.setHealth(4);
        // A non-fire hit that leaves the wearer alive is left alone: 4 − 2 = 2.
        attacker.hurtServer(level, level.damageSources().magic(), 2);
        assertEquals(2.0F, attacker.getHealth());
        // A fire hit of 5 against 2 health would kill, so it is cancelled. Health is set to 20,
        // 400 ticks of fire resistance are given, and Phoenix is removed, leaving the chestplate
        // with no enchantments.
        attacker.hurtServer(level, level.damageSources().onFire(), 5);
        assertEquals(20.0F, attacker.getHealth());
        assertEquals(400, attacker.getEffect(MobEffects.FIRE_RESISTANCE).getDuration());
        assertTrue(attacker.getItemBySlot(EquipmentSlot.CHEST).getEnchantments().isEmpty());
    }

    @Test
    void silentStepRefusesTargetingBeyondItsRange() {
        attacker.setItemSlot(EquipmentSlot.FEET, stack(Items.DIAMOND_BOOTS, ModEnchantments.SILENT_STEP, 1));
        // The two zombies straddle the range: the one 14.5 blocks away is refused as a target,
        // while the one at 14.3 is kept.
        Mob far = mob(EntityType.ZOMBIE, 14.5, 64, 0);
        Mob near = mob(EntityType.ZOMBIE, 14.3, 64, 0);
        far.setTarget(attacker);
        near.setTarget(attacker);
        assertNull(far.getTarget());
        assertSame(attacker, near.getTarget());
    }

    @Test
    void mirrorShieldSendsAProjectileBackAndHandsItToTheBlocker() {
        attacker.setItemSlot(EquipmentSlot.OFFHAND, stack(Items.SHIELD, ModEnchantments.MIRROR_SHIELD, 1));
        attacker.startUsingItem(InteractionHand.OFF_HAND);
        Mob shooter = mob(EntityType.ZOMBIE, 10, 64, 0);
        // The arrow is owned by the zombie and flies toward the attacker along −x at speed 3.
        Arrow arrow = new Arrow(level, shooter, new ItemStack(Items.BOW), new ItemStack(Items.BOW));
        arrow.setDeltaMovement(-3, 0, 0);
        // The impact names the blocking attacker as the hit. The handler cancels it, flips the
        // arrow's motion to +3 along x and makes the attacker its owner.
        ProjectileImpactEvent impact = post(new ProjectileImpactEvent(arrow, new EntityHitResult(attacker)));
        assertTrue(impact.isCanceled());
        assertEquals(3.0, arrow.getDeltaMovement().x);
        assertSame(attacker, arrow.getOwner());
    }
}
