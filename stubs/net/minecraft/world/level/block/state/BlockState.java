// Stand-in for the game's BlockState: one shared state of a block (its age, or its fluid level), so == works.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

public final class BlockState {
    private final Block block;
    private final int value;

    public BlockState(Block block, int value) {
        this.block = block;
        this.value = value;
    }

    public Block getBlock() {
        return block;
    }

    /** The age of a crop, or the level of a fluid (0 for a source). */
    public int value() {
        return value;
    }

    public boolean is(Block other) {
        return block == other;
    }

    public boolean is(TagKey<Block> tag) {
        return block.tags().contains(tag);
    }

    public boolean isAir() {
        return block == Blocks.AIR;
    }

    public FluidState getFluidState() {
        return new FluidState(block.fluid(), block.fluid() != Fluids.EMPTY && value == 0);
    }

    public float getDestroySpeed(Level level, BlockPos pos) {
        return block.properties().destroyTime();
    }

    @Override
    public String toString() {
        return "Block{" + block + "}[" + value + "]";
    }
}
