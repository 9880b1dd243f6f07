// Stand-in for the game's FluidState: the fluid in a block, and whether it is a source.
package net.minecraft.world.level.material;

public record FluidState(Fluid getType, boolean isSource) {
}
