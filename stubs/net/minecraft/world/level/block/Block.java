// Stand-in for the game's Block: a block kind with its shared states, tags, fluid and drop.
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockDropsEvent;

public class Block extends BlockBehaviour implements ItemLike {
    private final BlockBehaviour.Properties properties;
    protected final List<BlockState> states = new ArrayList<>();
    private Set<TagKey<Block>> tags = Set.of();
    private Fluid fluid = Fluids.EMPTY;
    Supplier<ItemLike> loot = () -> this;

    public Block(BlockBehaviour.Properties properties) {
        this(properties, 1);
    }

    Block(BlockBehaviour.Properties properties, int stateCount) {
        this.properties = properties;
        for (int i = 0; i < stateCount; i++) states.add(new BlockState(this, i));
    }

    Block tagged(Set<TagKey<Block>> tags) {
        this.tags = tags;
        return this;
    }

    Block liquid(Fluid fluid) {
        this.fluid = fluid;
        return this;
    }

    public final BlockState defaultBlockState() {
        return states.get(0);
    }

    public Set<TagKey<Block>> tags() {
        return tags;
    }

    public Fluid fluid() {
        return fluid;
    }

    public BlockBehaviour.Properties properties() {
        return properties;
    }

    @Override
    public Item asItem() {
        return Item.BY_BLOCK.getOrDefault(this, Items.AIR);
    }

    /** What breaking this state drops: one of its loot item, nothing for blocks without an item. */
    protected List<ItemStack> getDrops(BlockState state) {
        // One loot item, with no loot table, tool or enchantment considered, unlike the game.
        ItemStack drop = new ItemStack(loot.get());
        return drop.isEmpty() ? List.of() : List.of(drop);
    }

    /** Rolls the drops, lets BlockDropsEvent change them, then spawns what is left at the block. */
    public static void dropResources(BlockState state, Level level, BlockPos pos, BlockEntity blockEntity,
            Entity breaker, ItemStack tool) {
        if (!(level instanceof ServerLevel server)) return;
        List<ItemEntity> drops = new ArrayList<>();
        for (ItemStack stack : state.getBlock().getDrops(state)) {
            drops.add(new ItemEntity(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, stack));
        }
        BlockDropsEvent event = NeoForge.EVENT_BUS.post(
                new BlockDropsEvent(server, pos, state, blockEntity, drops, breaker, tool));
        // Items spawn at the exact centre with no experience, where the game offsets each drop at
        // random.
        if (!event.isCanceled()) event.getDrops().forEach(level::addFreshEntity);
    }

    @Override
    public String toString() {
        // Gives the bare id, where the game's text is Block{id}; Items cuts item ids from this
        // text.
        return properties.id() == null ? "unnamed" : properties.id().identifier().toString();
    }
}
