// Stand-in for the game's CriterionTrigger: an advancement trigger type, as registered.
package net.minecraft.advancements;

public interface CriterionTrigger<T> {
}
