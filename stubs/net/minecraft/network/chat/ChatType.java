// Stand-in for the game's ChatType: how a chat message is decorated, by translation key.
package net.minecraft.network.chat;

public record ChatType(String chatTranslationKey, String narrationTranslationKey) {
}
