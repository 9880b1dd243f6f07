/*
 * Holds registry keys naming each enchantment of this mod, created once when the class
 * initialises. A key only names an entry: the enchantment itself is defined in data, so code turns
 * a key into a holder through a registry lookup. A key with no matching data entry finds nothing
 * in that lookup.
 */
package dev.brarolin.enchantmentsmod;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.enchantment.Enchantment;

/**
 * Resource keys for every enchantment of this mod, so code can look them up
 * by identity.
 */
public final class ModEnchantments {
    /**
     * No instances: the class exists only for its static keys.
     */
    private ModEnchantments() {}

    private static ResourceKey<Enchantment> key(String id) {
        // The namespace is written out here rather than taken from EnchantmentsMod.MODID, so the
        // two must change together. For id "skewer" this gives enchantmentsmod:skewer, which must
        // match the enchantment's data entry under that namespace.
        return ResourceKey.create(Registries.ENCHANTMENT, Identifier.fromNamespaceAndPath("enchantmentsmod", id));
    }

    /**
     * ResourceKey.create returns the same key object for the same registry and id. These constants
     * therefore match keys obtained elsewhere, such as a holder's key, and their declaration order
     * has no effect.
     */
    public static final ResourceKey<Enchantment> BANE_OF_DEEP = key("bane_of_deep");
    public static final ResourceKey<Enchantment> SKEWER       = key("skewer");
    public static final ResourceKey<Enchantment> HARPOON      = key("harpoon");
    public static final ResourceKey<Enchantment> VEIN_MINER    = key("vein_miner");
    public static final ResourceKey<Enchantment> AUTO_SMELT  = key("auto_smelt");
    public static final ResourceKey<Enchantment> TIMBER       = key("timber");
    public static final ResourceKey<Enchantment> HARVESTER = key("harvester");
    public static final ResourceKey<Enchantment> GRAPPLING = key("grappling");
    public static final ResourceKey<Enchantment> RECOVERY  = key("recovery");
    public static final ResourceKey<Enchantment> RICOCHET  = key("ricochet");
    public static final ResourceKey<Enchantment> DARK_ADAPTATION  = key("dark_adaptation");
    public static final ResourceKey<Enchantment> SILENT_STEP = key("silent_step");
    public static final ResourceKey<Enchantment> BANE_OF_ILLAGER = key("bane_of_illager");
    public static final ResourceKey<Enchantment> BANE_OF_BLAZE     = key("bane_of_blaze");
    public static final ResourceKey<Enchantment> HEAVY  = key("heavy");
    public static final ResourceKey<Enchantment> QUARRY = key("quarry");
    public static final ResourceKey<Enchantment> FISHERMANS_PATIENCE  = key("fishermans_patience");
    public static final ResourceKey<Enchantment> ANGLERS_NET          = key("anglers_net");
    public static final ResourceKey<Enchantment> LIFE_STEAL           = key("life_steal");
    public static final ResourceKey<Enchantment> CHAIN_LIGHTNING    =key("chain_lightning");
    public static final ResourceKey<Enchantment> GRAVITY_WELL    =key("gravity_well");
    public static final ResourceKey<Enchantment> BLACK_HOLE    =key("black_hole");
    public static final ResourceKey<Enchantment> STORM_ARROW    =key("storm_arrow");
    public static final ResourceKey<Enchantment> ENDER_TETHER    =key("ender_tether");
    public static final ResourceKey<Enchantment> PHOENIX    =key("phoenix");
    public static final ResourceKey<Enchantment> BLOOD_PACT    =key("blood_pact");
    public static final ResourceKey<Enchantment> THIRD_EYE   = key("third_eye");
    public static final ResourceKey<Enchantment> BLINK       = key("blink");
    public static final ResourceKey<Enchantment> ICE_ASPECT  = key("ice_aspect");
    public static final ResourceKey<Enchantment> CRIMSON_LEDGER = key("crimson_ledger");
    public static final ResourceKey<Enchantment> COMET       = key("comet");
    public static final ResourceKey<Enchantment> MIRROR_SHIELD = key("mirror_shield");
    public static final ResourceKey<Enchantment> PHASE_FLIGHT  = key("phase_flight");
    public static final ResourceKey<Enchantment> MAGMA_WALKER  = key("magma_walker");
    public static final ResourceKey<Enchantment> ECHO_STEP     = key("echo_step");
}
