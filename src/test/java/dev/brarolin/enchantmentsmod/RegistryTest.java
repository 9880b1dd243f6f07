/*
 * Declares entries of every kind through one MSLRegistry under the mod id testmod, calls finish so
 * the registry events fill a fresh RegistryAccess, then reads those registries back. Each test
 * gets a new bus, MSLRegistry and RegistryAccess from the field initializers, so declarations
 * never carry over from one test to the next. The identity checks compare the object a registry
 * holds with the object the returned supplier gives. The tab test builds each creative tab's
 * contents and compares the shown items in order.
 */
package dev.brarolin.enchantmentsmod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.List;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.advancements.CriterionTrigger;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.ChatType;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.Main;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.npc.villager.VillagerProfession;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import org.junit.jupiter.api.Test;

/** MSLRegistry's calls, handed to a mod bus with finish and filled by the host's registry events. */
class RegistryTest {
    /**
     * An empty trigger type, enough for Trigger::new to serve as the factory that criterionTrigger
     * takes; the test only checks where the created object ends up.
     */
    private static final class Trigger implements CriterionTrigger<Object> {
    }

    /**
     * A bus of its own rather than NeoForge.EVENT_BUS, so whatever finish hands to it stays inside
     * this test.
     */
    private final IEventBus bus = BusBuilder.builder().build();
    private final MSLRegistry reg = MSLRegistry.of("testmod");
    /**
     * lookupOrThrow here creates an empty registry for any key on first use, so a lookup never
     * fails; a missing entry shows up instead as null from getValue.
     */
    private final RegistryAccess registries = new RegistryAccess();

    /**
     * Must run once, after every declaration in the test and before any supplier is read: finish
     * hands the declarations to the bus, and the register events posted next put the values into
     * registries.
     */
    private void finish() {
        reg.finish(bus);
        Main.postRegisterEvents(bus, registries);
    }

    /**
     * Looks up modid:path in the given registry and requires the very object the supplier returns;
     * getValue gives null for an absent key, so a missing registration fails here unless the
     * supplier also gives null.
     */
    private <T> void assertRegistered(ResourceKey<? extends Registry<T>> registry, String path, Supplier<? extends T> supplier) {
        assertSame(registries.lookupOrThrow(registry).getValue(Identifier.fromNamespaceAndPath("testmod", path)), supplier.get());
    }

    @Test
    void everyKindStandsInItsRegistryAsModidPathAndItsSupplierGivesTheSameObject() {
        // Paths repeat across kinds: lamp names a block, its item and its block entity type, and
        // calm names both an effect and a potion. This works because each key is created within
        // its own registry's key.
        var item = reg.item("gem", Item::new);
        var block = reg.block("rock", Block::new);
        var lamp = reg.blockWithItem("lamp", Block::new);
        // The factory that returns null is never called here; only the registration of the type,
        // with lamp given as its block, is checked.
        var blockEntity = reg.blockEntity("lamp", (pos, state) -> null, lamp);
        var serializer = reg.recipeSerializer("cook", () -> new RecipeSerializer<>() {});
        var entity = reg.entity("golem", Mob::new, MobCategory.MONSTER, builder -> builder.sized(1, 2));
        var sound = reg.sound("ding");
        var attribute = reg.attribute("luck", () -> new Attribute("attribute.testmod.luck", 1.0) {});
        var particle = reg.particle("spark", () -> new SimpleParticleType(false));
        var menu = reg.menu("box", (id, inventory) -> null);
        var effect = reg.mobEffect("calm", MobEffect::new);
        var potion = reg.potion("calm", () -> new Potion("calm"));
        var recipeType = reg.recipeType("cooking");
        var component = reg.<Integer>dataComponentType("charge", builder -> builder);
        var poi = reg.poiType("lamp_post", Set.of(), 1, 1);
        var profession = reg.villagerProfession("lamplighter", () -> new VillagerProfession(Component.literal("Lamplighter")));
        var attachment = reg.attachmentType("mana", builder -> builder, () -> 0);
        var trigger = reg.criterionTrigger("lit", Trigger::new);
        var chat = reg.chatType("shout", () -> new ChatType("chat.type.shout", "chat.type.shout.narrate"));
        finish();

        assertRegistered(Registries.ITEM, "gem", item);
        assertRegistered(Registries.BLOCK, "rock", block);
        assertRegistered(Registries.BLOCK, "lamp", lamp);
        // blockWithItem also registers a BlockItem at testmod:lamp in the item registry, so that
        // entry is fetched by hand and cast rather than compared with a supplier.
        BlockItem lampItem = (BlockItem) registries.lookupOrThrow(Registries.ITEM).getValue(Identifier.fromNamespaceAndPath("testmod", "lamp"));
        assertSame(lamp.get(), lampItem.getBlock());
        // The item takes the block's description id, block.testmod.lamp, rather than an item one.
        assertEquals("block.testmod.lamp", lampItem.getDescriptionId());
        assertRegistered(Registries.BLOCK_ENTITY_TYPE, "lamp", blockEntity);
        assertRegistered(Registries.RECIPE_SERIALIZER, "cook", serializer);
        assertRegistered(Registries.ENTITY_TYPE, "golem", entity);
        // Entity types, sounds and recipe types are also checked by their printed names, which
        // carry the testmod:path identifier; the sound was given only the path ding and still ends
        // up with location testmod:ding.
        assertEquals("testmod:golem", entity.get().toString());
        assertRegistered(Registries.SOUND_EVENT, "ding", sound);
        assertEquals("testmod:ding", sound.get().location().toString());
        assertRegistered(Registries.ATTRIBUTE, "luck", attribute);
        assertRegistered(Registries.PARTICLE_TYPE, "spark", particle);
        assertRegistered(Registries.MENU, "box", menu);
        assertRegistered(Registries.MOB_EFFECT, "calm", effect);
        assertRegistered(Registries.POTION, "calm", potion);
        assertRegistered(Registries.RECIPE_TYPE, "cooking", recipeType);
        assertEquals("testmod:cooking", recipeType.get().toString());
        assertRegistered(Registries.DATA_COMPONENT_TYPE, "charge", component);
        assertRegistered(Registries.POINT_OF_INTEREST_TYPE, "lamp_post", poi);
        assertRegistered(Registries.VILLAGER_PROFESSION, "lamplighter", profession);
        // Attachment types live in a NeoForge registry, so its key comes from NeoForgeRegistries
        // rather than Registries.
        assertRegistered(NeoForgeRegistries.ATTACHMENT_TYPES.key(), "mana", attachment);
        assertRegistered(Registries.TRIGGER_TYPE, "lit", trigger);
        assertRegistered(Registries.CHAT_TYPE, "shout", chat);
    }

