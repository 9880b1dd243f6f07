/*
 * Boots the mod on the test server and checks what it adds outside combat: the creative tab built
 * from the enchantment registry, the startup check that writes its report to standard error, the
 * one-time greeting on login and the tooltip lines. Events are posted straight to the mod's
 * handlers through Scene's post. Startup output is captured by swapping System.err for the length
 * of that post.
 */
package dev.brarolin.enchantmentsmod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import dev.brarolin.enchantmentsmod.handler.StartupCheck;

import net.minecraft.ChatFormatting;
import net.minecraft.core.HolderSet;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;

import org.junit.jupiter.api.Test;

/** The mod as booted: its tab, the startup check, the greeting and the tooltips. */
class ModTest extends Scene {

    @Test
    void creativeTabShowsOneMaxLevelBookPerEnchantmentSortedByPath() {
        // The tab is looked up by its registry id and built with the server's registries, since
        // its contents come from the loaded enchantments.
        CreativeModeTab tab = server.registryAccess().lookupOrThrow(Registries.CREATIVE_MODE_TAB)
                .getValue(Identifier.fromNamespaceAndPath("enchantmentsmod", "main"));
        tab.buildContents(new CreativeModeTab.ItemDisplayParameters(server.registryAccess()));
        assertEquals("Enchantments", tab.getDisplayName().getString());
        List<String> paths = new ArrayList<>();
        for (ItemStack book : tab.getDisplayItems()) {
            ItemEnchantments stored = book.get(DataComponents.STORED_ENCHANTMENTS);
            // Each book holds a single stored enchantment, so only the first entry is read, and
            // its level must equal that enchantment's max level.
            var entry = stored.entrySet().iterator().next();
            assertEquals(entry.getKey().value().getMaxLevel(), entry.getValue());
            paths.add(entry.getKey().getKey().identifier().getPath());
        }
        // The book count must equal the count the startup check expects, and the paths must
        // already come out in sorted order.
        assertEquals(StartupCheck.EXPECTED, paths.size());
        assertEquals(paths.stream().sorted().toList(), paths);
        assertEquals(3, holder(ModEnchantments.DARK_ADAPTATION).value().getMaxLevel());
    }

    @Test
    void startupCheckLogsCleanLoadThenCountAndOneWayExclusionProblems() {
        // With the data as loaded, the check reports 35 enchantments and no problems.
        assertTrue(startupLog().contains("Loaded 35 enchantments."));
        // One extra definition that excludes harpoon, which does not exclude it back.
        server.registryAccess().lookupOrThrow(Registries.ENCHANTMENT).register(
                ResourceKey.create(Registries.ENCHANTMENT, Identifier.fromNamespaceAndPath("enchantmentsmod", "extra")),
                new Enchantment(Component.literal("Extra"), 1, HolderSet.direct(List.of(holder(ModEnchantments.HARPOON)))));
        // After one more is registered, the report counts 36 and lists two problems: the count no
        // longer matches 35, and the new entry excludes harpoon while harpoon does not exclude it.
        String log = startupLog();
        assertTrue(log.contains("Loaded 36 enchantments with 2 problem(s):"), log);
        assertTrue(log.contains("expected 35 enchantments, found 36"), log);
        assertTrue(log.contains("extra excludes harpoon but not the other way round"), log);
    }

    private String startupLog() {
        PrintStream err = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Autoflush makes each printed line reach the buffer before it is read.
        System.setErr(new PrintStream(out, true));
        try {
            post(new ServerStartedEvent(server));
        } finally {
            // Restoring in finally keeps a failing handler from leaving standard error pointed at
            // the buffer for later tests.
            System.setErr(err);
        }
        return out.toString();
    }

    @Test
    void firstLoginGreetsWithLinkAndLaterLoginsSayNothing() {
        ServerPlayer player = player(0, 64, 0);
        post(new PlayerEvent.PlayerLoggedInEvent(player));
        // The second login of the same player must send nothing, so exactly one message is
        // received.
        post(new PlayerEvent.PlayerLoggedInEvent(player));
        assertEquals(1, player.receivedMessages().size());
        Component greeting = player.receivedMessages().get(0);
        assertEquals(ChatFormatting.GRAY, greeting.getStyle().getColor());
        Component link = greeting.getSiblings().get(0);
        assertEquals(ChatFormatting.AQUA, link.getStyle().getColor());
        assertTrue(link.getStyle().isUnderlined());
        // The link's click event opens the same address that the link shows as its text.
        assertEquals(link.getString(), ((ClickEvent.OpenUrl) link.getStyle().getClickEvent()).uri().toString());
    }

    @Test
    void tooltipAddsDarkGrayDescriptionForEachOwnEnchantmentOnly() {
        ItemStack pickaxe = stack(Items.DIAMOND_PICKAXE, ModEnchantments.VEIN_MINER, 1);
        pickaxe.enchant(holder(ModEnchantments.QUARRY), 2);
        // Efficiency is registered under the minecraft namespace, so the tooltip handler skips it
        // even though it is on the stack.
        pickaxe.enchant(server.registryAccess().lookupOrThrow(Registries.ENCHANTMENT).register(
                ResourceKey.create(Registries.ENCHANTMENT, Identifier.fromNamespaceAndPath("minecraft", "efficiency")),
                new Enchantment(Component.literal("Efficiency"), 5, HolderSet.direct(List.of()))), 3);
        List<Component> lines = new ArrayList<>();
        post(new ItemTooltipEvent(pickaxe, null, lines));
        // Only the two mod enchantments add a line each, in the order shown.
        assertEquals(List.of("Breaking an ore also breaks up to 8 connected blocks of the same ore per level, one durability each.",
                "Each block mined in a streak speeds up mining by 5% per level, up to 10 stacks."),
                lines.stream().map(Component::getString).toList());
        assertEquals(ChatFormatting.DARK_GRAY, lines.get(0).getStyle().getColor());
    }
}
