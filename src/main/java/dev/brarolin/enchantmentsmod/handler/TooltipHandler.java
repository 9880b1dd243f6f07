/*
 * Adds one dark-gray translated description line to an item's tooltip for each enchantment on the
 * stack that is registered under the "enchantmentsmod" namespace.
 */
package dev.brarolin.enchantmentsmod.handler;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

/** Shows a plain-language description for each of our enchantments on the item. */
public final class TooltipHandler {

    @SubscribeEvent
    public void onTooltip(ItemTooltipEvent event) {
        ItemEnchantments enchants = event.getItemStack().getEnchantments();
        if (enchants.isEmpty()) return;
        // Enchantments without a registry key are skipped; the translation key is built from the
        // key's path, so path "blink" gives "enchantment.enchantmentsmod.blink.desc".
        enchants.entrySet().forEach(entry -> entry.getKey().unwrapKey()
                .filter(key -> key.identifier().getNamespace().equals("enchantmentsmod"))
                .ifPresent(key -> event.getToolTip().add(
                        Component.translatable("enchantment.enchantmentsmod." + key.identifier().getPath() + ".desc")
                                .withStyle(ChatFormatting.DARK_GRAY))));
    }
}
