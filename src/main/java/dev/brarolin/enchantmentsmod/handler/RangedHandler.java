/*
 * Applies server-side effects for several bow, trident and fishing-rod enchantments. Projectile
 * impacts go through onImpact: tridents first try a Skewer chain and otherwise get Harpoon and
 * Ender Tether effects, while arrows first try a Ricochet chain and otherwise get Storm Arrow,
 * Black Hole and Comet effects. Each chain step deals the hit's damage by hand, cancels the impact
 * and steers the projectile toward a random nearby living target. Per-projectile counters and hit
 * markers kept through ModState cap the chain length and stop a target from being chained twice.
 * onItemFished can toss an enchanted book toward the angler, and tickFishing drags a player toward
 * a settled grappling hook.
 */
package dev.brarolin.enchantmentsmod.handler;

import dev.brarolin.enchantmentsmod.ModEnchantments;
import dev.brarolin.enchantmentsmod.util.Ench;
import dev.brarolin.enchantmentsmod.util.ModState;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.TickTask;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.EnchantmentTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.entity.projectile.arrow.ThrownTrident;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.ProjectileImpactEvent;
import net.neoforged.neoforge.event.entity.player.ItemFishedEvent;

public final class RangedHandler {
    /**
     * Scaled by arrow speed in strikeAsArrow before the bow's enchantments modify it.
     */
    private static final double BASE_ARROW_DAMAGE = 2.0;
    /**
     * Per-thread flag that starts false; onImpact ignores every impact while it reads true.
     */
    private static final ThreadLocal<Boolean> spawning = ThreadLocal.withInitial(() -> Boolean.FALSE);
    private static final double RICOCHET_RADIUS = 8.0;
    /**
     * ModState key counting how many ricochets this arrow has made so far.
     */
    private static final String RICOCHET_USED = "ricochet_used";

    @SubscribeEvent
    public void onImpact(ProjectileImpactEvent event) {
        Projectile projectile = event.getProjectile();
        if (!(projectile.level() instanceof ServerLevel level))
            return;
        if (spawning.get())
            return;
        HitResult hit = event.getRayTraceResult();
        Vec3 where = hit.getLocation();
        // Null for block hits and for non-living entities, which the chain methods and trident
        // effects treat as "no target".
        LivingEntity struck = hit instanceof EntityHitResult entityHit && entityHit.getEntity() instanceof LivingEntity living ? living : null;
        if (projectile instanceof ThrownTrident trident) {
            // A chained hit has already dealt damage and redirected the trident, so the harpoon
            // and tether effects are skipped for it.
            if (chainSkewer(level, trident, struck, event))
                return;
            onTridentImpact(level, trident, struck, where);
            return;
        }
        if (!(projectile instanceof AbstractArrow arrow))
            return;
        ItemStack bow = arrow.getWeaponItem();
        // Arrows with no weapon stack get none of the bow effects.
        if (bow == null || bow.isEmpty())
            return;
        // Read before the ricochet step so the shooter can be left out of the black hole pull and
        // the comet blast.
        var owner = arrow.getOwner();
        // When the ricochet redirected the arrow or absorbed a repeat hit, the impact is cancelled
        // and no other bow effect fires on it.
        if (chainRicochet(level, arrow, bow, struck, event))
            return;
        int storm = Ench.on(bow, ModEnchantments.STORM_ARROW);
        if (storm > 0 && arrow.isCritArrow()) {
            // Lightning also depends on ModState.tryUse for the "storm" key on this arrow, and
            // only crit arrows reach this check.
            if (ModState.tryUse(arrow, "storm", 0))
                MeleeHandler.strikeLightning(level, BlockPos.containing(where));
        }
        int blackHole = Ench.on(bow, ModEnchantments.BLACK_HOLE);
        if (blackHole > 0) {
            // The search area is a box, not a sphere, so entities near its corners are pulled too.
            // At level 2 it reaches 12 blocks each way, and each entity gains 1.0 of velocity
            // toward the impact point.
            double radius = 4.0 + 4.0 * blackHole;
            List<Entity> pulled = level.getEntitiesOfClass(Entity.class, new AABB(where, where).inflate(radius), e -> e != owner);
            for (Entity e : pulled) {
                Vec3 toward = where.subtract(e.position()).normalize().scale(0.5 * blackHole);
                e.setDeltaMovement(e.getDeltaMovement().add(toward));
                // Flags the entity so the changed velocity is sent to clients.
                e.hurtMarked = true;
            }
            level.sendParticles(ParticleTypes.PORTAL, where.x, where.y, where.z, 80, 0.5, 0.5, 0.5, 0.6);
            Ench.sound(level, BlockPos.containing(where), SoundEvents.ENDERMAN_TELEPORT, 1.0f, 0.4f);
        }
        int comet = Ench.on(bow, ModEnchantments.COMET);
        // Comet power equals the enchantment level and also needs a crit arrow.
        if (comet > 0 && arrow.isCritArrow())
            meteor(level, where, comet, owner);
    }