    @Test
    void tabsAreTitledByPathAndTabAllShowsTrackedItemsInTheOrderAdded() {
        // simpleItem, simpleBlock, tabItem, tabBlock and track each put their entry in the list
        // that tabAll shows; extra comes from a plain item call and appears there only because it
        // is wrapped in track.
        Supplier<Item> gem = reg.simpleItem("gem");
        Supplier<Block> rock = reg.simpleBlock("rock");
        Supplier<Item> wand = reg.tabItem("wand", Item::new);
        Supplier<Block> lamp = reg.tabBlock("lamp", Block::new);
        Supplier<Item> extra = reg.track(reg.item("extra", Item::new));
        // gem is passed to tabAll, and the getIconItem check below expects it as the tab's icon.
        Supplier<CreativeModeTab> all = reg.tabAll("all", gem);
        // wand is passed twice, yet the listed tab shows it once, followed by gem.
        Supplier<CreativeModeTab> listed = reg.tab("listed", wand, wand, gem);
        // gem is passed here too, but with a generator given, only the book that the generator
        // accepts is shown.
        Supplier<CreativeModeTab> generated = reg.tab("generated", gem, (parameters, output) -> output.accept(Items.BOOK));
        finish();

        // The expected order is declaration order: gem, rock's block item, wand, lamp's block
        // item, extra. The blocks appear through asItem.
        assertEquals(List.of(gem.get(), rock.get().asItem(), wand.get(), lamp.get().asItem(), extra.get()), shown(all));
        assertEquals(List.of(wand.get(), gem.get()), shown(listed));
        assertEquals(List.of(Items.BOOK), shown(generated));
        // The title resolves to itemGroup.testmod.all, built from the mod id and the tab's path.
        assertEquals("itemGroup.testmod.all", all.get().getDisplayName().getString());
        assertSame(gem.get(), all.get().getIconItem().getItem());
    }

    /**
     * buildContents must run before getDisplayItems, which reads what it filled. Each call builds
     * again with fresh ItemDisplayParameters over this test's registries, and only each stack's
     * item is kept, so counts are not compared.
     */
    private List<Item> shown(Supplier<CreativeModeTab> tab) {
        tab.get().buildContents(new CreativeModeTab.ItemDisplayParameters(registries));
        return tab.get().getDisplayItems().stream().map(ItemStack::getItem).toList();
    }
}
