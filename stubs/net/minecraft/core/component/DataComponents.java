// Stand-in for the game's DataComponents: the item components the mod reads.
package net.minecraft.core.component;

import net.minecraft.world.item.component.BlocksAttacks;
import net.minecraft.world.item.enchantment.ItemEnchantments;

public final class DataComponents {
    private DataComponents() {}

    /**
     * Unnamed and unregistered here, unlike the game's registered components.
     */
    public static final DataComponentType<ItemEnchantments> ENCHANTMENTS = DataComponentType.<ItemEnchantments>builder().build();
    public static final DataComponentType<ItemEnchantments> STORED_ENCHANTMENTS = DataComponentType.<ItemEnchantments>builder().build();
    public static final DataComponentType<BlocksAttacks> BLOCKS_ATTACKS = DataComponentType.<BlocksAttacks>builder().build();
}
