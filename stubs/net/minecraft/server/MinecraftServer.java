// Stand-in for the game's MinecraftServer: registries, levels, the tick count and scheduled tasks.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.RegistryAccess;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.RecipeManager;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class MinecraftServer {
    private final RegistryAccess registryAccess;
    private final RecipeManager recipeManager = new RecipeManager();
    private final List<ServerLevel> levels = new ArrayList<>();
    private final List<TickTask> tasks = new ArrayList<>();
    private int tickCount;

    public MinecraftServer(RegistryAccess registryAccess) {
        this.registryAccess = registryAccess;
        // The overworld, then the nether.
        levels.add(new ServerLevel(this));
        // No end level is made here, while the game also creates the end by default.
        levels.add(new ServerLevel(this));
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    public RecipeManager getRecipeManager() {
        return recipeManager;
    }

    public ServerLevel overworld() {
        return levels.get(0);
    }

    public Iterable<ServerLevel> getAllLevels() {
        return levels;
    }

    public int getTickCount() {
        return tickCount;
    }

    public void schedule(TickTask task) {
        tasks.add(task);
    }

    /** One tick: game time, each player's tick, the tasks now due, then the server tick event. */
    public void tickServer() {
        // Only the Post tick events are posted, while NeoForge also posts ServerTickEvent.Pre and
        // PlayerTickEvent.Pre.
        tickCount++;
        for (ServerLevel level : levels) {
            level.tick();
            for (Player player : level.players()) {
                player.tickCount++;
                NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(player));
            }
        }
        List<TickTask> due = tasks.stream().filter(task -> task.getTick() <= tickCount).toList();
        tasks.removeAll(due);
        due.forEach(TickTask::run);
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
    }
}
