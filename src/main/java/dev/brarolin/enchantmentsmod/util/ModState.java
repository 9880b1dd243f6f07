package dev.brarolin.enchantmentsmod.util;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.entity.Entity;

/**
 * Общее хранилище состояния сущностей: таймеры перезарядки, числовые счётчики,
 * стаки с истечением и отметки недавних событий.
 *
 * <p>Ключ — {@code UUID сущности + строковый идентификатор}.
 * Каждое значение — пара long, смысл которой зависит от вида записи.
 * По обоим числам определяется возраст записей сущности (см. {@link #prune(long)}).
 */
public final class ModState {
    private ModState() {}

    private static final Map<UUID, Map<String, long[]>> STATE = new ConcurrentHashMap<>();
    private static final long STALE_TICKS = 6000L; // 5 минут
    private static Map<String, long[]> forEntity(Entity entity) {
        // Concurrent too: in single player the client and server threads both reach one entity's map.
        return STATE.computeIfAbsent(entity.getUUID(), id -> new ConcurrentHashMap<>());
    }

    private static long[] cell(Entity entity, String key) {
        return forEntity(entity).computeIfAbsent(key, k -> new long[2]);
    }

    // --- кулдауны: [0] = тик, когда снова можно использовать, [1] = тик запуска ---
    public static boolean ready(Entity entity, String key) {
        Map<String, long[]> map = STATE.get(entity.getUUID());
        if (map == null) return true;
        long[] c = map.get(key);
        // The cooldown counts as over from tick c[0] itself, so cooldown(e, k, 0) is ready on the
        // same tick.
        return c == null || entity.level().getGameTime() >= c[0];
    }

    public static void cooldown(Entity entity, String key, int ticks) {
        long now = entity.level().getGameTime();
        long[] c = cell(entity, key);
        c[0] = now + ticks;
        c[1] = now;
    }

    public static boolean tryUse(Entity entity, String key, int cooldownTicks) {
        if (!ready(entity, key)) return false;
        cooldown(entity, key, cooldownTicks);
        return true;
    }

    // --- числовые счётчики (см. поле [0] у long[]) ---
    public static int get(Entity entity, String key) {
        Map<String, long[]> map = STATE.get(entity.getUUID());
        if (map == null) return 0;
        long[] c = map.get(key);
        return c == null ? 0 : (int) c[0];
    }

    public static void set(Entity entity, String key, int value) {
        long[] c = cell(entity, key);
        c[0] = value;
        // [1] keeps the write tick so prune() sees a recently set counter as active.
        c[1] = entity.level().getGameTime();
    }

    public static int add(Entity entity, String key, int delta, int max) {
        // Only an upper bound applies, so a negative delta can take the value below zero.
        int next = Math.min(max, get(entity, key) + delta);
        set(entity, key, next);
        return next;
    }

    public static void clear(Entity entity, String key) {
        Map<String, long[]> map = STATE.get(entity.getUUID());
        if (map != null) map.remove(key);
    }

    // --- стаки с истечением ---
    /** [0] = число стаков, [1] = тик после которого они сгорают. */
    public static void addStack(Entity entity, String key, int max, int durationTicks) {
        long now = entity.level().getGameTime();
        long[] c = cell(entity, key);
        // Expired stacks restart from zero instead of adding to the old count. Each call pushes
        // the expiry to now + durationTicks.
        int current = c[1] > now ? (int) c[0] : 0;
        c[0] = Math.min(max, current + 1);
        c[1] = now + durationTicks;
    }

    public static int stacks(Entity entity, String key) {
        Map<String, long[]> map = STATE.get(entity.getUUID());
        if (map == null) return 0;
        long[] c = map.get(key);
        return c != null && c[1] > entity.level().getGameTime() ? (int) c[0] : 0;
    }

    /** Снять один стак, вернуть сколько осталось. */
    public static int popStack(Entity entity, String key) {
        int current = stacks(entity, key);
        if (current <= 0) return 0;
        // The entry surely exists here, since stacks() returned a count above zero. The expiry in
        // [1] stays as it was.
        long[] c = cell(entity, key);
        c[0] = current - 1;
        return current - 1;
    }

    // --- недавние события: [0] = тик отметки ---
    public static void mark(Entity entity, String key) {
        long[] c = cell(entity, key);
        c[0] = entity.level().getGameTime();
        // [1] repeats the tick so prune() reads both fields the same way as for other records.
        c[1] = c[0];
    }

    public static boolean since(Entity entity, String key, int ticks) {
        Map<String, long[]> map = STATE.get(entity.getUUID());
        if (map == null) return false;
        long[] c = map.get(key);
        return c != null && entity.level().getGameTime() - c[0] <= ticks;
    }

    /** Удалить всё состояние сущности. */
    public static void forget(Entity entity) {
        STATE.remove(entity.getUUID());
    }

    /** Удаляет состояние сущностей, у которых все записи старше {@link #STALE_TICKS}. */
    public static void prune(long gameTime) {
        // An entity is dropped only when its newest tick, from either field of any record, is more
        // than STALE_TICKS old. A future cooldown end in [0] keeps the entity until that many
        // ticks after it. An empty map counts as newest 0.
        STATE.entrySet().removeIf(entry -> {
            long newest = 0L;
            for (long[] c : entry.getValue().values()) {
                if (c[0] > newest) newest = c[0];
                if (c[1] > newest) newest = c[1];
            }
            return gameTime - newest > STALE_TICKS;
        });
    }
}
