/*
 * Runs the movement and tick handlers through whole server ticks, with enchanted armor on a player
 * standing at the centre of block 0, 64, 0. Afterwards it checks blocks, positions, effects and
 * stored state. Several enchantments depend on time, so the tests count ticks exactly: echo step
 * needs enough recorded history, blink needs a second tap and then cools down, and dark adaptation
 * builds up in the dark. The last test covers the housekeeping that prunes stale ModState entries,
 * drops a trail at logout and stops tracking laid obsidian when the server stops.
 */
package dev.brarolin.enchantmentsmod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.brarolin.enchantmentsmod.util.ModState;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.util.BlockSnapshot;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;

import org.junit.jupiter.api.Test;

/** MovementHandler, TickHandler and the housekeeping of their state, run by server ticks. */
class MovementTest extends Scene {
    /**
     * Standing at the block centre makes blink landings read as whole steps plus 0.5.
     */
    private final ServerPlayer player = player(0.5, 64, 0.5);

    private void set(int x, int y, int z, Block block) {
        level.setBlockAndUpdate(new BlockPos(x, y, z), block.defaultBlockState());
    }

    private BlockState at(int x, int y, int z) {
        return level.getBlockState(new BlockPos(x, y, z));
    }

    /**
     * Lays lava sources under air at x 0, 2 and 3, plus one at z 2 capped with stone, then runs
     * one tick with the boots on.
     */
    private void magmaWalkerScene() {
        player.setOnGround(true);
        player.setItemSlot(EquipmentSlot.FEET, stack(Items.DIAMOND_BOOTS, ModEnchantments.MAGMA_WALKER, 1));
        for (int x = 0; x <= 3; x += 2) set(x, 63, 0, Blocks.LAVA);
        set(3, 63, 0, Blocks.LAVA);
        set(0, 63, 2, Blocks.LAVA);
        set(0, 64, 2, Blocks.STONE);
        tick(1);
        // Taking the boots off right away leaves only the revert timer acting on what was laid.
        player.setItemSlot(EquipmentSlot.FEET, ItemStack.EMPTY);
    }

    @Test
    void magmaWalkerTurnsNearLavaSourcesUnderAirIntoObsidianThatRevertsUnlessChanged() {
        magmaWalkerScene();
        assertTrue(at(0, 63, 0).is(Blocks.OBSIDIAN));
        assertTrue(at(2, 63, 0).is(Blocks.OBSIDIAN));
        // The source at x 3 is beyond reach and stays lava. The one at z 2 has stone above it
        // rather than air, so it is skipped.
        assertTrue(at(3, 63, 0).is(Blocks.LAVA));
        assertTrue(at(0, 63, 2).is(Blocks.LAVA));
        set(2, 63, 0, Blocks.STONE);
        // After 99 more ticks the untouched obsidian is still there, and after 100 beyond that it
        // is lava again. So it reverts more than 100 and at most 200 ticks after being laid.
        tick(99);
        assertTrue(at(0, 63, 0).is(Blocks.OBSIDIAN));
        tick(100);
        assertEquals(Blocks.LAVA.defaultBlockState(), at(0, 63, 0));
        // The block changed to stone no longer holds the laid obsidian, so it is left as it is.
        assertTrue(at(2, 63, 0).is(Blocks.STONE));
    }

    @Test
    void phaseFlightBreaksThinBlocksInTheProbesAheadWhileGliding() {
        player.setItemSlot(EquipmentSlot.CHEST, stack(Items.DIAMOND_CHESTPLATE, ModEnchantments.PHASE_FLIGHT, 1));
        player.setDeltaMovement(1, 0, 0);
        set(2, 65, 0, Blocks.OAK_LEAVES);
        set(3, 64, 0, Blocks.GLASS);
        set(2, 64, 0, Blocks.STONE);
        // Without gliding, nothing in the path along +x is broken.
        tick(1);
        assertTrue(at(2, 65, 0).is(Blocks.OAK_LEAVES));
        player.startFallFlying();
        // While gliding, the leaves and glass ahead are broken and drop two items, while the stone
        // is kept.
        tick(1);
        assertTrue(at(2, 65, 0).isAir());
        assertTrue(at(3, 64, 0).isAir());
        assertTrue(at(2, 64, 0).is(Blocks.STONE));
        assertEquals(2, all(ItemEntity.class).size());
    }

