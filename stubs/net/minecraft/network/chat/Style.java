// Stand-in for the game's Style: colour, underline and click action of a piece of text.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public record Style(ChatFormatting getColor, boolean isUnderlined, ClickEvent getClickEvent) {
    public static final Style EMPTY = new Style(null, false, null);

    public Style withColor(ChatFormatting color) {
        return new Style(color, isUnderlined, getClickEvent);
    }

    public Style withUnderlined(Boolean underlined) {
        return new Style(getColor, underlined, getClickEvent);
    }

    public Style withClickEvent(ClickEvent clickEvent) {
        return new Style(getColor, isUnderlined, clickEvent);
    }
}
