/*
 * Checks the mod's bow, trident and fishing-rod enchantments by posting ProjectileImpactEvent and
 * ItemFishedEvent directly. Server ticks are run for effects that apply later, such as the harpoon
 * haul and the grappling pull. The shooter at the origin owns every projectile, and arrows carry
 * the enchanted bow as their weapon stack, which is where the handler reads the enchantment.
 * Results are read from health, motion, positions, spawned lightning and item entities, and
 * whether the impact was cancelled.
 */
package dev.brarolin.enchantmentsmod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.EnchantmentTags;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.entity.projectile.arrow.Arrow;
import net.minecraft.world.entity.projectile.arrow.ThrownTrident;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.entity.ProjectileImpactEvent;
import net.neoforged.neoforge.event.entity.player.ItemFishedEvent;

import org.junit.jupiter.api.Test;

/** RangedHandler: impacts posted as the game posts them, fishing on catches and server ticks. */
class RangedTest extends Scene {
    private final ServerPlayer shooter = player(0, 64, 0);

    /**
     * An entity hit result on the target matches what the game posts when a projectile meets an
     * entity.
     */
    private ProjectileImpactEvent strike(net.minecraft.world.entity.projectile.Projectile projectile, Mob target) {
        return post(new ProjectileImpactEvent(projectile, new EntityHitResult(target)));
    }

    private Arrow arrow(ItemStack bow, boolean crit) {
        // A plain bow is the pickup item, and the enchanted bow is passed as the weapon stack.
        Arrow arrow = new Arrow(level, shooter, new ItemStack(Items.BOW), bow);
        arrow.setCritArrow(crit);
        return arrow;
    }

    @Test
    void skewerHitsForEightFliesToTheNextTargetAndNeverHitsOneTwice() {
        ThrownTrident trident = new ThrownTrident(level, shooter, stack(Items.TRIDENT, ModEnchantments.SKEWER, 1));
        Mob first = mob(EntityType.ZOMBIE, 5, 64, 0);
        Mob second = mob(EntityType.ZOMBIE, 9, 64, 0);
        trident.setPos(5, 65, 0);
        // The first hit is cancelled, takes 8 from 20, and sends the trident on along +x toward
        // the zombie at x 9.
        assertTrue(strike(trident, first).isCanceled());
        assertEquals(12.0F, first.getHealth());
        assertTrue(trident.getDeltaMovement().x > 0);
        // A repeat impact on the same zombie is cancelled again and deals no further damage.
        assertTrue(strike(trident, first).isCanceled());
        assertEquals(12.0F, first.getHealth());
        // At the second zombie the event is not cancelled and Skewer deals nothing, leaving it at
        // 20.
        assertFalse(strike(trident, second).isCanceled());
        assertEquals(20.0F, second.getHealth());
    }

    @Test
    void harpoonHaulsTheStruckEntityTowardTheThrowerOnTheNextTick() {
        ThrownTrident trident = new ThrownTrident(level, shooter, stack(Items.TRIDENT, ModEnchantments.HARPOON, 1));
        Mob struck = mob(EntityType.ZOMBIE, 10, 64, 0);
        strike(trident, struck);
        // The haul is not applied during the impact itself.
        assertEquals(Vec3.ZERO, struck.getDeltaMovement());
        tick(1);
        // On the next tick, the zombie 10 blocks out is hauled back with −4.5 along x and 0.5
        // upward.
        assertEquals(-4.5, struck.getDeltaMovement().x, 1e-9);
        assertEquals(0.5, struck.getDeltaMovement().y, 1e-9);
    }

    @Test
    void enderTetherSwapsThrowerAndStruck() {
        ThrownTrident trident = new ThrownTrident(level, shooter, stack(Items.TRIDENT, ModEnchantments.ENDER_TETHER, 1));
        Mob struck = mob(EntityType.ZOMBIE, 10, 70, 3);
        strike(trident, struck);
        // Thrower and struck trade block positions.
        assertEquals(new BlockPos(10, 70, 3), shooter.blockPosition());
        assertEquals(new BlockPos(0, 64, 0), struck.blockPosition());
    }

    @Test
    void ricochetDealsSpeedDamageAndBouncesToAnotherTarget() {
        Arrow arrow = arrow(stack(Items.BOW, ModEnchantments.RICOCHET, 1), false);
        // At speed 3 the hit takes 6 health, and the bounce turns the arrow toward the second
        // zombie six blocks along +z.
        arrow.setDeltaMovement(3, 0, 0);
        Mob first = mob(EntityType.ZOMBIE, 5, 64, 0);
        mob(EntityType.ZOMBIE, 5, 64, 6);
        arrow.setPos(5, 65, 0);
        assertTrue(strike(arrow, first).isCanceled());
        assertEquals(14.0F, first.getHealth(), 1e-4);
        assertTrue(arrow.getDeltaMovement().z > 0);
    }