    /**
     * One tick airborne, crouching and moving upward is the input that asks echo step to rewind.
     */
    private void rise() {
        player.setOnGround(false);
        player.setShiftKeyDown(true);
        player.setDeltaMovement(0, 0.5, 0);
        tick(1);
    }

    @Test
    void echoStepRewindsToTheOldestPointWithItsStateInventoryAndBlocks() {
        player.setItemSlot(EquipmentSlot.FEET, stack(Items.DIAMOND_BOOTS, ModEnchantments.ECHO_STEP, 1));
        player.getInventory().setItem(0, new ItemStack(Items.WHEAT, 5));
        set(4, 64, 0, Blocks.STONE);
        player.setOnGround(true);
        // Ten grounded ticks record the starting point at 0, 64, 0.
        tick(10);
        player.teleportTo(30, 70, 30);
        player.setHealth(7);
        player.getFoodData().setFoodLevel(4);
        player.setRemainingFireTicks(80);
        player.setTicksFrozen(40);
        player.getInventory().setItem(0, ItemStack.EMPTY);
        // The snapshot is taken before the glass goes in, so the recorded block change holds the
        // air that was there.
        BlockSnapshot before = BlockSnapshot.create(level, new BlockPos(5, 64, 0));
        set(5, 64, 0, Blocks.GLASS);
        post(new BlockEvent.EntityPlaceEvent(before, Blocks.STONE.defaultBlockState(), player));
        // Breaking the stone through the game mode is a second block change that the rewind must
        // undo.
        player.gameMode.destroyBlock(new BlockPos(4, 64, 0));
        // 10 + 389 ticks, plus the tick inside rise, make 400 ticks of history. That is not yet
        // enough, so the player stays at 30, 70, 30.
        tick(389);
        rise();
        assertEquals(new BlockPos(30, 70, 30), player.blockPosition());
        // Six ticks later the rewind fires. It restores the position, full health and food, no
        // fire or freeze, and the wheat in slot 0; it also removes the placed glass and puts back
        // the broken stone.
        tick(5);
        rise();
        assertEquals(new BlockPos(0, 64, 0), player.blockPosition());
        assertEquals(20.0F, player.getHealth());
        assertEquals(20, player.getFoodData().getFoodLevel());
        assertEquals(0, player.getRemainingFireTicks() + player.getTicksFrozen());
        assertEquals("5 minecraft:wheat", player.getInventory().getItem(0).toString());
        assertTrue(at(5, 64, 0).isAir());
        assertTrue(at(4, 64, 0).is(Blocks.STONE));
        player.teleportTo(9, 64, 9);
        // A rise 401 ticks after the rewind leaves the player where it was teleported.
        tick(400);
        rise();
        assertEquals(new BlockPos(9, 64, 9), player.blockPosition());
    }

    @Test
    void echoStepRewindsIntoTheDimensionOfTheOldestPoint() {
        player.setItemSlot(EquipmentSlot.FEET, stack(Items.DIAMOND_BOOTS, ModEnchantments.ECHO_STEP, 1));
        tick(10);
        ServerLevel nether = level;
        // After the loop, nether holds the last level the server lists.
        for (ServerLevel other : server.getAllLevels()) nether = other;
        player.teleportTo(nether, 9, 64, 9, Set.of(), 0, 0, true);
        tick(391);
        rise();
        // The rewind after 10 + 391 + 1 = 402 ticks moves the player back into the starting level
        // as well as to the starting point.
        assertSame(level, player.level());
        assertEquals(new BlockPos(0, 64, 0), player.blockPosition());
    }

    /**
     * One press: crouch for a tick, then release for a tick.
     */
    private void tap() {
        player.setShiftKeyDown(true);
        tick(1);
        player.setShiftKeyDown(false);
        tick(1);
    }

