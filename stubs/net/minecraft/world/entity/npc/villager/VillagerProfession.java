// Stand-in for the game's VillagerProfession: a villager's job, by its name.
package net.minecraft.world.entity.npc.villager;

import net.minecraft.network.chat.Component;

public record VillagerProfession(Component name) {
}
