// Stand-in for the game's CropBlock: ages 0 to 7; a ripe crop drops its harvest, an unripe one its seed.
package net.minecraft.world.level.block;

import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class CropBlock extends Block {
    public static final int MAX_AGE = 7;

    public CropBlock(BlockBehaviour.Properties properties) {
        super(properties, MAX_AGE + 1);
    }

    public int getAge(BlockState state) {
        return state.value();
    }

    public boolean isMaxAge(BlockState state) {
        return getAge(state) >= MAX_AGE;
    }

    public BlockState getStateForAge(int age) {
        return states.get(age);
    }

    @Override
    protected List<ItemStack> getDrops(BlockState state) {
        return isMaxAge(state) ? super.getDrops(state) : List.of(new ItemStack(asItem()));
    }
}
