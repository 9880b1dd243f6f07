// Stand-in for the game's Blocks: the vanilla blocks the mod and its jobs touch, with their tags.
package net.minecraft.world.level.block;

import java.util.Set;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.Fluids;

public final class Blocks {
    private Blocks() {}

    public static final Block AIR = block("air", 0);
    public static final Block STONE = block("stone", 1.5f);
    public static final Block OBSIDIAN = block("obsidian", 50f);
    public static final Block LAVA = new Block(props("lava", 100f), 16).liquid(Fluids.LAVA);
    public static final Block GLASS = block("glass", 0.3f, BlockTags.IMPERMEABLE);
    public static final Block GLASS_PANE = block("glass_pane", 0.3f);
    public static final Block OAK_LEAVES = block("oak_leaves", 0.2f, BlockTags.LEAVES);
    public static final Block OAK_LOG = block("oak_log", 2f, BlockTags.LOGS);
    public static final Block COAL_ORE = block("coal_ore", 3f, BlockTags.COAL_ORES);
    public static final Block IRON_ORE = block("iron_ore", 3f, BlockTags.IRON_ORES);
    public static final Block NETHER_QUARTZ_ORE = block("nether_quartz_ore", 3f);
    public static final Block NETHER_GOLD_ORE = block("nether_gold_ore", 3f, BlockTags.GOLD_ORES);
    public static final Block ANCIENT_DEBRIS = block("ancient_debris", 30f);
    public static final CropBlock WHEAT = new CropBlock(props("wheat", 0));

    static {
        // Ripe wheat drops wheat only, with no seeds, unlike the game's loot table.
        WHEAT.loot = () -> Items.WHEAT;
    }

    @SafeVarargs
    private static Block block(String name, float strength, TagKey<Block>... tags) {
        return new Block(props(name, strength)).tagged(Set.of(tags));
    }

    private static BlockBehaviour.Properties props(String name, float strength) {
        return BlockBehaviour.Properties.of().strength(strength)
                .setId(ResourceKey.create(Registries.BLOCK, Identifier.fromNamespaceAndPath("minecraft", name)));
    }
}
