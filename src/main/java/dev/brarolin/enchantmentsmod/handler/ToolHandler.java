package dev.brarolin.enchantmentsmod.handler;

import dev.brarolin.enchantmentsmod.ModEnchantments;
import dev.brarolin.enchantmentsmod.util.Ench;
import dev.brarolin.enchantmentsmod.util.ModState;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockDropsEvent;
import net.neoforged.neoforge.event.level.block.BreakBlockEvent;

/** Tool passives: vein miner, timber, auto-smelt, quarry, harvester. */
public final class ToolHandler {

    /** Re-entrancy guard so chain-broken blocks don't recursively trigger more chains. */
    private static final ThreadLocal<Boolean> cascading = ThreadLocal.withInitial(() -> false);

    @SubscribeEvent
    public void onBreak(BreakBlockEvent event) {
        // destroyBlock in harvestExtra fires this event again. The flag makes those nested breaks
        // return here.
        if (cascading.get()) return;
        Player player = event.getPlayer();
        if (player == null || !(event.getLevel() instanceof ServerLevel level)) return;
        // Only a ServerPlayer has the gameMode used to break the extra blocks.
        if (!(player instanceof ServerPlayer serverPlayer)) return;
        ItemStack tool = player.getMainHandItem();
        if (tool.isEmpty()) return;

        BlockPos pos = event.getPos();
        BlockState state = event.getState();

        // Vein miner: breaks up to 8 connected blocks of the same ore per level.
        int vein = Ench.on(tool, ModEnchantments.VEIN_MINER);
        if (vein > 0 && isOre(state)) {
            // The budget excludes the block being broken, which the normal break handles. Only the
            // exact same block joins, so 8 × level extra blocks at most.
            List<BlockPos> cluster = connected(level, pos, 8 * vein, s -> s.getBlock() == state.getBlock());
            harvestExtra(level, serverPlayer, tool, cluster);
            // Returning here means a tool with both enchantments runs only the vein miner on ore.
            return;
        }

        // Timber: chops up to 8 connected logs per level; leaves are left alone.
        int timber = Ench.on(tool, ModEnchantments.TIMBER);
        if (timber > 0 && state.is(BlockTags.LOGS)) {
            List<BlockPos> tree = connected(level, pos, 8 * timber, s -> s.is(BlockTags.LOGS));
            harvestExtra(level, serverPlayer, tool, tree);
        }
    }

    /**
     * Break the extra blocks through the player's game mode, which wears the tool by one point per
     * block broken, as for any block the player breaks.
     */
    private static void harvestExtra(ServerLevel level, ServerPlayer player, ItemStack tool, List<BlockPos> targets) {
        if (targets.isEmpty()) return;
        // Reset in finally, so a failing break cannot leave chains switched off for this thread.
        cascading.set(true);
        try {
            for (BlockPos target : targets) {
                // Stop while the tool still has one point of durability left.
                if (tool.isDamageableItem() && tool.getDamageValue() >= tool.getMaxDamage() - 1) break;
                // Skips blocks that are already air and unbreakable blocks, whose destroy speed is
                // negative.
                if (!canBreak(level, target)) continue;
                player.gameMode.destroyBlock(target);
            }
        } finally {
            cascading.set(false);
        }
    }

    @SubscribeEvent
    public void onDrops(BlockDropsEvent event) {
        ItemStack tool = event.getTool();
        if (tool == null || tool.isEmpty()) return;
        ServerLevel level = event.getLevel();
        List<ItemEntity> drops = event.getDrops();
        if (drops.isEmpty()) return;

        // Auto-smelt: swap each smeltable drop for its smelted result.
        if (Ench.has(tool, ModEnchantments.AUTO_SMELT)) {
            for (ItemEntity ie : drops) {
                ItemStack smelted = smelt(level, ie.getItem());
                // Drops with no smelting recipe keep their original item.
                if (!smelted.isEmpty()) ie.setItem(smelted);
            }
        }
    }

    private static ItemStack smelt(ServerLevel level, ItemStack input) {
        SingleRecipeInput recipeInput = new SingleRecipeInput(input);
        return level.recipeAccess().getRecipeFor(RecipeType.SMELTING, recipeInput, level)
                .map(holder -> holder.value().assemble(recipeInput))
                .filter(out -> !out.isEmpty())
                .map(out -> out.copyWithCount(out.getCount() * input.getCount()))
                .orElse(ItemStack.EMPTY);
    }

