// Stand-in for the game's EntitySpawnReason: why an entity is being created.
package net.minecraft.world.entity;

public enum EntitySpawnReason {
    NATURAL, COMMAND, TRIGGERED, SPAWN_ITEM_USE
}
