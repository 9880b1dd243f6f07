// Stand-in for the game's CollisionContext: who a collision test is made for; empty means no one in particular.
package net.minecraft.world.phys.shapes;

public final class CollisionContext {
    private static final CollisionContext EMPTY = new CollisionContext();

    private CollisionContext() {}

    public static CollisionContext empty() {
        return EMPTY;
    }
}
