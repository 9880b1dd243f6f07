// Stand-in for the game's EnchantmentTags: the enchantment tag the mod reads, filled from data.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.enchantment.Enchantment;

public final class EnchantmentTags {
    private EnchantmentTags() {}

    public static final TagKey<Enchantment> ON_RANDOM_LOOT =
            TagKey.create(Registries.ENCHANTMENT, Identifier.fromNamespaceAndPath("minecraft", "on_random_loot"));
}
