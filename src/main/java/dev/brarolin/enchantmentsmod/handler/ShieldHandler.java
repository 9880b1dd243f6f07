/*
 * Reflects a projectile that hits a living entity blocking with a Mirror Shield item. The impact
 * is cancelled, the velocity is reversed, and the projectile is moved 1.2 blocks back along its
 * new path. The blocker becomes its owner.
 */
package dev.brarolin.enchantmentsmod.handler;

import dev.brarolin.enchantmentsmod.ModEnchantments;
import dev.brarolin.enchantmentsmod.util.Ench;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.ProjectileImpactEvent;

public final class ShieldHandler {
    @SubscribeEvent
    public void onProjectile(ProjectileImpactEvent event) {
        Projectile projectile = event.getProjectile();
        if (!(projectile.level() instanceof ServerLevel level))
            return;
        if (!(event.getRayTraceResult() instanceof EntityHitResult hit))
            return;
        Vec3 where = event.getRayTraceResult().getLocation();
        // Only entities actively blocking count, and the shield checked is whatever item they are
        // using.
        if (!(hit.getEntity() instanceof LivingEntity blocker) || !blocker.isBlocking())
            return;
        ItemStack shield = blocker.getUseItem();
        if (!Ench.has(shield, ModEnchantments.MIRROR_SHIELD))
            return;
        event.setCanceled(true);
        Vec3 back = projectile.getDeltaMovement().scale(-1.0);
        // The offset moves the projectile out of the blocker's hitbox so it does not hit the
        // blocker again at once.
        projectile.setPos(projectile.position().add(back.normalize().scale(1.2)));
        projectile.setDeltaMovement(back);
        projectile.hurtMarked = true;
        // Credits any later hit of the reflected projectile to the blocker.
        projectile.setOwner(blocker);
        level.sendParticles(ParticleTypes.ENCHANTED_HIT, where.x, where.y, where.z, 14, 0.2, 0.2, 0.2, 0.1);
        Ench.sound(level, blocker.blockPosition(), SoundEvents.SHIELD_BLOCK.value(), 1.0f, 1.6f);
    }
}