    /**
     * Returns true when it has dealt with the impact and cancelled it, telling onImpact to stop. A
     * target already chained by this arrow cancels the hit so the arrow passes through it. Once
     * the count reaches the level, or no other target is in range, the hit lands normally. With
     * Ricochet II the first two hits that have a fresh target nearby each bounce, and the third
     * lands as usual.
     */
    private static boolean chainRicochet(ServerLevel level, AbstractArrow arrow, ItemStack bow, LivingEntity struck, ProjectileImpactEvent event) {
        if (struck == null)
            return false;
        int ricochet = Ench.on(bow, ModEnchantments.RICOCHET);
        if (ricochet <= 0)
            return false;
        if (!(arrow.getOwner() instanceof LivingEntity shooter))
            return false;
        if (alreadyHit(arrow, struck)) {
            event.setCanceled(true);
            return true;
        }
        if (ModState.get(arrow, RICOCHET_USED) >= ricochet)
            return false;
        List<LivingEntity> candidates = level.getEntitiesOfClass(LivingEntity.class, struck.getBoundingBox().inflate(RICOCHET_RADIUS),
                other -> other != struck && other != shooter && other.isAlive() && !other.isSpectator() && !alreadyHit(arrow, other));
        if (candidates.isEmpty())
            return false;
        // Damage is applied by hand because the cancelled impact will not deal it.
        strikeAsArrow(level, arrow, bow, shooter, struck);
        markHit(arrow, struck);
        ModState.set(arrow, RICOCHET_USED, ModState.get(arrow, RICOCHET_USED) + 1);
        LivingEntity next = candidates.get(level.getRandom().nextInt(candidates.size()));
        // Aims at the middle of the chosen target's height, not at its feet.
        Vec3 aim = next.position().add(0, next.getBbHeight() * 0.5, 0).subtract(arrow.position()).normalize();
        // A floor of 1.5 keeps a slowed arrow fast enough to reach the next target.
        double speed = Math.max(1.5, arrow.getDeltaMovement().length());
        arrow.setDeltaMovement(aim.scale(speed));
        arrow.hurtMarked = true;
        level.sendParticles(ParticleTypes.CRIT, struck.getX(), struck.getY(1.0), struck.getZ(), 10, 0.2, 0.2, 0.2, 0.2);
        Ench.sound(level, struck.blockPosition(), SoundEvents.ARROW_HIT, 0.6f, 1.6f);
        event.setCanceled(true);
        return true;
    }

    private static void strikeAsArrow(ServerLevel level, AbstractArrow arrow, ItemStack bow, LivingEntity shooter, LivingEntity target) {
        DamageSource source = level.damageSources().arrow(arrow, shooter);
        // For example, a speed of 3 gives 2 × 3 = 6 before enchantment modifiers, and a speed
        // below 1 still gives the base 2.
        float damage = (float) (BASE_ARROW_DAMAGE * Math.max(1.0, arrow.getDeltaMovement().length()));
        damage = EnchantmentHelper.modifyDamage(level, bow, target, source, damage);
        target.hurtServer(level, source, damage);
    }

