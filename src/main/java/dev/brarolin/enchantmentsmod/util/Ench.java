package dev.brarolin.enchantmentsmod.util;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;

/**
 * Helpers the handlers share: enchantment levels by key, sounds, effects and
 * tool wear, all through the game's own calls.
 */
public final class Ench {
    private Ench() {}

    /** The level of the enchantment on the stack, 0 when it is absent. */
    public static int on(ItemStack stack, ResourceKey<Enchantment> key) {
        // The mod knows its enchantments by key only, since their holders come from the loaded data.
        ItemEnchantments enchantments = stack.getEnchantments();
        for (Holder<Enchantment> holder : enchantments.keySet()) {
            if (holder.is(key)) return enchantments.getLevel(holder);
        }
        return 0;
    }

    public static boolean has(ItemStack stack, ResourceKey<Enchantment> key) {
        return on(stack, key) > 0;
    }

    /** The level on the item worn or held in that slot. */
    public static int slot(LivingEntity entity, EquipmentSlot slot, ResourceKey<Enchantment> key) {
        return on(entity.getItemBySlot(slot), key);
    }

    /** The main-hand stack if it carries the enchantment, else the off-hand one if it does, else EMPTY. */
    public static ItemStack handStackWith(Player player, ResourceKey<Enchantment> key) {
        if (has(player.getMainHandItem(), key)) return player.getMainHandItem();
        if (has(player.getOffhandItem(), key)) return player.getOffhandItem();
        return ItemStack.EMPTY;
    }

    public static void sound(ServerLevel level, BlockPos pos, SoundEvent sound, float volume, float pitch) {
        // No excluded entity, so every player near the block hears it, the one who caused it too.
        level.playSound(null, pos, sound, SoundSource.PLAYERS, volume, pitch);
    }

    public static void effect(LivingEntity entity, Holder<MobEffect> effect, int duration, int amplifier) {
        entity.addEffect(new MobEffectInstance(effect, duration, amplifier));
    }

    /** No particles and no icon, since the passives renew these every few ticks. */
    public static void quietEffect(LivingEntity entity, Holder<MobEffect> effect, int duration, int amplifier) {
        entity.addEffect(new MobEffectInstance(effect, duration, amplifier, false, false, false));
    }

    public static void damageItem(ItemStack stack, int amount, LivingEntity entity, EquipmentSlot slot) {
        stack.hurtAndBreak(amount, entity, slot);
    }
}
