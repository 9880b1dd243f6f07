// Stand-in for the game's SingleRecipeInput: one stack, as a furnace takes it.
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.ItemStack;

public record SingleRecipeInput(ItemStack item) implements RecipeInput {
}