    @Test
    void stormArrowCallsLightningWhereACriticalArrowLands() {
        ItemStack bow = stack(Items.BOW, ModEnchantments.STORM_ARROW, 1);
        BlockHitResult ground = new BlockHitResult(new Vec3(5, 64, 5), new BlockPos(5, 63, 5));
        // A non-critical arrow calls nothing. A critical one strikes at the hit point, one block
        // above the struck block.
        post(new ProjectileImpactEvent(arrow(bow, false), ground));
        assertEquals(0, all(LightningBolt.class).size());
        post(new ProjectileImpactEvent(arrow(bow, true), ground));
        assertEquals(new BlockPos(5, 64, 5), all(LightningBolt.class).get(0).blockPosition());
    }

    @Test
    void blackHolePullsEntitiesInItsRadiusButNotTheShooter() {
        Mob near = mob(EntityType.ZOMBIE, 12, 64, 0);
        Mob far = mob(EntityType.ZOMBIE, 20, 64, 0);
        // The impact point is 6 blocks from both the near zombie and the shooter, yet only the
        // zombie is pulled, by −0.5 along x. The zombie 14 blocks off is out of range.
        post(new ProjectileImpactEvent(arrow(stack(Items.BOW, ModEnchantments.BLACK_HOLE, 1), false),
                new BlockHitResult(new Vec3(6, 64, 0), new BlockPos(6, 63, 0))));
        assertEquals(-0.5, near.getDeltaMovement().x, 1e-9);
        assertEquals(Vec3.ZERO, far.getDeltaMovement());
        assertEquals(Vec3.ZERO, shooter.getDeltaMovement());
    }

    @Test
    void cometHurtsIgnitesAndShovesWithLinearFalloff() {
        Mob caught = mob(EntityType.ZOMBIE, 12.5, 64, 0);
        // At level 3, with a critical arrow landing 2.5 blocks from the zombie, it takes 6 damage,
        // 120 fire ticks and a push of 1.5 along +x, away from the impact.
        post(new ProjectileImpactEvent(arrow(stack(Items.BOW, ModEnchantments.COMET, 3), true),
                new BlockHitResult(new Vec3(10, 64, 0), new BlockPos(10, 63, 0))));
        assertEquals(14.0F, caught.getHealth(), 1e-4);
        assertEquals(120, caught.getRemainingFireTicks());
        assertEquals(1.5, caught.getDeltaMovement().x, 1e-9);
    }

    @Test
    void anglersNetCastsABookFromTheRandomLootTagOnlyWhenTheRollGivesOne() {
        shooter.setItemSlot(EquipmentSlot.OFFHAND, stack(Items.FISHING_ROD, ModEnchantments.ANGLERS_NET, 4));
        // The rod is held in the off hand, and the hook sits 8 blocks out on +x.
        FishingHook hook = at(new FishingHook(shooter, level, 0, 0), 8, 62, 0);
        // With nothing in the random-loot tag, no book is cast.
        post(new ItemFishedEvent(List.of(new ItemStack(Items.WHEAT)), 1, hook));
        assertEquals(0, all(ItemEntity.class).size());
        // Binding the tag to Recovery alone makes it the only possible pick.
        server.registryAccess().lookupOrThrow(Registries.ENCHANTMENT)
                .bindTag(EnchantmentTags.ON_RANDOM_LOOT, List.of(holder(ModEnchantments.RECOVERY)));
        post(new ItemFishedEvent(List.of(new ItemStack(Items.WHEAT)), 1, hook));
        ItemEntity cast = all(ItemEntity.class).get(0);
        assertTrue(cast.getItem().get(DataComponents.STORED_ENCHANTMENTS).keySet().contains(holder(ModEnchantments.RECOVERY)));
        // The cast book flies back toward the shooter, along −x.
        assertTrue(cast.getDeltaMovement().x < 0);
    }

    @Test
    void grapplingPullsTowardAStillHookWearsTheRodAndReleasesNearIt() {
        ItemStack rod = stack(Items.FISHING_ROD, ModEnchantments.GRAPPLING, 1);
        shooter.setItemSlot(EquipmentSlot.MAINHAND, rod);
        FishingHook hook = at(new FishingHook(shooter, level, 0, 0), 15, 64, 0);
        hook.tickCount = 5;
        // With the hook 15 blocks out on +x, one tick sets the shooter's motion to 2.7 along x
        // with 0.25 of lift.
        tick(1);
        assertEquals(2.7, shooter.getDeltaMovement().x, 1e-9);
        assertEquals(0.25, shooter.getDeltaMovement().y, 1e-9);
        // Eight ticks of pulling in all wear the rod by one point.
        tick(7);
        assertEquals(1, rod.getDamageValue());
        // Standing one block from the hook releases it: the line is cleared, the hook is removed,
        // and the same rod stack stays in hand.
        shooter.setPos(14, 64, 0);
        tick(1);
        assertNull(shooter.fishing);
        assertFalse(hook.isAlive());
        assertSame(rod, shooter.getMainHandItem());
    }
}
