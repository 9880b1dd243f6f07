package dev.brarolin.enchantmentsmod.handler;

import dev.brarolin.enchantmentsmod.ModEnchantments;
import dev.brarolin.enchantmentsmod.util.Ench;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingChangeTargetEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

/** Armour enchantments, resolved on the server. */
public final class ArmorHandler {

    /**
     * Blood Pact moves part of an incoming hit onto a player's hunger while
     * they are fed enough. Phoenix cancels a fire hit that would kill the
     * wearer, restores full health and grants fire resistance, then burns out.
     */
    @SubscribeEvent
    public void onIncomingDamage(LivingIncomingDamageEvent event) {
        LivingEntity entity = event.getEntity();
        // Everything below changes health or sends particles, so it must only run on the server
        // copy of the entity.
        if (!(entity.level() instanceof ServerLevel level)) return;

        float amount = event.getAmount();
        DamageSource source = event.getSource();

        int bloodPact = Ench.slot(entity, EquipmentSlot.CHEST, ModEnchantments.BLOOD_PACT);
        // At a food level of 2 or less the pact takes nothing and the full hit goes through.
        if (bloodPact > 0 && entity instanceof Player player && player.getFoodData().getFoodLevel() > 2) {
            // At level 2 the fee is 14%: a 10-damage hit becomes 8.6, and the player gains 2.8
            // exhaustion.
            float fee = amount * (0.07F * bloodPact);
            amount -= fee;
            player.causeFoodExhaustion(fee * 2.0F);
        }

        // Uses the amount after the Blood Pact fee, so a fee that brings the hit below current
        // health keeps Phoenix from firing.
        if (amount >= entity.getHealth() && source.is(DamageTypeTags.IS_FIRE)
                && Ench.slot(entity, EquipmentSlot.CHEST, ModEnchantments.PHOENIX) > 0) {
            ItemStack chest = entity.getItemBySlot(EquipmentSlot.CHEST);
            entity.setHealth(entity.getMaxHealth());
            entity.clearFire();
            Ench.effect(entity, MobEffects.FIRE_RESISTANCE, 400, 0);
            burnOut(chest);
            level.sendParticles(ParticleTypes.FLAME, entity.getX(), entity.getY(1.0), entity.getZ(),
                    80, 0.6, 1.0, 0.6, 0.2);
            Ench.sound(level, entity.blockPosition(), SoundEvents.BLAZE_SHOOT, 1.0F, 0.7F);
            // Cancelling drops the whole hit, and returning skips the setAmount below.
            event.setCanceled(true);
            return;
        }

        // Writes back only when Blood Pact changed the amount.
        if (amount != event.getAmount()) event.setAmount(amount);
    }

    /** Phoenix is used up: the enchantment is removed from the chest piece. */
    private static void burnOut(ItemStack chest) {
        EnchantmentHelper.updateEnchantments(chest, mutable ->
                mutable.removeIf(holder -> holder.is(ModEnchantments.PHOENIX)));
    }

    /**
     * Silent Step: a mob farther away than a range that shrinks with the
     * enchantment level cannot pick the wearer as its target.
     */
    @SubscribeEvent
    public void onChangeTarget(LivingChangeTargetEvent event) {
        LivingEntity target = event.getNewAboutToBeSetTarget();
        if (target == null) return;
        int level = Ench.slot(target, EquipmentSlot.FEET, ModEnchantments.SILENT_STEP);
        if (level <= 0) return;

        // Level 1 gives 14.4 blocks and level 3 gives 11.2. From level 10 up the range is about
        // zero or less, so almost every mob is refused.
        double blocks = 16.0 * (1.0 - 0.1 * level);
        // Mobs within range still take the target as normal.
        if (event.getEntity().distanceTo(target) > blocks) {
            event.setNewAboutToBeSetTarget(null);
        }
    }
}