    @SubscribeEvent
    public void onBreakSpeed(PlayerEvent.BreakSpeed event) {
        Player player = event.getEntity();
        ItemStack tool = player.getMainHandItem();
        if (tool.isEmpty()) return;
        int quarry = Ench.on(tool, ModEnchantments.QUARRY);
        if (quarry <= 0) return;
        // Speed scales with the current mining streak, which is read first and then grown.
        float mult = 1.0f + 0.05f * quarry * ModState.stacks(player, "quarry_streak");
        ModState.addStack(player, "quarry_streak", 10, 100);
        event.setNewSpeed(event.getNewSpeed() * mult);
    }

    // ---- Harvester ----------------------------------------------------------

    @SubscribeEvent
    public void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        if (!(event.getEntity().level() instanceof ServerLevel level)) return;
        Player player = event.getEntity();
        ItemStack tool = event.getItemStack();
        if (tool.isEmpty()) return;
        BlockPos pos = event.getPos();
        if (!Ench.has(tool, ModEnchantments.HARVESTER)) return;
        // When no ripe crop was harvested, the click passes on untouched.
        if (!harvestCrop(level, pos, player)) return;
        // Wear the tool in the hand used, then cancel so the click does nothing further.
        Ench.damageItem(tool, 1, player, slotFor(event.getHand()));
        Ench.sound(level, pos, SoundEvents.CROP_BREAK, 0.7f, 1.0f);
        // Cancelling stops the usual use of the item on the crop.
        event.setCanceled(true);
    }

    /**
     * Harvest a ripe crop and replant it at age 0. Drops are rolled with the player and their
     * main-hand item.
     */
    private static boolean harvestCrop(ServerLevel level, BlockPos pos, Player player) {
        BlockState state = level.getBlockState(pos);
        if (!(state.getBlock() instanceof CropBlock crop) || !crop.isMaxAge(state)) return false;
        Block.dropResources(state, level, pos, null, player, player.getMainHandItem());
        // Replants without using up a seed.
        level.setBlockAndUpdate(pos, crop.getStateForAge(0));
        return true;
    }

    private static EquipmentSlot slotFor(InteractionHand hand) {
        return hand == InteractionHand.OFF_HAND ? EquipmentSlot.OFFHAND : EquipmentSlot.MAINHAND;
    }

    /** Up to `budget` tiles connected to (and excluding) origin, matching the predicate (BFS, 26-neighbourhood). */
    private static List<BlockPos> connected(Level level, BlockPos origin, int budget, Predicate<BlockState> match) {
        List<BlockPos> result = new ArrayList<>();
        Set<BlockPos> seen = new HashSet<>();
        Deque<BlockPos> frontier = new ArrayDeque<>();
        // Marking the origin as seen keeps it out of the result.
        seen.add(origin);
        frontier.add(origin);
        // Stops once the budget is filled, leaving any remaining frontier unexplored.
        while (!frontier.isEmpty() && result.size() < budget) {
            BlockPos current = frontier.poll();
            for (int dx = -1; dx <= 1; dx++)
                for (int dy = -1; dy <= 1; dy++)
                    for (int dz = -1; dz <= 1; dz++) {
                        if (dx == 0 && dy == 0 && dz == 0) continue;
                        BlockPos next = current.offset(dx, dy, dz);
                        // Every position is read at most once, whether or not it matches. The 26
                        // neighbours include diagonals, so blocks touching only at an edge or
                        // corner are joined.
                        if (seen.add(next) && match.test(level.getBlockState(next))) {
                            result.add(next);
                            frontier.add(next);
                            // Returns mid-scan so the result never exceeds the budget.
                            if (result.size() >= budget) return result;
                        }
                    }
        }
        return result;
    }

    private static boolean canBreak(Level level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        return !state.isAir() && state.getDestroySpeed(level, pos) >= 0;
    }

    /** Ore check for the vein miner: the ore tags plus a few nether ores. */
    static boolean isOre(BlockState state) {
        return state.is(BlockTags.COAL_ORES) || state.is(BlockTags.IRON_ORES) || state.is(BlockTags.GOLD_ORES)
                || state.is(BlockTags.COPPER_ORES) || state.is(BlockTags.DIAMOND_ORES) || state.is(BlockTags.EMERALD_ORES)
                || state.is(BlockTags.LAPIS_ORES) || state.is(BlockTags.REDSTONE_ORES)
                || state.is(Blocks.NETHER_QUARTZ_ORE) || state.is(Blocks.NETHER_GOLD_ORE) || state.is(Blocks.ANCIENT_DEBRIS);
    }
}
