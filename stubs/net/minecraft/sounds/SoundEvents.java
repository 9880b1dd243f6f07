// Stand-in for the game's SoundEvents: the sounds the mod plays (heard by clients only).
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;

public final class SoundEvents {
    private SoundEvents() {}

    public static final Holder<SoundEvent> SHIELD_BLOCK = Holder.direct(sound("item.shield.block"));
    public static final Holder<SoundEvent> GENERIC_EXPLODE = Holder.direct(sound("entity.generic.explode"));
    public static final SoundEvent BLAZE_SHOOT = sound("entity.blaze.shoot");
    public static final SoundEvent WITHER_BREAK_BLOCK = sound("entity.wither.break_block");
    public static final SoundEvent POWDER_SNOW_PLACE = sound("block.powder_snow.place");
    public static final SoundEvent ENDERMAN_TELEPORT = sound("entity.enderman.teleport");
    public static final SoundEvent ARROW_HIT = sound("entity.arrow.hit");
    public static final SoundEvent TRIDENT_HIT = sound("item.trident.hit");
    public static final SoundEvent ENCHANTMENT_TABLE_USE = sound("block.enchantment_table.use");
    public static final SoundEvent CHAIN_BREAK = sound("block.chain.break");
    public static final SoundEvent CHAIN_PLACE = sound("block.chain.place");
    public static final SoundEvent BEACON_DEACTIVATE = sound("block.beacon.deactivate");
    public static final SoundEvent CROP_BREAK = sound("block.crop.break");

    /**
     * These sounds are not registered anywhere, while the game registers each one in the sound
     * event registry.
     */
    private static SoundEvent sound(String path) {
        return SoundEvent.createVariableRangeEvent(Identifier.fromNamespaceAndPath("minecraft", path));
    }
}