    private static final float TRIDENT_BASE_DAMAGE = 8.0f;
    private static final String SKEWER_USED = "skewer_used";

    /**
     * Same chain rules as chainRicochet, with Skewer's level as the cap, a 6-block search box and
     * a fixed base damage.
     */
    private static boolean chainSkewer(ServerLevel level, ThrownTrident trident, LivingEntity struck, ProjectileImpactEvent event) {
        if (struck == null)
            return false;
        ItemStack weapon = trident.getWeaponItem();
        if (weapon == null || weapon.isEmpty())
            return false;
        int skewer = Ench.on(weapon, ModEnchantments.SKEWER);
        if (skewer <= 0)
            return false;
        if (!(trident.getOwner() instanceof LivingEntity thrower))
            return false;
        if (alreadyHit(trident, struck)) {
            event.setCanceled(true);
            return true;
        }
        if (ModState.get(trident, SKEWER_USED) >= skewer)
            return false;
        List<LivingEntity> candidates = level.getEntitiesOfClass(LivingEntity.class, struck.getBoundingBox().inflate(6.0),
                other -> other != struck && other != thrower && other.isAlive() && !other.isSpectator() && !alreadyHit(trident, other));
        if (candidates.isEmpty())
            return false;
        strikeAsTrident(level, trident, thrower, struck);
        markHit(trident, struck);
        ModState.set(trident, SKEWER_USED, ModState.get(trident, SKEWER_USED) + 1);
        LivingEntity next = candidates.get(level.getRandom().nextInt(candidates.size()));
        Vec3 aim = next.position().add(0, next.getBbHeight() * 0.5, 0).subtract(trident.position()).normalize();
        double speed = Math.max(1.5, trident.getDeltaMovement().length());
        trident.setDeltaMovement(aim.scale(speed));
        trident.hurtMarked = true;
        level.sendParticles(ParticleTypes.CRIT, struck.getX(), struck.getY(1.0), struck.getZ(), 12, 0.2, 0.2, 0.2, 0.2);
        Ench.sound(level, struck.blockPosition(), SoundEvents.TRIDENT_HIT, 0.7f, 1.4f);
        event.setCanceled(true);
        return true;
    }

    private static void strikeAsTrident(ServerLevel level, ThrownTrident trident, LivingEntity thrower, LivingEntity target) {
        DamageSource source = level.damageSources().trident(trident, thrower);
        float damage = EnchantmentHelper.modifyDamage(level, trident.getWeaponItem(), target, source, TRIDENT_BASE_DAMAGE);
        target.hurtServer(level, source, damage);
    }

    private static boolean alreadyHit(Entity projectile, LivingEntity target) {
        // Each target gets its own key built from its entity id. Any positive value counts as a
        // hit, and these markers are never cleared here.
        return ModState.get(projectile, "chain_hit_" + target.getId()) > 0;
    }

    private static void markHit(Entity projectile, LivingEntity target) {
        ModState.set(projectile, "chain_hit_" + target.getId(), 1);
    }

    private static void meteor(ServerLevel level, Vec3 where, int power, Entity owner) {
        // For example, power 3 gives radius 5. An entity 2.5 away has falloff 0.5 and takes 4 × 3
        // × 0.5 = 6 magic damage, burns for 6 seconds and is shoved 1.5 outward plus 0.4 up.
        double radius = 2.0 + power;
        List<LivingEntity> caught = level.getEntitiesOfClass(LivingEntity.class, new AABB(where, where).inflate(radius),
                e -> e != owner && e.isAlive());
        for (LivingEntity e : caught) {
            // Entities in the box corners beyond the radius get falloff 0 and take no damage, but
            // they are still ignited and shoved.
            double falloff = 1.0 - Math.min(1.0, e.position().distanceTo(where) / radius);
            e.hurtServer(level, level.damageSources().magic(), (float) (4.0 * power * falloff));
            e.igniteForSeconds(2.0f * power);
            Vec3 out = e.position().subtract(where);
            // Entities within 0.1 blocks of the centre are pushed straight up instead of along a
            // near-zero direction.
            Vec3 shove = (out.lengthSqr() < 1.0E-2 ? new Vec3(0, 1, 0) : out.normalize()).scale(0.5 * power).add(0, 0.4, 0);
            e.setDeltaMovement(e.getDeltaMovement().add(shove));
            e.hurtMarked = true;
        }
        level.sendParticles(ParticleTypes.EXPLOSION, where.x, where.y, where.z, 6, 0.6, 0.4, 0.6, 0.0);
        level.sendParticles(ParticleTypes.FLAME, where.x, where.y, where.z, 80, 1.0, 0.5, 1.0, 0.15);
        level.sendParticles(ParticleTypes.LAVA, where.x, where.y, where.z, 20, 0.8, 0.3, 0.8, 0.0);
        Ench.sound(level, BlockPos.containing(where), SoundEvents.GENERIC_EXPLODE.value(), 1.3f, 0.7f);
    }

