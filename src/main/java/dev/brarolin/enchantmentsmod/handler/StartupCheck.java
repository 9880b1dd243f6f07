/*
 * After the server starts, gathers the registered enchantments in the "enchantmentsmod" namespace
 * and runs two checks that each append messages to a shared problem list. One check compares the
 * count with EXPECTED, and the other looks for exclusions listed in one direction only. An empty
 * list logs one info line, otherwise an error header is followed by one error line per problem.
 * Results are only logged and never stop the server.
 */
package dev.brarolin.enchantmentsmod.handler;

import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.enchantment.Enchantment;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;

import org.slf4j.Logger;

/**
 * Runs once the server has started and logs whether the mod's enchantments
 * loaded cleanly.
 */
public final class StartupCheck {

    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Public so other code can read it; a mismatch only adds a logged problem.
     */
    public static final int EXPECTED = 35;

    @SubscribeEvent
    public void onServerStarted(ServerStartedEvent event) {
        List<Holder.Reference<Enchantment>> ours = event.getServer().registryAccess()
                .lookupOrThrow(Registries.ENCHANTMENT)
                .listElements()
                .filter(holder -> holder.key().identifier().getNamespace().equals("enchantmentsmod"))
                .toList();

        List<String> problems = new ArrayList<>();
        // Both checks append to the same list, so a count mismatch and exclusion faults are all
        // reported together.
        checkCount(ours, problems);
        checkExclusions(ours, problems);

        if (problems.isEmpty()) {
            LOGGER.info("Loaded {} enchantments.", ours.size());
        } else {
            LOGGER.error("Loaded {} enchantments with {} problem(s):", ours.size(), problems.size());
            for (String problem : problems) {
                LOGGER.error("  {}", problem);
            }
        }
    }

    private static void checkCount(List<Holder.Reference<Enchantment>> ours, List<String> problems) {
        if (ours.size() != EXPECTED) {
            problems.add("expected " + EXPECTED + " enchantments, found " + ours.size());
        }
    }

    /**
     * Reports exclusions between the mod's own enchantments that are not
     * listed in both directions.
     */
    private static void checkExclusions(List<Holder.Reference<Enchantment>> ours, List<String> problems) {
        // Keys of the mod's own enchantments, used to skip exclusions that point at other
        // namespaces.
        Set<ResourceKey<Enchantment>> mine = new HashSet<>();
        for (Holder.Reference<Enchantment> holder : ours) {
            mine.add(holder.key());
        }

        for (Holder.Reference<Enchantment> holder : ours) {
            for (Holder<Enchantment> excluded : holder.value().exclusiveSet()) {
                ResourceKey<Enchantment> other = excluded.getKey();
                // Entries without a key or from outside the mod are skipped.
                if (other == null || !mine.contains(other)) {
                    continue;
                }
                // An asymmetric pair is reported once, from the side that lists the other. If A
                // lists B but B does not list A, the message reads "a excludes b but not the other
                // way round", and pairs listed in neither direction give nothing.
                if (!excludes(excluded.value(), holder.key())) {
                    problems.add(path(holder.key()) + " excludes " + path(other) + " but not the other way round");
                }
            }
        }
    }

    private static boolean excludes(Enchantment enchantment, ResourceKey<Enchantment> key) {
        for (Holder<Enchantment> entry : enchantment.exclusiveSet()) {
            // Holders without a key give an empty Optional and never match.
            if (entry.unwrapKey().map(key::equals).orElse(false)) {
                return true;
            }
        }
        return false;
    }

    private static String path(ResourceKey<Enchantment> key) {
        // Only the path is shown, since every checked key shares the mod's namespace.
        return key.identifier().getPath();
    }
}
