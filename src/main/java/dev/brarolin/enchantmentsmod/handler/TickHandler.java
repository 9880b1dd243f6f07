package dev.brarolin.enchantmentsmod.handler;

import dev.brarolin.enchantmentsmod.ModEnchantments;
import dev.brarolin.enchantmentsmod.util.Ench;
import dev.brarolin.enchantmentsmod.util.ModState;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/** Per-tick passives driven by the enchantments on each player's worn gear. */
public final class TickHandler {

    @SubscribeEvent
    public void onPlayerTick(PlayerTickEvent.Post event) {
        Player player = event.getEntity();
        // Passives run on the server only; client-side ticks stop here.
        if (!(player.level() instanceof ServerLevel level)) return;

        movement(level, player);
        vision(level, player);
        RangedHandler.tickFishing(level, player);
        // Smash landing check; "airborne" is marked on every tick spent off the ground.
        if (player.onGround() && ModState.since(player, "airborne", 2)) {
            // Cleared so the ticks after the landing, still within the window, do not land again.
            ModState.clear(player, "airborne");
            MeleeHandler.onSmashLanding(level, player, player.getMainHandItem());
        }
        // Marked after the landing check, so the check on the landing tick reads marks from
        // earlier ticks only.
        if (!player.onGround()) ModState.mark(player, "airborne");
    }

    /** Server-wide cadence: ticks laid entries plus periodic state pruning. */
    @SubscribeEvent
    public void onServerTick(ServerTickEvent.Post event) {
        // The overworld's game time is one clock shared by every dimension.
        long now = event.getServer().overworld().getGameTime();
        MovementHandler.tickLaid(now);
        // 1200 ticks is 60 seconds at 20 ticks per second.
        if (now % 1200L == 0L) ModState.prune(now); // every minute: prune stale state
    }

    /** Drop laid entries and rewind trails when the server stops. */
    @SubscribeEvent
    public void onServerStopping(ServerStoppingEvent event) {
        MovementHandler.forgetAll();
    }

    private static void movement(ServerLevel level, Player player) {
        int blink = Ench.slot(player, EquipmentSlot.LEGS, ModEnchantments.BLINK);
        if (blink > 0 && player.isCrouching()) {
            // Only the first tick of a crouch is a tap, so a held crouch never counts twice.
            boolean held = ModState.since(player, "blink_held", 1);
            ModState.mark(player, "blink_held");
            if (held) return;
            // A tap with no recent tap only records it; a tap within 10 ticks of it teleports, if
            // the 100-tick cooldown allows.
            if (ModState.since(player, "blink_tap", 10) && ModState.tryUse(player, "blink", 100)) {
                // Level 1 reaches 6 blocks, level 3 reaches 10.
                double reach = 4.0 + 2.0 * blink;
                Vec3 target = player.position().add(player.getLookAngle().scale(reach));
                player.teleportTo(target.x, target.y, target.z);
                // Clears fall distance built up before the teleport, so it does not count toward
                // fall damage at the destination.
                player.resetFallDistance();
                level.sendParticles(ParticleTypes.PORTAL, target.x, target.y + 1, target.z, 30, 0.3, 0.6, 0.3, 0.3);
                Ench.sound(level, player.blockPosition(), SoundEvents.ENDERMAN_TELEPORT, 0.5f, 1.4f);
                // Cleared so the next blink needs a fresh tap.
                ModState.clear(player, "blink_tap");
            } else if (!ModState.since(player, "blink_tap", 10)) {
                ModState.mark(player, "blink_tap");
            }
        }
    }

    /**
     * Dark Adaptation: standing in darkness slowly adapts the eyes. Unlike potion night-vision,
     * light bleaches it away — darkness is the fuel.
     */
    private static void darkAdaptation(ServerLevel level, Player player) {
        int dark = Ench.slot(player, EquipmentSlot.HEAD, ModEnchantments.DARK_ADAPTATION);
        int prevTier = ModState.get(player, "dark_tier");
        if (dark <= 0) {
            // Gone entirely (unequipped / enchant stripped): drop the effect immediately.
            if (prevTier > 0) {
                ModState.set(player, "dark_tier", 0);
                ModState.set(player, "dark_adapt", 0);
                player.removeEffect(MobEffects.NIGHT_VISION);
            }
            return;
        }
        // Level 1 needs 12000 points, level 2 needs 7200 and level 3 needs 2400.
        int threshold = 16800 - 4800 * dark; // light 0-7 counts as darkness
        int adapt;
        if (level.getMaxLocalRawBrightness(player.blockPosition()) <= 7) {
            // Deeper darkness (light 3 or less) adapts twice as fast.
            adapt = ModState.add(player, "dark_adapt", level.getMaxLocalRawBrightness(player.blockPosition()) <= 3 ? 2 : 1, threshold);
        } else {
            // Light drains at least 1 point per tick: 5 per tick at level 1 (12000 / 2400), 1 per
            // tick at level 3.
            adapt = Math.max(0, ModState.get(player, "dark_adapt") - Math.max(1, threshold / 2400));
            ModState.set(player, "dark_adapt", adapt);
        }
        // Partial adaptation starts at a quarter of the threshold, so 3000 of 12000 at level 1.
        int tier = adapt >= threshold ? 2 : adapt >= threshold / 4 ? 1 : 0;
        if (tier != prevTier) {
            // Tier changed: replace the effect now.
            ModState.set(player, "dark_tier", tier);
            // Removing first stops a 400-tick tier 2 effect from outlasting a drop to tier 1 or 0.
            player.removeEffect(MobEffects.NIGHT_VISION);
            if (tier == 0) return;
        } else if (tier == 0 || player.tickCount % 10 != 0) {
            return; // inert, or lingering stable tier between renewals — no per-tick effect churn
        }
        // Full adaptation gets a long effect, partial adaptation a short one; renewed every 10 ticks.
        Ench.quietEffect(player, MobEffects.NIGHT_VISION, tier == 2 ? 400 : 100, 0);
    }

    /** Vision passives: dark adaptation and third eye. */
    private static void vision(ServerLevel level, Player player) {
        darkAdaptation(level, player);
        // Third eye: periodically makes nearby living entities glow.
        int eye = Ench.slot(player, EquipmentSlot.HEAD, ModEnchantments.THIRD_EYE);
        // A 60-tick glow renewed every 40 ticks overlaps, so glowing stays on. The radius is 14
        // blocks at level 1.
        if (eye > 0 && player.tickCount % 40 == 0) {
            List<LivingEntity> near = level.getEntitiesOfClass(LivingEntity.class,
                    player.getBoundingBox().inflate(6.0 + 8.0 * eye), e -> e != player);
            for (LivingEntity e : near) Ench.quietEffect(e, MobEffects.GLOWING, 60, 0);
        }

    }
}
