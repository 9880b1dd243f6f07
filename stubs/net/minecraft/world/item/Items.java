// Stand-in for the game's Items: the vanilla items the mod and its jobs use.
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.component.BlocksAttacks;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class Items {
    private Items() {}

    public static final Item AIR = new BlockItem(Blocks.AIR, props("air"));
    public static final Item BOOK = item("book", 0);
    public static final Item ENCHANTED_BOOK = item("enchanted_book", 0);
    public static final Item WHEAT = item("wheat", 0);
    public static final Item WHEAT_SEEDS = new BlockItem(Blocks.WHEAT, props("wheat_seeds"));
    public static final Item IRON_INGOT = item("iron_ingot", 0);
    public static final Item IRON_ORE = new BlockItem(Blocks.IRON_ORE, props("iron_ore"));
    public static final Item DIAMOND_SWORD = item("diamond_sword", 1561);
    public static final Item DIAMOND_PICKAXE = item("diamond_pickaxe", 1561);
    public static final Item DIAMOND_HOE = item("diamond_hoe", 1561);
    public static final Item DIAMOND_HELMET = item("diamond_helmet", 363);
    public static final Item DIAMOND_CHESTPLATE = item("diamond_chestplate", 528);
    public static final Item DIAMOND_LEGGINGS = item("diamond_leggings", 495);
    public static final Item DIAMOND_BOOTS = item("diamond_boots", 429);
    public static final Item BOW = item("bow", 384);
    public static final Item TRIDENT = item("trident", 250);
    public static final Item FISHING_ROD = item("fishing_rod", 64);
    /**
     * Only the cooldown scale is set; the game's shield component also holds block delay, damage
     * reductions and sounds.
     */
    public static final Item SHIELD = new Item(props("shield").durability(336)
            .component(DataComponents.BLOCKS_ATTACKS, new BlocksAttacks(1.0F)));

    static {
        // These blocks get items but no Items field, unlike the game, where each has one.
        for (Block block : List.of(Blocks.STONE, Blocks.OBSIDIAN, Blocks.GLASS, Blocks.GLASS_PANE, Blocks.OAK_LEAVES,
                Blocks.OAK_LOG, Blocks.COAL_ORE, Blocks.NETHER_QUARTZ_ORE, Blocks.NETHER_GOLD_ORE, Blocks.ANCIENT_DEBRIS)) {
            new BlockItem(block, props(block.toString().substring("minecraft:".length())));
        }
    }

    private static Item item(String name, int durability) {
        return new Item(props(name).durability(durability));
    }

    private static Item.Properties props(String name) {
        return new Item.Properties().setId(ResourceKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("minecraft", name)));
    }
}
