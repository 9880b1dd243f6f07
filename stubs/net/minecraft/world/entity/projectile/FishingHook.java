// Stand-in for the game's FishingHook: the bobber a player casts; it is the player's hook until removed.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class FishingHook extends Projectile {
    public FishingHook(Player player, Level level, int luck, int lureSpeed) {
        super(EntityType.FISHING_BOBBER, level);
        setOwner(player);
        setPos(player.position());
        player.fishing = this;
    }

    @Override
    public void discard() {
        super.discard();
        if (getOwner() instanceof Player player && player.fishing == this) player.fishing = null;
    }
}