    private static void onTridentImpact(ServerLevel level, ThrownTrident trident, LivingEntity struck, Vec3 where) {
        ItemStack weapon = trident.getWeaponItem();
        if (weapon == null || weapon.isEmpty())
            return;
        var owner = trident.getOwner();
        // Both effects can apply to one hit. The tether swap happens now and the harpoon pull a
        // tick later, so the pull then works from the swapped positions.
        if (Ench.has(weapon, ModEnchantments.HARPOON) && struck != null && owner != null)
            haulNextTick(level, owner, struck);
        if (Ench.has(weapon, ModEnchantments.ENDER_TETHER) && struck != null && owner != null) {
            // Both positions are copied before either teleport so the swap does not read a moved
            // position.
            Vec3 ownerPos = owner.position();
            Vec3 struckPos = struck.position();
            owner.teleportTo(struckPos.x, struckPos.y, struckPos.z);
            struck.teleportTo(ownerPos.x, ownerPos.y, ownerPos.z);
            level.sendParticles(ParticleTypes.PORTAL, where.x, where.y, where.z, 40, 0.5, 0.5, 0.5, 0.4);
        }
    }

    private static void haulNextTick(ServerLevel level, Entity owner, LivingEntity struck) {
        MinecraftServer server = level.getServer();
        // Deferred by one server tick, and skipped if either entity has died by then.
        server.schedule(new TickTask(server.getTickCount() + 1, () -> {
            if (!struck.isAlive() || !owner.isAlive())
                return;
            double distance = owner.position().distanceTo(struck.position());
            // For example, a distance of 10 gives 3 + 1.5 = 4.5; at 20 blocks or more the power is
            // capped at 6.
            double power = Math.min(6.0, 3.0 + distance * 0.15);
            Vec3 pull = owner.position().subtract(struck.position()).normalize().scale(power);
            // Replaces the struck entity's velocity outright, with a fixed upward 0.5 instead of
            // the vertical part of the pull.
            struck.setDeltaMovement(pull.x, 0.5, pull.z);
            struck.hurtMarked = true;
            level.sendParticles(ParticleTypes.CRIT, struck.getX(), struck.getY(1.0), struck.getZ(), 12, 0.2, 0.3, 0.2, 0.3);
        }));
    }

