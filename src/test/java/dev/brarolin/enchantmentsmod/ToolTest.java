/*
 * Drives the tool enchantments through the paths the game uses: blocks are broken with the
 * player's game mode, drop, break-speed and right-click events are posted directly, and the server
 * is ticked. Each test equips an enchanted stack on the player at (0, 64, -3). It then counts what
 * is left in the level, the dropped item entities or the tool's damage, or reads the speeds and
 * cancellations the events return. One test writes ModState from two threads at once to check that
 * no mark is lost.
 */
package dev.brarolin.enchantmentsmod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.brarolin.enchantmentsmod.util.ModState;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockDropsEvent;

import org.junit.jupiter.api.Test;

/** ToolHandler: blocks broken through the player's game mode, drops, mining speed and right clicks. */
class ToolTest extends Scene {
    /**
     * Three blocks along z from the column the tests build at x 0, z 0, so the player stands clear
     * of the blocks being broken.
     */
    private final ServerPlayer player = player(0, 64, -3);

    private void column(Block block, int height) {
        // Fills y 64 up to 64 + height - 1, so column(block, 12) covers y 64 to 75.
        for (int y = 0; y < height; y++) level.setBlockAndUpdate(new BlockPos(0, 64 + y, 0), block.defaultBlockState());
    }

    private long left(Block block) {
        long n = 0;
        // Scans x and z from -3 to 3 and y from 60 to 90, which is 7 × 31 × 7 = 1519 positions and
        // covers every block the tests place.
        for (BlockPos pos : BlockPos.betweenClosed(new BlockPos(-3, 60, -3), new BlockPos(3, 90, 3))) {
            if (level.getBlockState(pos).is(block)) n++;
        }
        return n;
    }

    private List<ItemStack> drops() {
        // The stack of each item entity in the level, in the order they were added, so the first
        // drop is drops().get(0).
        return all(ItemEntity.class).stream().map(ItemEntity::getItem).toList();
    }

    @Test
    void veinMinerBreaksConnectedSameOreUpToItsBudgetWearingTheToolAndStoppingAtOnePointLeft() {
        // There are 13 iron ores: the column at y 64 to 75, plus one at (1, 76, 1) that touches
        // the top ore only at a corner. The coal at (1, 63, 0) is a different ore beside the
        // broken block.
        column(Blocks.IRON_ORE, 12);
        level.setBlockAndUpdate(new BlockPos(1, 76, 1), Blocks.IRON_ORE.defaultBlockState());
        level.setBlockAndUpdate(new BlockPos(1, 63, 0), Blocks.COAL_ORE.defaultBlockState());
        ItemStack pickaxe = stack(Items.DIAMOND_PICKAXE, ModEnchantments.VEIN_MINER, 1);
        player.setItemSlot(EquipmentSlot.MAINHAND, pickaxe);
        player.gameMode.destroyBlock(new BlockPos(0, 64, 0));
        // Nine ores go, the one broken plus 8 extra at level 1, so 4 of the 13 remain; the coal
        // stays because it is a different block.
        assertEquals(4, left(Blocks.IRON_ORE));
        assertEquals(1, left(Blocks.COAL_ORE));
        // One point per block from the game mode: 8 extra blocks and the one broken.
        assertEquals(9, pickaxe.getDamageValue());

        // Two extra blocks leave one point, which the broken block itself then takes.
        pickaxe.setDamageValue(pickaxe.getMaxDamage() - 3);
        // Damage is now 3 short of the maximum and 4 ores remain. Three of them go, the broken one
        // and 2 extras, so 1 ore is left and the stack is empty because the pickaxe broke.
        player.gameMode.destroyBlock(new BlockPos(0, 73, 0));
        assertEquals(1, left(Blocks.IRON_ORE));
        assertTrue(pickaxe.isEmpty());
    }

    @Test
    void timberBreaksConnectedLogsLeavesStayAndOreRunsOnlyVeinMiner() {
        column(Blocks.OAK_LOG, 10);
        level.setBlockAndUpdate(new BlockPos(1, 66, 0), Blocks.OAK_LEAVES.defaultBlockState());
        // A diamond pickaxe carrying both Timber and Vein Miner; the same stack breaks the logs
        // here and the ore below.
        ItemStack axe = stack(Items.DIAMOND_PICKAXE, ModEnchantments.TIMBER, 1);
        axe.enchant(holder(ModEnchantments.VEIN_MINER), 1);
        player.setItemSlot(EquipmentSlot.MAINHAND, axe);
        player.gameMode.destroyBlock(new BlockPos(0, 64, 0));
        // 9 of the 10 logs go, and the leaves beside the column at (1, 66, 0) are left.
        assertEquals(1, left(Blocks.OAK_LOG));
        assertEquals(1, left(Blocks.OAK_LEAVES));

        // The new iron column overwrites y 64 to 66, and a log is placed at y 67 touching the top
        // ore. Breaking the ore takes all 3 ores but not that log, so the log left from before and
        // this one make 2.
        column(Blocks.IRON_ORE, 3);
        level.setBlockAndUpdate(new BlockPos(0, 67, 0), Blocks.OAK_LOG.defaultBlockState());
        player.gameMode.destroyBlock(new BlockPos(0, 64, 0));
        assertEquals(0, left(Blocks.IRON_ORE));
        assertEquals(2, left(Blocks.OAK_LOG));
    }

