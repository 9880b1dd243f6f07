// Stand-in for the game's Player: inventory, food, item cooldowns, an open fishing hook, and gliding.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    private final FoodData foodData = new FoodData();
    private final ItemCooldowns cooldowns = new ItemCooldowns(this);
    /**
     * In the game this is an InventoryMenu with slots; here it is an empty anonymous menu with no
     * menu type.
     */
    public final AbstractContainerMenu inventoryMenu = new AbstractContainerMenu(null, 0) {};
    public FishingHook fishing;

    protected Player(Level level) {
        super(EntityType.PLAYER, level);
    }

    public Inventory getInventory() {
        return inventory;
    }

    public FoodData getFoodData() {
        return foodData;
    }

    /**
     * Adds exhaustion even for creative players, whom the game spares through the invulnerable
     * ability flag.
     */
    public void causeFoodExhaustion(float amount) {
        foodData.addExhaustion(amount);
    }

    public ItemCooldowns getCooldowns() {
        return cooldowns;
    }

    public void startFallFlying() {
        setFallFlying(true);
    }
}
