/*
 * Greets a player in chat on their first server-side login and records that in their persistent
 * data, so later logins stay silent.
 */
package dev.brarolin.enchantmentsmod.handler;

import java.net.URI;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/** Greets each player once, on their first login, with a link to the mod description. */
public final class JoinMessage {

    /**
     * Persistent-data key whose true value means the greeting was already sent; a missing key
     * reads as false.
     */
    private static final String GREETED = "enchantmentsmod:greeted";
    private static final String URL =
            "https://downloads.example/mod-page";

    @SubscribeEvent
    public void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (player.getPersistentData().getBooleanOr(GREETED, false)) return;
        // The flag is stored before the message is sent, so the greeting is attempted only once
        // for each player's saved data.
        player.getPersistentData().putBoolean(GREETED, true);

        // The message is grey text around an aqua, underlined copy of the address that opens it in
        // a browser when clicked.
        player.sendSystemMessage(
                Component.literal("For details, check ").withStyle(ChatFormatting.GRAY)
                        .append(Component.literal(URL).withStyle(style -> style
                                .withColor(ChatFormatting.AQUA)
                                .withUnderlined(true)
                                .withClickEvent(new ClickEvent.OpenUrl(URI.create(URL)))))
                        .append(Component.literal(" The mod description").withStyle(ChatFormatting.GRAY)));
    }
}
