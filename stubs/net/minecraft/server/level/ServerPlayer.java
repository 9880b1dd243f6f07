// Stand-in for the game's ServerPlayer: a player on the server, with its game mode and the chat it was sent.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);
    private final List<Component> received = new ArrayList<>();

    public ServerPlayer(ServerLevel level) {
        super(level);
    }

    public void sendSystemMessage(Component message) {
        received.add(message);
    }

    /** What this player has been sent, oldest first, as its chat would show it. */
    public List<Component> receivedMessages() {
        return received;
    }
}
