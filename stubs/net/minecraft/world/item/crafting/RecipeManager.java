// Stand-in for the game's RecipeManager: the server's recipes, here the one vanilla smelting recipe a job needs.
package net.minecraft.world.item.crafting;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public final class RecipeManager {
    /**
     * Only the iron ore smelting recipe, unlike the game, which loads every recipe from data
     * packs.
     */
    private final List<RecipeHolder<?>> recipes = List.of(new RecipeHolder<>(
            ResourceKey.create(Registries.RECIPE, Identifier.fromNamespaceAndPath("minecraft", "iron_ingot_from_smelting_iron_ore")),
            new SmeltingRecipe(Items.IRON_ORE, new ItemStack(Items.IRON_INGOT))));

    @SuppressWarnings("unchecked")
    public <I extends RecipeInput, T extends Recipe<I>> Optional<RecipeHolder<T>> getRecipeFor(
            RecipeType<T> type, I input, Level level) {
        return recipes.stream()
                .filter(holder -> holder.value().getType() == type)
                .map(holder -> (RecipeHolder<T>) holder)
                .filter(holder -> holder.value().matches(input, level))
                .findFirst();
    }
}
