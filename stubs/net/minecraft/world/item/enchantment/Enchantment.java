// Stand-in for the game's Enchantment: the fields of a definition that the stand-in reads.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.HolderSet;
import net.minecraft.network.chat.Component;

/**
 * Lacks the game's definition and effects; max level sits here directly.
 */
public final class Enchantment {
    private final Component description;
    private final int maxLevel;
    private final HolderSet<Enchantment> exclusiveSet;

    public Enchantment(Component description, int maxLevel, HolderSet<Enchantment> exclusiveSet) {
        this.description = description;
        this.maxLevel = maxLevel;
        this.exclusiveSet = exclusiveSet;
    }

    public Component description() {
        return description;
    }

    public int getMaxLevel() {
        return maxLevel;
    }

    public HolderSet<Enchantment> exclusiveSet() {
        return exclusiveSet;
    }
}
