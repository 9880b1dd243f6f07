/*
 * Wraps one DeferredRegister per registry kind, all under the same mod id, and exposes a method
 * per kind that queues an entry and returns its holder as a Supplier. The factories passed in run
 * later, when the game fires registration, so callers should call get() on a returned supplier
 * only after that point. Items and blocks derive their registry key from the same path they are
 * queued under. The tab helpers also record item suppliers in a shared list that a generated tab
 * reads when its contents are built. Every entry must be queued before finish hooks the registers
 * onto the mod event bus.
 */
package dev.brarolin.enchantmentsmod;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.advancements.CriterionTrigger;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.ChatType;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.entity.npc.villager.VillagerProfession;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.network.IContainerFactory;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * DeferredRegister wrapper.
 *
 * <p>Centralizes all 19 registries so mods only call domain-named methods.
 * Each registry is created in the constructor and registered to the mod event
 * bus via {@link #finish(IEventBus)} at the end.
 */
public final class MSLRegistry {

    /**
     * Namespace for every identifier, registry key and tab title built here.
     */
    private final String modid;

    private final DeferredRegister<Item> items;
    private final DeferredRegister<Block> blocks;
    private final DeferredRegister<CreativeModeTab> tabs;
    private final DeferredRegister<BlockEntityType<?>> blockEntities;
    private final DeferredRegister<RecipeSerializer<?>> recipeSerializers;
    private final DeferredRegister<EntityType<?>> entities;
    private final DeferredRegister<SoundEvent> sounds;
    private final DeferredRegister<Attribute> attributes;
    private final DeferredRegister<ParticleType<?>> particles;
    private final DeferredRegister<MenuType<?>> menus;
    private final DeferredRegister<MobEffect> mobEffects;
    private final DeferredRegister<Potion> potions;
    private final DeferredRegister<RecipeType<?>> recipeTypes;
    private final DeferredRegister<DataComponentType<?>> dataComponentTypes;
    private final DeferredRegister<PoiType> poiTypes;
    private final DeferredRegister<VillagerProfession> villagerProfessions;
    private final DeferredRegister<AttachmentType<?>> attachmentTypes;
    private final DeferredRegister<CriterionTrigger<?>> criterionTriggers;
    private final DeferredRegister<ChatType> chatTypes;

    /**
     * Item suppliers collected by the tab-aware helpers and read by tabAll's generator. It stores
     * suppliers rather than items, so nothing is resolved until the tab is populated.
     */
    private final List<Supplier<Item>> tabItems = new ArrayList<>();

    /**
     * Each register is bound to the same namespace, so the tab EnchantmentsMod queues as "main" is
     * named enchantmentsmod:main.
     */
    private MSLRegistry(String modid) {
        this.modid = modid;
        this.items = DeferredRegister.create(Registries.ITEM, modid);
        this.blocks = DeferredRegister.create(Registries.BLOCK, modid);
        this.tabs = DeferredRegister.create(Registries.CREATIVE_MODE_TAB, modid);
        this.blockEntities = DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, modid);
        this.recipeSerializers = DeferredRegister.create(Registries.RECIPE_SERIALIZER, modid);
        this.entities = DeferredRegister.create(Registries.ENTITY_TYPE, modid);
        this.sounds = DeferredRegister.create(Registries.SOUND_EVENT, modid);
        this.attributes = DeferredRegister.create(Registries.ATTRIBUTE, modid);
        this.particles = DeferredRegister.create(Registries.PARTICLE_TYPE, modid);
        this.menus = DeferredRegister.create(Registries.MENU, modid);
        this.mobEffects = DeferredRegister.create(Registries.MOB_EFFECT, modid);
        this.potions = DeferredRegister.create(Registries.POTION, modid);
        this.recipeTypes = DeferredRegister.create(Registries.RECIPE_TYPE, modid);
        this.dataComponentTypes = DeferredRegister.create(Registries.DATA_COMPONENT_TYPE, modid);
        this.poiTypes = DeferredRegister.create(Registries.POINT_OF_INTEREST_TYPE, modid);
        this.villagerProfessions = DeferredRegister.create(Registries.VILLAGER_PROFESSION, modid);
        this.attachmentTypes = DeferredRegister.create(NeoForgeRegistries.ATTACHMENT_TYPES, modid);
        this.criterionTriggers = DeferredRegister.create(Registries.TRIGGER_TYPE, modid);
        this.chatTypes = DeferredRegister.create(Registries.CHAT_TYPE, modid);
    }

    /**
     * The constructor stays private, so instances come only from here, with all registers already
     * created.
     */
    public static MSLRegistry of(String modid) {
        return new MSLRegistry(modid);
    }

    private Identifier rl(String path) {
        return Identifier.fromNamespaceAndPath(modid, path);
    }

    /**
     * Item properties must carry the item's registry key before the item is constructed. Deriving
     * that key from the path used for registration keeps the two identical.
     */
    private Item.Properties itemProps(String path) {
        return new Item.Properties().setId(ResourceKey.create(Registries.ITEM, rl(path)));
    }

    /**
     * Same idea for blocks: the block key comes from the path the block is queued under.
     */
    private BlockBehaviour.Properties blockProps(String path) {
        return BlockBehaviour.Properties.of().setId(ResourceKey.create(Registries.BLOCK, rl(path)));
    }

    public Supplier<Item> item(String path, Function<Item.Properties, Item> factory) {
        // The properties are created inside the deferred supplier, so both they and the item are
        // built at registration time, not at this call.
        return items.register(path, () -> factory.apply(itemProps(path)));
    }

    public Supplier<Block> block(String path, Function<BlockBehaviour.Properties, Block> factory) {
        return blocks.register(path, () -> factory.apply(blockProps(path)));
    }

    public Supplier<Block> blockWithItem(String path, Function<BlockBehaviour.Properties, Block> factory) {
        // The block item is queued under the same path, so the block and its item share one
        // identifier. Its supplier calls holder.get(), which needs the block to exist by the time
        // items are created.
        Supplier<Block> holder = block(path, factory);
        items.register(path, () -> new BlockItem(holder.get(), blockItemProps(path)));
        return holder;
    }

    private Item.Properties blockItemProps(String path) {
        // useBlockDescriptionPrefix makes the item take its name from the block's translation key
        // instead of an item key.
        return itemProps(path).useBlockDescriptionPrefix();
    }

    @SafeVarargs
    public final Supplier<CreativeModeTab> tab(String path, Supplier<Item> iconItem,
                                               Supplier<Item>... displayItems) {
        // The title key is itemGroup.<modid>.<path>, e.g. itemGroup.enchantmentsmod.main. The icon
        // and entries are resolved lazily, so the suppliers may point at entries queued after this
        // call.
        return tabs.register(path, () -> CreativeModeTab.builder()
                .title(Component.translatable("itemGroup." + modid + "." + path))
                .icon(() -> new ItemStack(iconItem.get()))
                .displayItems((params, output) -> {
                    for (Supplier<Item> s : displayItems) output.accept(s.get());
                })
                .build());
    }

    /** Variant of {@link #tab(String, Supplier, Supplier[])} accepting a custom DisplayItemsGenerator. */
    public Supplier<CreativeModeTab> tab(String path, Supplier<Item> iconItem,
                                         CreativeModeTab.DisplayItemsGenerator generator) {
        // Same title and icon handling, but the caller's generator decides the contents, so they
        // can come from the registry lookup handed in when the tab is built.
        return tabs.register(path, () -> CreativeModeTab.builder()
                .title(Component.translatable("itemGroup." + modid + "." + path))
                .icon(() -> new ItemStack(iconItem.get()))
                .displayItems(generator)
                .build());
    }

    public <T extends BlockEntity> Supplier<BlockEntityType<T>> blockEntity(
            String path,
            BiFunction<BlockPos, BlockState, T> factory,
            Supplier<Block> validBlock) {
        // Both the factory and the valid block are used only when the type is built during
        // registration.
        return blockEntities.register(path, () -> buildBeType(factory, validBlock));
    }

    /** Wraps a factory lambda in a raw-type BlockEntityType valid for the given block. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static <T extends BlockEntity> BlockEntityType<T> buildBeType(
            BiFunction<BlockPos, BlockState, T> factory, Supplier<Block> validBlock) {
        // The raw constructor call adapts the BiFunction to the game's block-entity factory
        // through factory::apply. The valid-block set holds exactly one block, so this type is
        // tied to that block alone.
        return new BlockEntityType(factory::apply, Set.of(validBlock.get()));
    }

    public <T extends Recipe<?>> Supplier<RecipeSerializer<T>> recipeSerializer(
            String path, Supplier<RecipeSerializer<T>> factory) {
        return recipeSerializers.register(path, factory);
    }

    public <T extends Entity> Supplier<EntityType<T>> entity(
            String path,
            EntityType.EntityFactory<T> factory,
            MobCategory category,
            Function<EntityType.Builder<T>, EntityType.Builder<T>> configure) {
        // The caller's configure step runs on a fresh builder for the given factory and category.
        // build takes the entity type's registry key, derived from the same path.
        return entities.register(path, () ->
                configure.apply(EntityType.Builder.of(factory, category))
                        .build(ResourceKey.create(Registries.ENTITY_TYPE, rl(path))));
    }

    public Supplier<SoundEvent> sound(String path) {
        // The sound's id equals its registry name, modid:path.
        return sounds.register(path, () -> SoundEvent.createVariableRangeEvent(rl(path)));
    }

    public Supplier<Attribute> attribute(String path, Supplier<Attribute> factory) {
        return attributes.register(path, factory);
    }

    public <T extends ParticleOptions> Supplier<ParticleType<T>> particle(
            String path, Supplier<ParticleType<T>> factory) {
        return particles.register(path, factory);
    }

    public <T extends AbstractContainerMenu> Supplier<MenuType<T>> menu(
            String path, IContainerFactory<T> factory) {
        // IMenuTypeExtension.create lets the menu factory receive the extra data the server sends
        // when the menu is opened on the client.
        return menus.register(path, () -> IMenuTypeExtension.create(factory));
    }

    public Supplier<MobEffect> mobEffect(String path, Supplier<MobEffect> factory) {
        return mobEffects.register(path, factory);
    }

    public Supplier<Potion> potion(String path, Supplier<Potion> factory) {
        return potions.register(path, factory);
    }

    public <T extends Recipe<?>> Supplier<RecipeType<T>> recipeType(String path) {
        // An anonymous RecipeType whose toString returns modid:path, so printed values show a
        // readable name.
        return recipeTypes.register(path, () -> new RecipeType<>() {
            @Override public String toString() { return modid + ":" + path; }
        });
    }

    public <T> Supplier<DataComponentType<T>> dataComponentType(
            String path, Function<DataComponentType.Builder<T>, DataComponentType.Builder<T>> configure) {
        // configure receives a fresh builder, and build is called on whatever builder it returns.
        return dataComponentTypes.register(path, () -> configure.apply(DataComponentType.builder()).build());
    }

    public Supplier<PoiType> poiType(String path, Set<BlockState> validStates, int maxTickets, int validRange) {
        // maxTickets and validRange pass straight to the PoiType constructor, and the given block
        // states are the ones that count as this point of interest.
        return poiTypes.register(path, () -> new PoiType(validStates, maxTickets, validRange));
    }

    public Supplier<VillagerProfession> villagerProfession(String path, Supplier<VillagerProfession> factory) {
        return villagerProfessions.register(path, factory);
    }

    public <T> Supplier<AttachmentType<T>> attachmentType(
            String path,
            Function<AttachmentType.Builder<T>, AttachmentType.Builder<T>> configure,
            Supplier<T> defaultValue) {
        // defaultValue supplies the value used when a holder has no attachment of this type yet.
        // configure adjusts the builder before build.
        return attachmentTypes.register(path, () ->
                configure.apply(AttachmentType.builder(defaultValue)).build());
    }

    public <T extends CriterionTrigger<?>> Supplier<T> criterionTrigger(String path, Supplier<T> factory) {
        // Returns the registry holder, so callers trigger the object that was registered.
        return criterionTriggers.register(path, factory);
    }

    public Supplier<ChatType> chatType(String path, Supplier<ChatType> factory) {
        return chatTypes.register(path, factory);
    }

    /**
     * Hooks every register onto the mod event bus. Call it once, after all entries, including
     * those from the tab-aware helpers below, have been queued, since queuing has to come before
     * the registration event.
     */
    public void finish(IEventBus modEventBus) {
        blocks.register(modEventBus);
        items.register(modEventBus);
        tabs.register(modEventBus);
        blockEntities.register(modEventBus);
        recipeSerializers.register(modEventBus);
        entities.register(modEventBus);
        sounds.register(modEventBus);
        attributes.register(modEventBus);
        particles.register(modEventBus);
        menus.register(modEventBus);
        mobEffects.register(modEventBus);
        potions.register(modEventBus);
        recipeTypes.register(modEventBus);
        dataComponentTypes.register(modEventBus);
        poiTypes.register(modEventBus);
        villagerProfessions.register(modEventBus);
        attachmentTypes.register(modEventBus);
        criterionTriggers.register(modEventBus);
        chatTypes.register(modEventBus);
    }

    // ============================================================
    // === Tab-aware helpers ========================================
    // tabItem/tabBlock/simpleItem/simpleBlock auto-register the item
    // for inclusion in the standard creative tab. tabAll emits the
    // tracked list. track() lets manual registrations opt in too.
    // ============================================================

    public Supplier<Item> simpleItem(String path) {
        // Plain item with default properties, also tracked for tabAll.
        Supplier<Item> s = item(path, Item::new);
        tabItems.add(s);
        return s;
    }

    public Supplier<Block> simpleBlock(String path) {
        Supplier<Block> b = blockWithItem(path, Block::new);
        // The tracked supplier reads the block's item through asItem when the tab is filled, which
        // yields the BlockItem that blockWithItem queued.
        tabItems.add(() -> b.get().asItem());
        return b;
    }

    public Supplier<Block> tabBlock(String path, Function<BlockBehaviour.Properties, Block> factory) {
        Supplier<Block> b = blockWithItem(path, factory);
        tabItems.add(() -> b.get().asItem());
        return b;
    }

    public Supplier<Item> tabItem(String path, Function<Item.Properties, Item> factory) {
        Supplier<Item> s = item(path, factory);
        tabItems.add(s);
        return s;
    }

    /**
     * Returns the same supplier, so the call can wrap a manual registration inline.
     */
    public Supplier<Item> track(Supplier<Item> itemSupplier) {
        tabItems.add(itemSupplier);
        return itemSupplier;
    }

    public Supplier<CreativeModeTab> tabAll(String path, Supplier<Item> iconItem) {
        // The generator reads tabItems each time the tab is populated, so suppliers tracked after
        // tabAll is called still appear, in insertion order.
        return tab(path, iconItem, (params, output) -> {
            for (Supplier<Item> s : tabItems) output.accept(s.get());
        });
    }
}
