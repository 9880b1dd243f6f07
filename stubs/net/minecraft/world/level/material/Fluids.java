// Stand-in for the game's Fluids.
package net.minecraft.world.level.material;

/**
 * Lacks the game's flowing water and lava.
 */
public final class Fluids {
    private Fluids() {}

    public static final Fluid EMPTY = new Fluid();
    public static final Fluid LAVA = new Fluid();
    public static final Fluid WATER = new Fluid();
}