    @Test
    void autoSmeltTurnsSmeltableDropsIntoTheirResultTimesTheCount() {
        ItemStack pickaxe = stack(Items.DIAMOND_PICKAXE, ModEnchantments.AUTO_SMELT, 1);
        player.setItemSlot(EquipmentSlot.MAINHAND, pickaxe);
        level.setBlockAndUpdate(new BlockPos(0, 64, 0), Blocks.IRON_ORE.defaultBlockState());
        level.setBlockAndUpdate(new BlockPos(0, 65, 0), Blocks.STONE.defaultBlockState());
        player.gameMode.destroyBlock(new BlockPos(0, 64, 0));
        player.gameMode.destroyBlock(new BlockPos(0, 65, 0));
        // Iron ore's drop becomes an iron ingot while stone's drop stays stone; the two item
        // entities appear in breaking order.
        assertEquals(List.of("1 minecraft:iron_ingot", "1 minecraft:stone"), drops().stream().map(ItemStack::toString).toList());

        // List.of cannot be changed, so the ingots can only arrive by changing the stack inside
        // the existing item entity; 3 ores become 3 ingots, not 1.
        List<ItemEntity> three = List.of(new ItemEntity(level, 0, 64, 0, new ItemStack(Items.IRON_ORE, 3)));
        // A null goes where the block entity is passed, since iron ore has none.
        post(new BlockDropsEvent(level, BlockPos.containing(0, 64, 0), Blocks.IRON_ORE.defaultBlockState(), null, three, player, pickaxe));
        assertEquals("3 minecraft:iron_ingot", three.get(0).getItem().toString());
    }

    @Test
    void quarryGrowsMiningSpeedFivePercentPerLevelPerStreakStackUpToTen() {
        // Quarry level 2 gives 10% per stack. With a base speed of 1.0, the nth break-speed event
        // in a row gives 1 + 0.1 × min(n - 1, 10): 1.0 first, 1.1 second and 2.0 by the twelfth.
        player.setItemSlot(EquipmentSlot.MAINHAND, stack(Items.DIAMOND_PICKAXE, ModEnchantments.QUARRY, 2));
        List<Float> speeds = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            speeds.add(post(new PlayerEvent.BreakSpeed(player, Blocks.STONE.defaultBlockState(), 1.0F, BlockPos.containing(0, 64, 0))).getNewSpeed());
        }
        assertEquals(1.0F, speeds.get(0));
        assertEquals(1.1F, speeds.get(1), 1e-6);
        assertEquals(2.0F, speeds.get(11), 1e-6);
        // After 101 ticks with no event the streak has lapsed, so the next event gives the base
        // 1.0 again.
        tick(101);
        assertEquals(1.0F, post(new PlayerEvent.BreakSpeed(player, Blocks.STONE.defaultBlockState(), 1.0F, BlockPos.containing(0, 64, 0))).getNewSpeed());
    }

    /**
     * Both threads count the latch down and then wait, so neither writes until both have started;
     * each writes 200,000 distinct names prefixed by its side. Returning a value makes the lambdas
     * Callables, which invokeAll takes and which may throw InterruptedException.
     */
    private int marks(CountDownLatch start, String side) throws InterruptedException {
        start.countDown();
        start.await();
        for (int i = 0; i < 200_000; i++) ModState.mark(player, side + i);
        return 0;
    }

    @Test
    void modStateKeepsEveryMarkWhenTheClientAndServerThreadsWriteOnePlayerAtOnce() throws InterruptedException {
        // In single player, Quarry's break-speed event runs on the client thread too, for the same player.
        CountDownLatch start = new CountDownLatch(2);
        ExecutorService threads = Executors.newFixedThreadPool(2);
        // invokeAll blocks until both tasks finish, so every write is done before the checks.
        threads.invokeAll(List.of(() -> marks(start, "client"), () -> marks(start, "server")));
        threads.shutdown();
        // Every one of the 400,000 names written must make since return true with 0 as its last
        // argument.
        for (int i = 0; i < 200_000; i++) assertTrue(ModState.since(player, "client" + i, 0) && ModState.since(player, "server" + i, 0));
        ModState.forget(player);
    }

    @Test
    void harvesterHarvestsAndReplantsARipeCropWearingTheHandUsedAndCancelsTheClick() {
        ItemStack hoe = stack(Items.DIAMOND_HOE, ModEnchantments.HARVESTER, 1);
        // The hoe goes in the off hand while the main hand stays empty, so the damage shows that
        // the hand named by the event was used.
        player.setItemSlot(EquipmentSlot.OFFHAND, hoe);
        BlockPos crop = new BlockPos(0, 64, 0);
        level.setBlockAndUpdate(crop, Blocks.WHEAT.getStateForAge(6));
        // Age 6 is not ripe, so the click goes through uncancelled and nothing changes.
        assertFalse(post(new PlayerInteractEvent.RightClickBlock(player, InteractionHand.OFF_HAND, crop)).isCanceled());
        level.setBlockAndUpdate(crop, Blocks.WHEAT.getStateForAge(7));
        // At age 7 the click is cancelled, the wheat is reset to age 0 in place, the off-hand hoe
        // loses one point and one wheat drops as the first item entity.
        assertTrue(post(new PlayerInteractEvent.RightClickBlock(player, InteractionHand.OFF_HAND, crop)).isCanceled());
        assertEquals(Blocks.WHEAT.getStateForAge(0), level.getBlockState(crop));
        assertEquals(1, hoe.getDamageValue());
        assertEquals("1 minecraft:wheat", drops().get(0).toString());
    }
}
