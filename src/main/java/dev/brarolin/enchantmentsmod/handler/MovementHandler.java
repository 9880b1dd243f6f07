package dev.brarolin.enchantmentsmod.handler;

import dev.brarolin.enchantmentsmod.ModEnchantments;
import dev.brarolin.enchantmentsmod.util.Ench;
import dev.brarolin.enchantmentsmod.util.ModState;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.level.block.BreakBlockEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public final class MovementHandler {

    // ---- Magma Walker -------------------------------------------------------
    // Like Frost Walker, but lava sources around the player turn into temporary
    // obsidian.

    private record Laid(ServerLevel level, BlockPos pos, BlockState restore, long due) {}

    private static final List<Laid> LAID = new ArrayList<>();

    // ---- Echo Step ----------------------------------------------------------
    // Triggered by sneaking while airborne.

    /** The level is kept too, so a rewind across a portal returns to the dimension it left. */
    private record Moment(ServerLevel level, double x, double y, double z, float health, int food,
            float saturation, int fire, int freeze) {}

    private record Loadout(long at, List<ItemStack> items) {}

    /**
     * A block edit made by the player, reported by a NeoForge block event. Kept
     * per player and trimmed to the same window as the movement history.
     */
    private record Edit(ServerLevel level, BlockPos pos, BlockState before, BlockState after,
            long at, boolean placed) {}

    private static final Map<UUID, Deque<Moment>> HISTORY = new HashMap<>();
    /** A coarse trail of the player's inventory, so the rewind can hand it back. */
    private static final Map<UUID, Deque<Loadout>> LOADOUTS = new HashMap<>();
    /** Every block the player has changed within the window, newest last. */
    private static final Map<UUID, Deque<Edit>> EDITS = new HashMap<>();

    private static final int HISTORY_TICKS = 20 * 20;  // ~20 s of rewindable past
    private static final int LOADOUT_EVERY = 20;       // snapshot inventory once a second
    /**
     * Snapshots taken at ticks 0, 20, …, 400 are 21 entries, so the oldest loadout is about as old
     * as the oldest moment.
     */
    private static final int LOADOUTS_KEPT = 21;       // spans the movement history length

    /** Runs the per-tick movement enchantments on the server side. */
    @SubscribeEvent
    public void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity().level() instanceof ServerLevel level)) {
            return;
        }
        Player player = event.getEntity();
        magmaWalker(level, player);
        phaseFlight(level, player);
        echoStep(level, player);
    }

    // ---- state that outlives a tick must be forgotten, or it is a leak -------

    /** Drop a player's rewind data when they leave. */
    @SubscribeEvent
    public void onLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        forget(event.getEntity().getUUID());
    }

    // Edits are only tracked while the player wears Echo Step boots.
    //
    // Placement and destruction are two different NeoForge events with different
    // "before" states, so they are recorded separately — but into the one trail.
    @SubscribeEvent
    public void onBlockPlace(BlockEvent.EntityPlaceEvent event) {
        if (!(event.getEntity() instanceof Player player)
                || !(event.getLevel() instanceof ServerLevel level)
                || Ench.slot(player, EquipmentSlot.FEET, ModEnchantments.ECHO_STEP) <= 0) {
            return;
        }
        // The event position may be mutable, and it is kept long after the event.
        record(player, new Edit(level, event.getPos().immutable(),
                event.getBlockSnapshot().getState(), event.getPlacedBlock(), level.getGameTime(), true));
    }

    @SubscribeEvent
    public void onBlockBreak(BreakBlockEvent event) {
        Player player = event.getPlayer();
        if (player == null || !(event.getLevel() instanceof ServerLevel level)
                || Ench.slot(player, EquipmentSlot.FEET, ModEnchantments.ECHO_STEP) <= 0) {
            return;
        }
        record(player, new Edit(level, event.getPos().immutable(),
                event.getState(), Blocks.AIR.defaultBlockState(), level.getGameTime(), false));
    }

    private static void record(Player player, Edit edit) {
        Deque<Edit> edits = EDITS.computeIfAbsent(player.getUUID(), uuid -> new ArrayDeque<>());
        edits.addLast(edit);
        // The window is measured from the newest edit's time, not the current tick.
        long oldest = edit.at() - HISTORY_TICKS;
        // Only the oldest end can be stale, so trim from the front.
        while (!edits.isEmpty() && edits.peekFirst().at() < oldest) {
            edits.removeFirst();
        }
    }

    private static void forget(UUID player) {
        HISTORY.remove(player);
        LOADOUTS.remove(player);
        EDITS.remove(player);
    }

    private static void magmaWalker(ServerLevel level, Player player) {
        int magma = Ench.slot(player, EquipmentSlot.FEET, ModEnchantments.MAGMA_WALKER);
        if (magma <= 0 || !player.onGround() || player.isPassenger()) {
            return;
        }

        // Level 1 gives radius 3, and level 14 or higher hits the cap of 16.
        int radius = Math.min(16, 2 + magma);
        BlockState barrier = Blocks.OBSIDIAN.defaultBlockState();
        Vec3 at = player.position();
        BlockPos centre = BlockPos.containing(at).below();
        long now = level.getGameTime();

        // Scan the square around the block under the player, keeping only the
        // tiles inside the disc around the player's exact position.
        for (BlockPos pos : BlockPos.betweenClosed(centre.offset(-radius, 0, -radius), centre.offset(radius, 0, radius))) {
            // The Y argument is the tile's own centre height, so the test is purely horizontal.
            // With radius 3, a tile is kept only if its centre is strictly less than 3 blocks
            // away.
            if (pos.distToCenterSqr(at.x, pos.getY() + 0.5, at.z) >= radius * radius) {
                continue;
            }
            // Only lava sources with air above them.
            if (!level.getBlockState(pos.above()).isAir()) {
                continue;
            }
            BlockState state = level.getBlockState(pos);
            if (state.getFluidState().getType() != Fluids.LAVA || !state.getFluidState().isSource()) {
                continue;
            }
            // Skip tiles where the obsidian would collide with an entity.
            if (!level.isUnobstructed(barrier, pos, CollisionContext.empty())) {
                continue;
            }
            // Staggered lifetimes, so the obsidian does not all revert at once.
            int cool = 100 + level.getRandom().nextInt(100);
            LAID.add(new Laid(level, pos.immutable(), state, now + cool));
            level.setBlockAndUpdate(pos, barrier);
        }
    }

    /** Turns expired obsidian back into the lava it replaced. */
    public static void tickLaid(long now) {
        if (LAID.isEmpty()) {
            return;
        }
        // Due entries are dropped whether or not the block was reverted, so a spot that changed
        // since is never retried.
        LAID.removeIf(laid -> {
            if (now < laid.due()) {
                return false;
            }
            // Restore only if it is still the barrier we put there.
            if (laid.level().getBlockState(laid.pos()).is(Blocks.OBSIDIAN)) {
                laid.level().setBlockAndUpdate(laid.pos(), laid.restore());
                laid.level().levelEvent(1501, laid.pos(), 0); // lava-fizz sound
            }
            return true;
        });
    }

    /**
     * Drops the laid obsidian and every player's rewind trails, since every entry here holds a
     * level or player state.
     */
    public static void forgetAll() {
        LAID.clear();
        HISTORY.clear();
        LOADOUTS.clear();
        EDITS.clear();
    }

    // ---- Phase Flight -------------------------------------------------------

    private static void phaseFlight(ServerLevel level, Player player) {
        if (!player.isFallFlying()) {
            return;
        }
        if (Ench.slot(player, EquipmentSlot.CHEST, ModEnchantments.PHASE_FLIGHT) <= 0) {
            return;
        }
        // Probe two points ahead along the heading.
        Vec3 step = player.getDeltaMovement().normalize().scale(1.5);
        for (int n = 1; n <= 2; n++) {
            Vec3 probe = player.getEyePosition().add(step.scale(n));
            BlockPos pos = BlockPos.containing(probe);
            for (BlockPos hit : new BlockPos[] {pos, pos.below()}) {
                BlockState state = level.getBlockState(hit);
                if (isThin(state)) {
                    // The true flag makes the broken blocks drop as items, with the player as the
                    // breaker.
                    level.destroyBlock(hit, true, player);
                    level.sendParticles(ParticleTypes.CLOUD, hit.getX() + 0.5, hit.getY() + 0.5,
                            hit.getZ() + 0.5, 4, 0.2, 0.2, 0.2, 0.02);
                }
            }
        }
    }

    /** Blocks that Phase Flight breaks through. */
    private static boolean isThin(BlockState state) {
        return state.is(BlockTags.LEAVES)
                || state.is(BlockTags.IMPERMEABLE) // glass blocks
                || state.is(Blocks.GLASS_PANE)
                || state.is(BlockTags.WOOL_CARPETS)
                || state.is(BlockTags.FLOWERS);
    }

    // ---- Echo Step ----------------------------------------------------------
    //
    // Rewinds the player's position, health, food, fire and freeze state,
    // inventory, and the blocks they placed or broke, to the oldest point held.

    private static void echoStep(ServerLevel level, Player player) {
        UUID uuid = player.getUUID();
        int echo = Ench.slot(player, EquipmentSlot.FEET, ModEnchantments.ECHO_STEP);
        if (echo <= 0) {
            // Forget in-flight, so a swap back cannot carry stale state.
            forget(uuid);
            return;
        }

        Deque<Moment> trail = HISTORY.computeIfAbsent(uuid, id -> new ArrayDeque<>());
        trail.addLast(new Moment(level, player.getX(), player.getY(), player.getZ(), player.getHealth(),
                player.getFoodData().getFoodLevel(), player.getFoodData().getSaturationLevel(),
                player.getRemainingFireTicks(), player.getTicksFrozen()));
        // One moment is added per tick, so 400 entries reach back about 20 s.
        while (trail.size() > HISTORY_TICKS) {
            trail.removeFirst();
        }

        // The inventory trail is coarser than the movement trail: one snapshot
        // every LOADOUT_EVERY ticks.
        Deque<Loadout> loadouts = LOADOUTS.computeIfAbsent(uuid, id -> new ArrayDeque<>());
        long now = level.getGameTime();
        // The first snapshot is taken at once, and later ones at least 20 game ticks apart.
        if (loadouts.isEmpty() || now - loadouts.peekLast().at() >= LOADOUT_EVERY) {
            loadouts.addLast(new Loadout(now, snapshot(player)));
            while (loadouts.size() > LOADOUTS_KEPT) {
                loadouts.removeFirst();
            }
        }

        // Sneaking mid-air while still moving upwards.
        if (!player.isCrouching() || player.onGround() || player.getDeltaMovement().y() < 0.3) {
            return;
        }
        // A rewind needs full trails: 400 moments and 21 loadouts. Both are emptied after each use
        // and whenever the boots come off, so the boots must be worn for about 20 s before the
        // first rewind and again between rewinds.
        if (trail.size() < HISTORY_TICKS || loadouts.size() < LOADOUTS_KEPT) {
            return;
        }
        if (!ModState.tryUse(player, "echo_step", 800)) { // ~40 s
            return;
        }

        Moment then = trail.peekFirst(); // the oldest we still hold

        level.sendParticles(ParticleTypes.PORTAL, player.getX(), player.getY(1.0), player.getZ(),
                40, 0.4, 0.8, 0.4, 0.4);

        // Edits are taken out of EDITS here, so the same edits cannot be undone twice.
        undoEdits(uuid, now);
        restore(player, loadouts.peekFirst());

        player.teleportTo(then.level(), then.x(), then.y(), then.z(), Set.of(), player.getYRot(), player.getXRot(), true);
        // Maximum health may have dropped since the moment was recorded.
        player.setHealth(Math.min(player.getMaxHealth(), then.health()));
        player.getFoodData().setFoodLevel(then.food());
        player.getFoodData().setSaturation(then.saturation());
        player.setRemainingFireTicks(then.fire());
        player.setTicksFrozen(then.freeze());
        // Without this, fall distance built up before the teleport would still apply on landing.
        player.resetFallDistance();

        // Emptied so the next rewind starts from a fresh, full window, not from the point just
        // returned to.
        trail.clear();
        loadouts.clear();

        then.level().sendParticles(ParticleTypes.REVERSE_PORTAL, then.x(), then.y() + 1.0, then.z(),
                60, 0.4, 0.8, 0.4, 0.5);
        Ench.sound(then.level(), BlockPos.containing(then.x(), then.y(), then.z()),
                SoundEvents.BEACON_DEACTIVATE, 1.0f, 1.6f);
    }

    private static List<ItemStack> snapshot(Player player) {
        Inventory inv = player.getInventory();
        List<ItemStack> items = new ArrayList<>(inv.getContainerSize());
        for (int i = 0; i < inv.getContainerSize(); i++) {
            // Copies, so later changes to the live stacks do not alter the snapshot.
            items.add(inv.getItem(i).copy());
        }
        return items;
    }

    private static void restore(Player player, Loadout loadout) {
        if (loadout == null) {
            return;
        }
        Inventory inv = player.getInventory();
        List<ItemStack> items = loadout.items();
        // Only the slots that exist in both the snapshot and the current inventory are written.
        int slots = Math.min(items.size(), inv.getContainerSize());
        for (int i = 0; i < slots; i++) {
            inv.setItem(i, items.get(i).copy());
        }
        // Items picked up after the snapshot are overwritten.
        player.inventoryMenu.broadcastChanges();
    }

    /**
     * Reverse this player's block edits that are still within the window, newest
     * first.
     */
    private static void undoEdits(UUID player, long now) {
        Deque<Edit> edits = EDITS.remove(player);
        if (edits == null) {
            return;
        }
        long oldest = now - HISTORY_TICKS;
        // Newest first, so repeated edits of one spot unwind to the earliest state. For example,
        // if stone was placed on air and then broken, the break is undone first (air becomes
        // stone), and then the placement (stone becomes air).
        Iterator<Edit> newestFirst = edits.descendingIterator();
        while (newestFirst.hasNext()) {
            Edit edit = newestFirst.next();
            // Trimming in record runs only when a new edit arrives, so entries older than the
            // window can still be here and are skipped.
            if (edit.at() < oldest) {
                continue;
            }
            BlockState current = edit.level().getBlockState(edit.pos());
            if (edit.placed()) {
                // Only undo a placement that is still what is there.
                if (current == edit.after()) {
                    edit.level().setBlockAndUpdate(edit.pos(), edit.before());
                }
            } else {
                // Only refill where the spot is still empty.
                if (current.isAir()) {
                    edit.level().setBlockAndUpdate(edit.pos(), edit.before());
                }
            }
        }
    }
}
