// Stand-in for the game's RecipeSerializer: reads and writes one kind of recipe, as registered.
package net.minecraft.world.item.crafting;

public interface RecipeSerializer<T extends Recipe<?>> {
}
