// Stand-in for the game's server Main: the host's part. It boots the mod, loads its data, and shows what the game would.
package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import dev.brarolin.enchantmentsmod.EnchantmentsMod;
import dev.brarolin.enchantmentsmod.ModEnchantments;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class Main {
    /** Blocks come before items and block entity types, which read them while they register. */
    private static final List<ResourceKey<? extends Registry<?>>> REGISTRIES = List.of(Registries.BLOCK,
            Registries.ITEM, Registries.CREATIVE_MODE_TAB, Registries.BLOCK_ENTITY_TYPE, Registries.RECIPE_SERIALIZER,
            Registries.ENTITY_TYPE, Registries.SOUND_EVENT, Registries.ATTRIBUTE, Registries.PARTICLE_TYPE,
            Registries.MENU, Registries.MOB_EFFECT, Registries.POTION, Registries.RECIPE_TYPE,
            Registries.DATA_COMPONENT_TYPE, Registries.POINT_OF_INTEREST_TYPE, Registries.VILLAGER_PROFESSION,
            NeoForgeRegistries.ATTACHMENT_TYPES.key(), Registries.TRIGGER_TYPE, Registries.CHAT_TYPE);

    private static IEventBus modBus;

    private Main() {}

    /**
     * Starts a server with fresh registries. The mod is constructed on its mod bus once, as the game loads a
     * mod once; each start then posts a RegisterEvent per registry, loads the data and posts ServerStartedEvent.
     */
    public static synchronized MinecraftServer boot() {
        if (modBus == null) {
            modBus = BusBuilder.builder().build();
            new EnchantmentsMod(modBus);
        }
        RegistryAccess registries = new RegistryAccess();
        postRegisterEvents(modBus, registries);
        loadEnchantments(registries.lookupOrThrow(Registries.ENCHANTMENT));
        MinecraftServer server = new MinecraftServer(registries);
        // Only ServerStartedEvent is posted here, while NeoForge also posts
        // ServerAboutToStartEvent and ServerStartingEvent before it.
        NeoForge.EVENT_BUS.post(new ServerStartedEvent(server));
        return server;
    }

    /** One RegisterEvent per registry on the mod bus, so each DeferredRegister fills its registry. */
    public static void postRegisterEvents(IEventBus bus, RegistryAccess registries) {
        for (ResourceKey<? extends Registry<?>> key : REGISTRIES) {
            bus.post(new RegisterEvent(registries.lookupOrThrow(key)));
        }
    }

    /** data/<ns>/enchantment/<path>.json as <ns>:<path>, then the enchantment tags. */
    private static void loadEnchantments(Registry<Enchantment> registry) {
        listJson("data", "enchantment").forEach((id, json) -> {
            // Only description, max_level and exclusive_set are read, while the game decodes the
            // whole definition, including supported items, weight, costs and effects.
            var definition = json.getAsJsonObject();
            JsonElement description = definition.get("description");
            List<Holder<Enchantment>> exclusive = holders(registry, definition.get("exclusive_set"));
            registry.register(ResourceKey.create(Registries.ENCHANTMENT, id), new Enchantment(
                    description.isJsonObject() ? Component.translatable(description.getAsJsonObject().get("translate").getAsString())
                            : Component.literal(description.getAsString()),
                    definition.get("max_level").getAsInt(), HolderSet.direct(exclusive)));
        });
        listJson("data", "tags/enchantment").forEach((id, json) -> registry.bindTag(
                TagKey.create(Registries.ENCHANTMENT, id), holders(registry, json.getAsJsonObject().get("values"))));
    }

    /** A list of ids, or one id, as entries of the registry (bound once their own definitions load). */
    private static List<Holder<Enchantment>> holders(Registry<Enchantment> registry, JsonElement ids) {
        List<Holder<Enchantment>> holders = new ArrayList<>();
        if (ids == null) return holders;
        // Each value is taken as a plain id, so the game's tag references starting with # and its
        // {id, required} entries are not handled, and replace is ignored.
        for (JsonElement id : ids.isJsonArray() ? ids.getAsJsonArray().asList() : List.of(ids)) {
            holders.add(registry.getOrCreateHolder(ResourceKey.create(Registries.ENCHANTMENT, Identifier.parse(id.getAsString()))));
        }
        return holders;
    }

    /**
     * Every <type>/<ns>/<folder>/<path>.json in the classpath's folders, as <ns>:<path>, sorted by id.
     * The game reads packs; the stand-in reads the build's resource folders.
     */
    public static Map<Identifier, JsonElement> listJson(String type, String folder) {
        Map<Identifier, JsonElement> found = new LinkedHashMap<>();
        try {
            for (URL url : Collections.list(Main.class.getClassLoader().getResources(type))) {
                // Resources inside jars are skipped, while the game also reads data packaged in
                // jars.
                if (!url.getProtocol().equals("file")) continue;
                Path root = Path.of(url.toURI());
                try (Stream<Path> files = Files.walk(root)) {
                    for (Path file : files.filter(f -> f.toString().endsWith(".json")).sorted().toList()) {
                        // <ns>/<folder>/<path>.json, the namespace being the first part.
                        String relative = root.relativize(file).toString().replace('\\', '/');
                        String prefix = relative.substring(0, Math.max(0, relative.indexOf('/'))) + "/" + folder + "/";
                        if (!relative.startsWith(prefix)) continue;
                        String namespace = prefix.substring(0, prefix.indexOf('/'));
                        try (Reader reader = Files.newBufferedReader(file)) {
                            found.put(Identifier.fromNamespaceAndPath(namespace, relative.substring(prefix.length(),
                                    relative.length() - ".json".length())), JsonParser.parseReader(reader));
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return found;
    }

    /** Boots, then shows the creative tab, the chat of a new player who logs in twice, and a tool's tooltip. */
    public static void main(String[] args) {
        MinecraftServer server = boot();
        Registry<Enchantment> enchantments = server.registryAccess().lookupOrThrow(Registries.ENCHANTMENT);

        CreativeModeTab tab = server.registryAccess().lookupOrThrow(Registries.CREATIVE_MODE_TAB)
                .getValue(Identifier.fromNamespaceAndPath(EnchantmentsMod.MODID, "main"));
        tab.buildContents(new CreativeModeTab.ItemDisplayParameters(server.registryAccess()));
        System.out.println("Creative tab \"" + tab.getDisplayName().getString() + "\", " + tab.getDisplayItems().size() + " books:");
        for (ItemStack book : tab.getDisplayItems()) {
            book.get(DataComponents.STORED_ENCHANTMENTS).entrySet().forEach(entry -> System.out.println(
                    "  " + entry.getKey().value().description().getString() + " " + entry.getValue()));
        }

        ServerPlayer player = new ServerPlayer(server.overworld());
        server.overworld().addFreshEntity(player);
        for (int login = 1; login <= 2; login++) {
            int before = player.receivedMessages().size();
            NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
            List<Component> chat = player.receivedMessages().subList(before, player.receivedMessages().size());
            System.out.println("Chat at login " + login + ": " + (chat.isEmpty() ? "(nothing)" : chat));
            NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        }

        ItemStack pickaxe = new ItemStack(Items.DIAMOND_PICKAXE);
        pickaxe.enchant(enchantments.getOrThrow(ModEnchantments.VEIN_MINER), 2);
        pickaxe.enchant(enchantments.getOrThrow(ModEnchantments.AUTO_SMELT), 1);
        List<Component> tooltip = new ArrayList<>();
        tooltip.add(Component.literal(pickaxe.getItem().toString()));
        pickaxe.getEnchantments().entrySet().forEach(entry -> tooltip.add(
                Component.literal(entry.getKey().value().description().getString() + " " + entry.getValue())));
        NeoForge.EVENT_BUS.post(new ItemTooltipEvent(pickaxe, player, tooltip));
        System.out.println("Tooltip:");
        tooltip.forEach(line -> System.out.println("  " + line.getString()));

        NeoForge.EVENT_BUS.post(new ServerStoppingEvent(server));
    }
}
