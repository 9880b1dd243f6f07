/*
 * Sets up the mod when it loads. It builds a registry helper and declares one creative tab whose
 * contents are computed from the enchantment registry. It then hooks the helper's registers onto
 * the mod event bus and attaches the gameplay handlers to the game event bus. The tab must be
 * declared before the finish call, because that call is what joins the queued registers to
 * registration.
 */
package dev.brarolin.enchantmentsmod;

import dev.brarolin.enchantmentsmod.handler.ArmorHandler;
import dev.brarolin.enchantmentsmod.handler.JoinMessage;
import dev.brarolin.enchantmentsmod.handler.MeleeHandler;
import dev.brarolin.enchantmentsmod.handler.MovementHandler;
import dev.brarolin.enchantmentsmod.handler.RangedHandler;
import dev.brarolin.enchantmentsmod.handler.ShieldHandler;
import dev.brarolin.enchantmentsmod.handler.StartupCheck;
import dev.brarolin.enchantmentsmod.handler.TickHandler;
import dev.brarolin.enchantmentsmod.handler.ToolHandler;
import dev.brarolin.enchantmentsmod.handler.TooltipHandler;

import java.util.Comparator;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.EnchantmentInstance;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Mod entrypoint.
 *
 * <p>{@link MSLRegistry} handles every registry; handler classes own the
 * event wiring. This class only wires the registry + registers each handler
 * on the NeoForge event bus.
 */
@Mod("enchantmentsmod")
public final class EnchantmentsMod {

    public static final String MODID = "enchantmentsmod";

    public EnchantmentsMod(IEventBus modEventBus) {
        // The tab's generator runs only when the tab's contents are built, so it sees the
        // enchantments loaded from data at that time. Filtering on the namespace drops vanilla and
        // other mods' enchantments, and sorting by path gives alphabetical order, e.g. anglers_net
        // before auto_smelt.
        MSLRegistry reg = MSLRegistry.of(MODID);

        // ---- Creative tab: one max-level enchanted book per mod enchantment ----
        reg.tab("main", () -> Items.ENCHANTED_BOOK,
                (params, output) -> params.holders()
                        .lookupOrThrow(Registries.ENCHANTMENT)
                        .listElements()
                        .filter(h -> h.key().identifier().getNamespace().equals(MODID))
                        .sorted(Comparator.comparing(h -> h.key().identifier().getPath()))
                        .forEach(h -> output.accept(bookOf(h))));

        // The handlers below go on NeoForge.EVENT_BUS, the game bus, not on the mod bus passed to
        // this constructor, which only receives the registers.
        reg.finish(modEventBus);

        // ---- Event handlers ----
        NeoForge.EVENT_BUS.register(new MeleeHandler());
        NeoForge.EVENT_BUS.register(new RangedHandler());
        NeoForge.EVENT_BUS.register(new ToolHandler());
        NeoForge.EVENT_BUS.register(new ArmorHandler());
        NeoForge.EVENT_BUS.register(new ShieldHandler());
        NeoForge.EVENT_BUS.register(new MovementHandler());
        NeoForge.EVENT_BUS.register(new TickHandler());
        NeoForge.EVENT_BUS.register(new TooltipHandler());
        NeoForge.EVENT_BUS.register(new JoinMessage());
        NeoForge.EVENT_BUS.register(new StartupCheck());
    }

    /** An Enchanted Book carrying the given enchantment at its max level. */
    private static ItemStack bookOf(Holder<Enchantment> enchantment) {
        // The level comes from the holder's resolved enchantment, so an enchantment whose max
        // level is 5 yields a book stored at level 5. Holders listed from the registry lookup are
        // already bound, so value() can be called here.
        return EnchantmentHelper.createBook(new EnchantmentInstance(
                enchantment, enchantment.value().getMaxLevel()));
    }
}
