// Stand-in for the game's Fluid: a kind of fluid, compared by identity.
package net.minecraft.world.level.material;

public final class Fluid {
    Fluid() {}
}
