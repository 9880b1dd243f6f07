// Stand-in for the game's MobEffect: a status effect kind, such as night vision, known by identity.
package net.minecraft.world.effect;

public class MobEffect {
}
