// Stand-in for the game's EnchantmentHelper: books, enchantment updates and the enchanting roll.
package net.minecraft.world.item.enchantment;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class EnchantmentHelper {
    private EnchantmentHelper() {}

    /** Books keep their enchantments as stored ones; other items wear them. */
    private static DataComponentType<ItemEnchantments> componentOf(ItemStack stack) {
        return stack.is(Items.ENCHANTED_BOOK) ? DataComponents.STORED_ENCHANTMENTS : DataComponents.ENCHANTMENTS;
    }

    public static ItemEnchantments updateEnchantments(ItemStack stack, Consumer<ItemEnchantments.Mutable> change) {
        ItemEnchantments current = stack.get(componentOf(stack));
        ItemEnchantments.Mutable mutable = new ItemEnchantments.Mutable(current == null ? ItemEnchantments.EMPTY : current);
        change.accept(mutable);
        ItemEnchantments updated = mutable.toImmutable();
        stack.set(componentOf(stack), updated);
        return updated;
    }

    public static ItemStack createBook(EnchantmentInstance instance) {
        ItemStack book = new ItemStack(Items.ENCHANTED_BOOK);
        updateEnchantments(book, mutable -> mutable.set(instance.enchantment(), instance.level()));
        return book;
    }

    public static boolean hasAnyEnchantments(ItemStack stack) {
        ItemEnchantments worn = stack.get(DataComponents.ENCHANTMENTS);
        ItemEnchantments stored = stack.get(DataComponents.STORED_ENCHANTMENTS);
        return worn != null && !worn.isEmpty() || stored != null && !stored.isEmpty();
    }

    /** The damage after the weapon's enchantment damage effects; the stand-in reads none from the definitions. */
    public static float modifyDamage(ServerLevel level, ItemStack weapon, Entity target, DamageSource source, float damage) {
        return damage;
    }

    /**
     * The enchanting roll: one enchantment picked at random from the options, at a random level up
     * to its maximum. With no options the stack comes back unchanged; a book becomes an enchanted book.
     */
    public static ItemStack enchantItem(RandomSource random, ItemStack stack, int cost, RegistryAccess registries,
            Optional<? extends HolderSet<Enchantment>> options) {
        List<Holder<Enchantment>> pool = new ArrayList<>();
        options.ifPresent(set -> set.forEach(pool::add));
        if (pool.isEmpty()) return stack;
        Holder<Enchantment> picked = pool.get(random.nextInt(pool.size()));
        int level = 1 + random.nextInt(picked.value().getMaxLevel());
        ItemStack result = stack.is(Items.BOOK) ? new ItemStack(Items.ENCHANTED_BOOK, stack.getCount()) : stack;
        updateEnchantments(result, mutable -> mutable.set(picked, level));
        return result;
    }
}