    @Test
    void blinkTeleportsAlongTheLookOnASecondTapWithinTenTicksNotOnAHeldCrouchThenCoolsDown() {
        player.setItemSlot(EquipmentSlot.LEGS, stack(Items.DIAMOND_LEGGINGS, ModEnchantments.BLINK, 1));
        // Holding crouch for three ticks does not blink.
        player.setShiftKeyDown(true);
        tick(3);
        assertEquals(0.5, player.getZ());
        player.setShiftKeyDown(false);
        tick(1);
        // Releasing the held crouch counted as the first press, so this tap is a second press
        // within ten ticks and moves the player 6 blocks along its look, from z 0.5 to 6.5.
        tap();
        assertEquals(6.5, player.getZ(), 1e-9);
        // These two taps fall within the cooldown and do nothing.
        tap();
        tap();
        assertEquals(6.5, player.getZ(), 1e-9);
        // After 100 ticks a double tap blinks again, from 6.5 to 12.5.
        tick(100);
        tap();
        tap();
        assertEquals(12.5, player.getZ(), 1e-9);
    }

    @Test
    void darkAdaptationBuildsInDarknessGrantsNightVisionAndLightOrTheHelmetTakesItAway() {
        player.setItemSlot(EquipmentSlot.HEAD, stack(Items.DIAMOND_HELMET, ModEnchantments.DARK_ADAPTATION, 3));
        level.setLight(5);
        tick(100);
        level.setLight(0);
        tick(249);
        assertFalse(player.hasEffect(MobEffects.NIGHT_VISION));
        // Night vision arrives on the 250th tick at light 0, lasting 100 ticks and hidden from
        // view.
        tick(1);
        assertEquals(100, player.getEffect(MobEffects.NIGHT_VISION).getDuration());
        assertFalse(player.getEffect(MobEffects.NIGHT_VISION).isVisible());
        // After longer in the dark, level 3 keeps it renewed at 400 ticks.
        tick(900);
        assertEquals(400, player.getEffect(MobEffects.NIGHT_VISION).getDuration());
        level.setLight(15);
        // Full light cuts it back to 100.
        tick(1);
        assertEquals(100, player.getEffect(MobEffects.NIGHT_VISION).getDuration());
        player.setItemSlot(EquipmentSlot.HEAD, ItemStack.EMPTY);
        // Without the helmet the effect is gone within one tick.
        tick(1);
        assertFalse(player.hasEffect(MobEffects.NIGHT_VISION));
    }

    @Test
    void thirdEyeMakesLivingEntitiesInItsRadiusGlowEveryFortyTicks() {
        player.setItemSlot(EquipmentSlot.HEAD, stack(Items.DIAMOND_HELMET, ModEnchantments.THIRD_EYE, 1));
        Mob near = mob(EntityType.ZOMBIE, 12, 64, 0);
        Mob far = mob(EntityType.ZOMBIE, 22, 64, 0);
        // The glow goes out on the 40th tick and lasts 60 ticks. It reaches the zombie 12 blocks
        // off but not the one at 22.
        tick(39);
        assertFalse(near.hasEffect(MobEffects.GLOWING));
        tick(1);
        assertEquals(60, near.getEffect(MobEffects.GLOWING).getDuration());
        assertFalse(far.hasEffect(MobEffects.GLOWING));
    }

    @Test
    void housekeepingPrunesStaleStateDropsTrailsAtLogoutAndLaidObsidianAtStop() {
        Mob idle = mob(EntityType.ZOMBIE, 5, 64, 5);
        ModState.mark(idle, "seen");
        // A mark on an otherwise idle entity survives 6000 ticks and is pruned within the next
        // 1200.
        tick(6000);
        assertTrue(ModState.since(idle, "seen", 10000));
        tick(1200);
        assertFalse(ModState.since(idle, "seen", 10000));

        player.setItemSlot(EquipmentSlot.FEET, stack(Items.DIAMOND_BOOTS, ModEnchantments.ECHO_STEP, 1));
        // 401 ticks build a trail long enough to rewind, and logging out drops it, so rise leaves
        // the player where it was teleported.
        tick(401);
        post(new PlayerEvent.PlayerLoggedOutEvent(player));
        player.teleportTo(9, 64, 9);
        rise();
        assertEquals(new BlockPos(9, 64, 9), player.blockPosition());

        player.teleportTo(0.5, 64, 0.5);
        magmaWalkerScene();
        // Stopping the server drops the laid obsidian from tracking, so 200 ticks later it has not
        // reverted.
        post(new ServerStoppingEvent(server));
        tick(200);
        assertTrue(at(0, 63, 0).is(Blocks.OBSIDIAN));
    }
}
