/*
 * Gives each test a freshly booted server and its overworld, with helpers that enchant stacks,
 * place players and mobs, post events on the global NeoForge bus, advance server ticks and list
 * entities. Subclass fields are initialized after server and level, so they can already spawn into
 * level. After each test, the server's stopping event is posted on the same global bus the helpers
 * post to.
 */
package dev.brarolin.enchantmentsmod;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;

import org.junit.jupiter.api.AfterEach;

/** A server booted as the start boots it, with helpers to lay out a scene in its overworld. */
public abstract class Scene {
    /**
     * JUnit makes a new instance for each test method, so each test boots its own server here.
     */
    protected final MinecraftServer server = Main.boot();
    protected final ServerLevel level = server.overworld();

    @AfterEach
    void stopServer() {
        // NeoForge.EVENT_BUS is global, so the stop is announced there for whatever listened
        // during the test.
        NeoForge.EVENT_BUS.post(new ServerStoppingEvent(server));
    }

    protected Holder<Enchantment> holder(ResourceKey<Enchantment> key) {
        // getOrThrow throws when the key is not registered on this server, so a misspelt
        // enchantment fails at setup instead of leaving the stack unenchanted.
        return server.registryAccess().lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(key);
    }

    protected ItemStack stack(Item item, ResourceKey<Enchantment> key, int enchantmentLevel) {
        ItemStack stack = new ItemStack(item);
        stack.enchant(holder(key), enchantmentLevel);
        return stack;
    }

    protected <T extends Entity> T at(T entity, double x, double y, double z) {
        // The position is set before addFreshEntity, so the entity enters the level where the test
        // wants it.
        entity.setPos(x, y, z);
        level.addFreshEntity(entity);
        return entity;
    }

    protected ServerPlayer player(double x, double y, double z) {
        return at(new ServerPlayer(level), x, y, z);
    }

    protected Mob mob(EntityType<Mob> type, double x, double y, double z) {
        return at(type.create(level, EntitySpawnReason.COMMAND), x, y, z);
    }

    protected <E extends Event> E post(E event) {
        // Returns the same event, so a test can read what the handlers changed on it, such as a
        // new speed or a cancellation.
        return NeoForge.EVENT_BUS.post(event);
    }

    protected void tick(int ticks) {
        for (int i = 0; i < ticks; i++) server.tickServer();
    }

    /** Every entity of that class in the level, in the order they were added. */
    protected <T extends Entity> List<T> all(Class<T> type) {
        // A box reaching a million blocks each way covers the whole level, and the predicate
        // accepts every entity.
        return level.getEntitiesOfClass(type, new AABB(-1e6, -1e6, -1e6, 1e6, 1e6, 1e6), e -> true);
    }
}
