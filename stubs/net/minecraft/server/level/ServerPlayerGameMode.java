// Stand-in for the game's ServerPlayerGameMode: breaks blocks for a player as the game does.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.block.BreakBlockEvent;

public class ServerPlayerGameMode {
    protected final ServerPlayer player;

    public ServerPlayerGameMode(ServerPlayer player) {
        this.player = player;
    }

    /** Posts BreakBlockEvent; unless it is cancelled, the block turns to air and drops for the held tool, which wears. */
    public boolean destroyBlock(BlockPos pos) {
        ServerLevel level = (ServerLevel) player.level();
        BlockState state = level.getBlockState(pos);
        if (state.isAir()) return false;
        if (NeoForge.EVENT_BUS.post(new BreakBlockEvent(level, pos, state, player)).isCanceled()) return false;
        level.setBlockAndUpdate(pos, Blocks.AIR.defaultBlockState());
        Block.dropResources(state, level, pos, null, player, player.getMainHandItem());
        // The game's mineBlock: the held tool wears by one point per block that is not broken at once.
        if (state.getDestroySpeed(level, pos) != 0) player.getMainHandItem().hurtAndBreak(1, player, EquipmentSlot.MAINHAND);
        return true;
    }
}