    @SubscribeEvent
    public void onItemFished(ItemFishedEvent event) {
        Player player = event.getEntity();
        if (!(player.level() instanceof ServerLevel level))
            return;
        ItemStack rod = Ench.handStackWith(player, ModEnchantments.ANGLERS_NET);
        if (rod.isEmpty())
            return;
        int anglersNet = Ench.on(rod, ModEnchantments.ANGLERS_NET);
        if (anglersNet <= 0)
            return;
        // The chance is 0.10 + 0.25 × level, so level 1 gives 35% and level 4 or above always
        // passes. The normal catch is left alone by this handler.
        if (level.getRandom().nextFloat() > 0.10f + 0.25f * anglersNet)
            return;
        // Level 1 gives a cost of 10 plus 0 to 16, so 10 to 26.
        int cost = 10 + level.getRandom().nextInt(8 + 9 * anglersNet);
        ItemStack book = EnchantmentHelper.enchantItem(level.getRandom(), new ItemStack(Items.BOOK), cost, level.registryAccess(),
                level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT).get(EnchantmentTags.ON_RANDOM_LOOT));
        // If no enchantment could be rolled, no book is tossed.
        if (!EnchantmentHelper.hasAnyEnchantments(book))
            return;
        castUp(level, event.getHookEntity(), player, book);
        level.sendParticles(ParticleTypes.ENCHANT, event.getHookEntity().getX(), event.getHookEntity().getY() + 0.5, event.getHookEntity().getZ(), 30, 0.4, 0.4, 0.4, 0.5);
        Ench.sound(level, player.blockPosition(), SoundEvents.ENCHANTMENT_TABLE_USE, 0.7f, 1.2f);
    }

    private static void castUp(ServerLevel level, FishingHook hook, Player player, ItemStack stack) {
        ItemEntity entity = new ItemEntity(level, hook.getX(), hook.getY(), hook.getZ(), stack);
        double dx = player.getX() - hook.getX();
        double dy = player.getY() - hook.getY();
        double dz = player.getZ() - hook.getZ();
        // Tossed toward the player at 0.1 times the offset, plus an upward term. A distance of 16
        // adds 4 × 0.08 = 0.32.
        entity.setDeltaMovement(dx * 0.1, dy * 0.1 + Math.sqrt(Math.sqrt(dx * dx + dy * dy + dz * dz)) * 0.08, dz * 0.1);
        level.addFreshEntity(entity);
    }

    /**
     * Takes one player per call and does nothing unless that player has a hook out and holds a rod
     * with Grappling.
     */
    public static void tickFishing(ServerLevel level, Player player) {
        FishingHook hook = player.fishing;
        if (hook == null)
            return;
        ItemStack rod = Ench.handStackWith(player, ModEnchantments.GRAPPLING);
        if (rod.isEmpty())
            return;
        int grappling = Ench.on(rod, ModEnchantments.GRAPPLING);
        if (grappling <= 0)
            return;
        // The hook must have lived at least 5 ticks, must not be in water, and must have almost
        // stopped (speed squared no more than 0.02).
        if (hook.isInWater() || hook.tickCount < 5)
            return;
        if (hook.getDeltaMovement().lengthSqr() > 0.02)
            return;
        Vec3 toward = hook.position().subtract(player.position());
        double distance = toward.length();
        // Arrival distance is at least 2: level 2 gives 2.5 and level 3 gives 3.2. On arrival, the
        // player's velocity is damped to 35% plus a small hop, and the hook is removed.
        if (distance < Math.max(2.0, 1.1 + 0.7 * grappling)) {
            player.setDeltaMovement(player.getDeltaMovement().scale(0.35).add(0, 0.35, 0));
            player.hurtMarked = true;
            player.resetFallDistance();
            hook.discard();
            Ench.sound(level, player.blockPosition(), SoundEvents.CHAIN_BREAK, 0.6f, 1.4f);
            return;
        }
        // Grows with distance up to double at 30 blocks. For example, level 2 at 15 blocks gives
        // 2.5 × 1.5 = 3.75.
        double haul = (1.1 + 0.7 * grappling) * (1.0 + Math.min(1.0, distance / 30.0));
        Vec3 pull = toward.normalize().scale(haul).add(0, 0.25, 0);
        // Replaces the player's velocity each tick instead of adding to it. Fall distance is reset
        // so the swing causes no fall damage.
        player.setDeltaMovement(pull);
        player.hurtMarked = true;
        player.resetFallDistance();
        if (player.tickCount % 8 == 0) {
            // Wears the rod every 8th player tick. The slot is main hand only when the rod is the
            // main-hand stack itself, and off hand otherwise.
            Ench.damageItem(rod, 1, player, player.getMainHandItem() == rod ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
            Ench.sound(level, player.blockPosition(), SoundEvents.CHAIN_PLACE, 0.4f, 1.6f);
        }
        level.sendParticles(ParticleTypes.CRIT, player.getX(), player.getY(0.5), player.getZ(), 2, 0.1, 0.1, 0.1, 0.02);
    }
}
