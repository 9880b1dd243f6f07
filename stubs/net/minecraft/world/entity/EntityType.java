// Stand-in for the game's EntityType: a kind of entity, its size and how it is made.
package net.minecraft.world.entity;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.entity.projectile.arrow.Arrow;
import net.minecraft.world.entity.projectile.arrow.ThrownTrident;
import net.minecraft.world.level.Level;

/**
 * Each type built through vanilla gets category MISC, unlike the game, where zombies and the other
 * hostile mobs listed here are MONSTER; each mob type also makes a plain Mob instead of its own
 * class, such as Zombie.
 */
public final class EntityType<T extends Entity> {
    public static final EntityType<Player> PLAYER = vanilla("player", null, 0.6F, 1.8F);
    public static final EntityType<LightningBolt> LIGHTNING_BOLT = vanilla("lightning_bolt", LightningBolt::new, 0F, 0F);
    public static final EntityType<ItemEntity> ITEM = vanilla("item", null, 0.25F, 0.25F);
    public static final EntityType<Arrow> ARROW = vanilla("arrow", null, 0.5F, 0.5F);
    public static final EntityType<ThrownTrident> TRIDENT = vanilla("trident", null, 0.5F, 0.5F);
    public static final EntityType<FishingHook> FISHING_BOBBER = vanilla("fishing_bobber", null, 0.25F, 0.25F);
    public static final EntityType<Mob> ZOMBIE = vanilla("zombie", Mob::new, 0.6F, 1.95F);
    public static final EntityType<Mob> DROWNED = vanilla("drowned", Mob::new, 0.6F, 1.95F);
    public static final EntityType<Mob> GUARDIAN = vanilla("guardian", Mob::new, 0.85F, 0.85F);
    public static final EntityType<Mob> ELDER_GUARDIAN = vanilla("elder_guardian", Mob::new, 2F, 2F);
    public static final EntityType<Mob> PILLAGER = vanilla("pillager", Mob::new, 0.6F, 1.95F);
    public static final EntityType<Mob> VINDICATOR = vanilla("vindicator", Mob::new, 0.6F, 1.95F);
    public static final EntityType<Mob> EVOKER = vanilla("evoker", Mob::new, 0.6F, 1.95F);
    public static final EntityType<Mob> RAVAGER = vanilla("ravager", Mob::new, 1.95F, 2.2F);
    public static final EntityType<Mob> ILLUSIONER = vanilla("illusioner", Mob::new, 0.6F, 1.95F);
    public static final EntityType<Mob> WITCH = vanilla("witch", Mob::new, 0.6F, 1.95F);
    public static final EntityType<Mob> BLAZE = vanilla("blaze", Mob::new, 0.6F, 1.8F);
    public static final EntityType<Mob> MAGMA_CUBE = vanilla("magma_cube", Mob::new, 0.52F, 0.52F);

    private final ResourceKey<EntityType<?>> key;
    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final float width;
    private final float height;

    private EntityType(ResourceKey<EntityType<?>> key, EntityFactory<T> factory, MobCategory category, float width, float height) {
        this.key = key;
        this.factory = factory;
        this.category = category;
        this.width = width;
        this.height = height;
    }

    private static <T extends Entity> EntityType<T> vanilla(String name, EntityFactory<T> factory, float width, float height) {
        return Builder.of(factory, MobCategory.MISC).sized(width, height)
                .build(ResourceKey.create(Registries.ENTITY_TYPE, Identifier.fromNamespaceAndPath("minecraft", name)));
    }

    /** A new entity of this type in the level, or null for types not made this way. */
    public T create(Level level, EntitySpawnReason reason) {
        // The item, arrow and trident types have no factory here and so give null, where the
        // game's types make those entities.
        return factory == null ? null : factory.create(this, level);
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    @Override
    public String toString() {
        return key.identifier().toString();
    }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static final class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private float width = 0.6F;
        private float height = 1.8F;

        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            this.category = category;
        }

        public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory, category);
        }

        public Builder<T> sized(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public EntityType<T> build(ResourceKey<EntityType<?>> key) {
            return new EntityType<>(key, factory, category, width, height);
        }
    }
}
