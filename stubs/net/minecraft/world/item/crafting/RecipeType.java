// Stand-in for the game's RecipeType: a kind of recipe, such as smelting.
package net.minecraft.world.item.crafting;

public interface RecipeType<T extends Recipe<?>> {
    RecipeType<SmeltingRecipe> SMELTING = new RecipeType<>() {
        @Override
        public String toString() {
            return "minecraft:smelting";
        }
    };
}
