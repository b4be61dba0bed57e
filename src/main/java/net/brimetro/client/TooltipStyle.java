/*
 * Builds the tooltip lines for the mod's custom items as lists of styled chat components, with one
 * public builder per item family. Most builders follow one order: an era line for a known strain,
 * then item-specific status lines, then effect lines. Effect lines appear only when the
 * client-side herbarium has recorded the strain's bud specimen; otherwise a placeholder line is
 * shown. Last comes either an extended hint while Shift is held or a prompt to hold Shift. Effect
 * lines come from addEffects, where an integer mode picks the duration source and styling for each
 * way of consuming the item.
 */
package net.brimetro.client;

import java.util.ArrayList;
import java.util.List;

import net.brimetro.client.herbarium.ClientHerbariumData;
import net.brimetro.world.herbarium.SpecimenProgress;
import net.brimetro.world.strain.PersonalPresentation;
import net.brimetro.world.strain.PersonalStacks;
import net.brimetro.world.strain.PersonalStrain;
import net.brimetro.world.strain.StrainCatalog;
import net.brimetro.world.strain.StrainDefinition;
import net.brimetro.world.strain.StrainEffectEntry;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Centralized layout for every Brimetro custom tooltip.
 */
public final class TooltipStyle {
    /**
     * Holds only static helpers and is never instantiated.
     */
    private TooltipStyle() {
    }

    /**
     * Reads the key state through VersionPostFx, which returns false when no client instance
     * exists, so a tooltip built without a client shows the short form with the Shift prompt.
     */
    public static boolean shiftDown() {
        return VersionPostFx.shiftDown();
    }

    /**
     * True when either hand holds the lamp item; returns false rather than dereferencing when
     * there is no client, no player, or the lamp item holder has not been set.
     */
    public static boolean isHoldingUvLamp() {
        Minecraft client = Minecraft.getInstance();
        if (client == null || client.player == null || StrainCatalog.UV_LAMP_ITEM == null) return false;
        Item uv = StrainCatalog.UV_LAMP_ITEM.get();
        return client.player.getMainHandItem().is(uv) || client.player.getOffhandItem().is(uv);
    }

    /**
     * The key name goes in as an argument of the outer translation, so it keeps its own gray style
     * inside the dark-gray sentence.
     */
    private static Component shiftPrompt() {
        return Component.translatable("tooltip.brimetro.hold_shift",
                        Component.translatable("tooltip.brimetro.shift_key").withStyle(ChatFormatting.GRAY))
                .withStyle(ChatFormatting.DARK_GRAY);
    }

    /**
     * Null or empty ids short-circuit to false before the herbarium is queried, so items without a
     * strain id always count as unrecorded.
     */
    private static boolean hasSpecimen(String strainId, SpecimenProgress.Kind kind) {
        return strainId != null && !strainId.isEmpty()
                && ClientHerbariumData.state().specimens().has(strainId, kind);
    }

    /** Era line, shown on every item with a known strain. */
    private static void addEra(List<Component> out, StrainDefinition strain) {
        // A null strain adds no line, so unidentified items start directly with their status
        // lines.
        if (strain != null) {
            out.add(Component.literal("• ").withStyle(ChatFormatting.DARK_GRAY)
                    .append(strain.getEraComponent().copy().withStyle(ChatFormatting.DARK_GRAY)));
        }
    }

    /** Flags items whose specimen kind is not yet recorded in the herbarium. */
    private static void addNewSampleBadge(List<Component> out, StrainDefinition strain,
                                          SpecimenProgress.Kind kind) {
        // Uses the same missing-specimen test as the submit hints in the Shift sections, so the
        // badge and the hint always appear together for seeds and hemp.
        if (strain != null && !hasSpecimen(strain.getId(), kind)) {
            out.add(Component.translatable("tooltip.brimetro.herbarium_new_sample")
                    .withStyle(ChatFormatting.GOLD));
        }
    }

    /** One line per effect with its level and the duration for the given consumption mode. */
    private static void addEffects(List<Component> out, List<StrainEffectEntry> effects,
                                   String headerKey, ChatFormatting headerStyle,
                                   int mode, int portions) {
        // 0 joint / dry bud, 1 pipe, 2 bong (boosted level), 3 brownie, 4 milk portion
        if (effects == null || effects.isEmpty()) return;
        // A null or empty effect list returns before this point, so a header is never left without
        // entries; a null key drops the header, as the packed pipe does.
        if (headerKey != null) out.add(Component.translatable(headerKey).withStyle(headerStyle));
        for (StrainEffectEntry e : effects) {
            Component name = e.effect().value().getDisplayName();
            // The amplifier is zero-based; boosting and display numbering below both work from
            // this value.
            int level = e.amplifier();
            int seconds;
            ChatFormatting durationColor = ChatFormatting.AQUA;

            String bullet = "  - ";
            ChatFormatting bulletStyle = ChatFormatting.DARK_GREEN;

            // Mode 0 and mode 1 differ only in their duration source; mode 2 shares the pipe
            // duration but changes the level and the bullet.
            if (mode == 0) {
                seconds = e.getJointDurationSeconds();
            } else if (mode == 1) {
                seconds = e.getPipeBongDurationSeconds();
            } else if (mode == 2) {
                seconds = e.getPipeBongDurationSeconds();
                // The boost adds one amplifier step but caps at 4: amplifier 1 becomes 2 and
                // displays as 3, while amplifier 4 stays 4 and displays as 5.
                level = Math.min(level + 1, 4);
                bullet = "  ⚡ ";
                bulletStyle = ChatFormatting.GOLD;
            } else if (mode == 3) {
                seconds = e.getEdibleDurationSeconds();
                durationColor = ChatFormatting.LIGHT_PURPLE;
            } else {
                // Any mode above 3 lands here: four times the edible duration, split across
                // portions. Example: 120 s with 3 portions gives 480 / 3 = 160 s. Integer division
                // truncates, so 10 s with 3 portions gives 13 s. Portions of zero or less count as
                // one, and the result never drops below 1 s.
                seconds = Math.max(1, e.getEdibleDurationSeconds() * 4 / Math.max(1, portions));
                durationColor = ChatFormatting.LIGHT_PURPLE;
            }

            // Only mode 0 shows raw seconds with an "s" suffix; the other modes use the entry's
            // shared duration formatter.
            String time = mode == 0 ? seconds + "s" : StrainEffectEntry.formatDuration(seconds);
            // Amplifier 0 shows no number. Any higher amplifier shows one more, so amplifier 1
            // reads " 2".
            String levelText = level > 0 ? " " + (level + 1) : "";

            // The effect name is wrapped in an empty component so the green style is set on that
            // wrapper rather than on the effect's own display-name component.
            out.add(Component.literal(bullet).withStyle(bulletStyle)
                    .append(Component.empty().append(name).withStyle(ChatFormatting.GREEN))
                    .append(Component.literal(levelText + " (" + time + ")")
                            .withStyle(durationColor)));
        }
    }

    private static StrainDefinition resolve(String strainId, PersonalStrain personal) {
        // A personal strain takes precedence over the id, so its definition is used even when the
        // id is null or "suspicious".
        if (personal != null) return PersonalStacks.definition(personal);
        // Null, empty and "suspicious" ids resolve to no definition, and callers then skip the
        // loaded-with and effect lines.
        if (strainId == null || strainId.isEmpty() || "suspicious".equals(strainId)) return null;
        return StrainCatalog.get(strainId);
    }

    // ---- field botany -------------------------------------------------

    public static List<Component> forSeed(StrainDefinition strain) {
        List<Component> out = new ArrayList<>();
        addEra(out, strain);
        addNewSampleBadge(out, strain, SpecimenProgress.Kind.SEED);
        // Planting and breeding hints are shown only in the expanded view; the submit hint is
        // added only while the herbarium still lacks a seed specimen.
        if (shiftDown()) {
            out.add(Component.translatable("tooltip.brimetro.plant").withStyle(ChatFormatting.GRAY));
            out.add(Component.translatable("tooltip.brimetro.seed_breed_hint")
                    .withStyle(ChatFormatting.DARK_GRAY));
            if (strain != null && !hasSpecimen(strain.getId(), SpecimenProgress.Kind.SEED)) {
                out.add(Component.translatable("tooltip.brimetro.submit_seed_hint")
                        .withStyle(ChatFormatting.YELLOW));
            }
        } else {
            out.add(shiftPrompt());
        }
        return out;
    }

    public static List<Component> forHemp(StrainDefinition strain) {
        List<Component> out = new ArrayList<>();
        addEra(out, strain);
        addNewSampleBadge(out, strain, SpecimenProgress.Kind.HEMP);
        if (shiftDown()) {
            // Hemp has a processing hint and a submit hint, checked against the hemp specimen kind
            // rather than the seed kind.
            out.add(Component.translatable("tooltip.brimetro.process").withStyle(ChatFormatting.GRAY));
            if (strain != null && !hasSpecimen(strain.getId(), SpecimenProgress.Kind.HEMP)) {
                out.add(Component.translatable("tooltip.brimetro.submit_hemp_hint")
                        .withStyle(ChatFormatting.YELLOW));
            }
        } else {
            out.add(shiftPrompt());
        }
        return out;
    }

    // ---- dry bud ------------------------------------------------------

    public static List<Component> forDryBud(StrainDefinition strain) {
        List<Component> out = new ArrayList<>();
        addEra(out, strain);
        addNewSampleBadge(out, strain, SpecimenProgress.Kind.BUD);
        // Three outcomes: a known strain with a recorded bud lists its effects at joint durations
        // (mode 0); a known strain without one shows the undiscovered line; a null strain shows
        // the suspicious-effects line.
        if (strain != null) {
            if (hasSpecimen(strain.getId(), SpecimenProgress.Kind.BUD)) {
                addEffects(out, strain.getEffects(), "tooltip.brimetro.effects_header",
                        ChatFormatting.GRAY, 0, 1);
            } else {
                out.add(Component.translatable("tooltip.brimetro.effects_undiscovered")
                        .withStyle(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC));
            }
        } else {
            out.add(Component.translatable("tooltip.brimetro.pipe_suspicious_effects")
                    .withStyle(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC));
        }
        if (shiftDown()) {
            out.add(Component.translatable("tooltip.brimetro.dry_bud_break_hint")
                    .withStyle(ChatFormatting.GRAY));
            out.add(Component.translatable("tooltip.brimetro.dry_bud_cook_hint")
                    .withStyle(ChatFormatting.DARK_GRAY));
        } else {
            out.add(shiftPrompt());
        }
        return out;
    }

    // ---- product forms ------------------------------------------------

    public static List<Component> forProduct(PersonalStacks.Form form, StrainDefinition strain) {
        List<Component> out = new ArrayList<>();
        addEra(out, strain);
        // Switching on a null form throws, so callers must pass a form. Forms without a case
        // produce only the era line, and this builder has no Shift section or specimen checks.
        String key = switch (form) {
            case WET_BUD -> "tooltip.brimetro.wet_bud_usage";
            case MINI_BUD -> "tooltip.brimetro.mini_bud_usage";
            case GROUND -> "tooltip.brimetro.ground_usage";
            case MILK_MIX -> "tooltip.brimetro.milk_mix_usage";
            default -> null;
        };
        if (key != null) out.add(Component.translatable(key).withStyle(ChatFormatting.GRAY));
        return out;
    }

    // ---- edibles ------------------------------------------------------

    public static List<Component> forMilk(StrainDefinition strain, boolean bottle, int portions) {
        List<Component> out = new ArrayList<>();
        addEra(out, strain);
        // A bottle shows its portion count, while a bucket shows the split message instead.
        if (bottle) {
            out.add(Component.translatable("tooltip.brimetro.milk_portion", portions)
                    .withStyle(ChatFormatting.GOLD));
        } else {
            out.add(Component.translatable("tooltip.brimetro.milk_bucket_split")
                    .withStyle(ChatFormatting.GOLD));
        }
        out.add(Component.translatable("tooltip.brimetro.oral_delayed")
                .withStyle(ChatFormatting.LIGHT_PURPLE, ChatFormatting.ITALIC));
        if (strain != null) {
            if (hasSpecimen(strain.getId(), SpecimenProgress.Kind.BUD)) {
                // Mode 4 divides the durations by the same portion count shown above, so each
                // bottle lists per-portion durations.
                addEffects(out, strain.getEffects(), "tooltip.brimetro.effects_header",
                        ChatFormatting.GRAY, 4, portions);
            } else {
                out.add(Component.translatable("tooltip.brimetro.effects_undiscovered")
                        .withStyle(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC));
            }
        } else {
            out.add(Component.translatable("tooltip.brimetro.pipe_suspicious_effects")
                    .withStyle(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC));
        }
        if (shiftDown()) {
            out.add(Component.translatable(bottle
                            ? "tooltip.brimetro.milk_bottle_shift"
                            : "tooltip.brimetro.milk_bucket_shift")
                    .withStyle(ChatFormatting.GRAY));
        } else {
            out.add(shiftPrompt());
        }
        return out;
    }

    public static List<Component> forJoint(ItemStack stack, StrainDefinition strain) {
        List<Component> out = new ArrayList<>();
        addEra(out, strain);
        // Charges are the damage left before the maximum, clamped at zero. Example: max damage 8
        // with damage 3 shows 5 of 8. An item that cannot be damaged reports 0 of 0.
        int remaining = Math.max(0, stack.getMaxDamage() - stack.getDamageValue());
        out.add(Component.translatable("tooltip.brimetro.charges_remaining",
                remaining, stack.getMaxDamage()).withStyle(ChatFormatting.GOLD));
        if (strain != null) {
            if (hasSpecimen(strain.getId(), SpecimenProgress.Kind.BUD)) {
                addEffects(out, strain.getEffects(), "tooltip.brimetro.joint_effects",
                        ChatFormatting.GRAY, 0, 1);
            } else {
                out.add(Component.translatable("tooltip.brimetro.effects_undiscovered")
                        .withStyle(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC));
            }
        } else {
            out.add(Component.translatable("tooltip.brimetro.pipe_suspicious_effects")
                    .withStyle(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC));
        }
        if (shiftDown()) {
            out.add(Component.translatable("tooltip.brimetro.joint_shift").withStyle(ChatFormatting.GRAY));
        } else {
            out.add(shiftPrompt());
        }
        return out;
    }

    public static List<Component> forBrownie(StrainDefinition strain, boolean invalid) {
        List<Component> out = new ArrayList<>();
        // An invalid brownie returns a single red line, with no era, effect or Shift lines.
        if (invalid) {
            out.add(Component.translatable("tooltip.brimetro.invalid_strain").withStyle(ChatFormatting.RED));
            return out;
        }
        addEra(out, strain);
        out.add(Component.translatable("tooltip.brimetro.oral_delayed")
                .withStyle(ChatFormatting.LIGHT_PURPLE, ChatFormatting.ITALIC));
        if (strain != null) {
            if (hasSpecimen(strain.getId(), SpecimenProgress.Kind.BUD)) {
                // The header slot carries the duration-boost line in light purple, and mode 3
                // lists the edible durations.
                addEffects(out, strain.getEffects(), "tooltip.brimetro.brownie_duration_boost",
                        ChatFormatting.LIGHT_PURPLE, 3, 1);
            } else {
                out.add(Component.translatable("tooltip.brimetro.effects_undiscovered")
                        .withStyle(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC));
            }
        } else {
            // A null strain gets brownie-specific wording instead of the pipe's suspicious-effects
            // line.
            out.add(Component.translatable("tooltip.brimetro.brownie_suspicious")
                    .withStyle(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC));
        }
        if (shiftDown()) {
            out.add(Component.translatable("tooltip.brimetro.brownie_shift")
                    .withStyle(ChatFormatting.GRAY));
        } else {
            out.add(shiftPrompt());
        }
        return out;
    }

    // ---- devices ------------------------------------------------------

    public static List<Component> forGrinder(int ground, int maxGround, String materialStrain,
                                             PersonalStrain materialPersonal) {
        List<Component> out = new ArrayList<>();
        // Name precedence for a loaded grinder: the personal strain's name, then the catalog name,
        // then the raw id when the catalog has no entry, then the generic weed name.
        if (ground > 0) {
            Component strainName;
            if (materialPersonal != null) {
                strainName = PersonalPresentation.strainName(materialPersonal.id());
            } else if (materialStrain != null && !materialStrain.isEmpty()) {
                StrainDefinition d = StrainCatalog.get(materialStrain);
                strainName = d != null ? d.getNameComponent() : Component.literal(materialStrain);
            } else {
                strainName = Component.translatable("item.brimetro.weed");
            }
            out.add(Component.translatable("tooltip.brimetro.grinder_loaded_with", strainName)
                    .withStyle(ChatFormatting.AQUA));
            // The third argument is twice the ground count, so 3 of 8 passes 6.
            out.add(Component.translatable("tooltip.brimetro.grinder_load",
                            ground, maxGround, ground * 2)
                    .withStyle(ChatFormatting.GOLD));
            out.add(Component.translatable("tooltip.brimetro.grinder_grind_hint")
                    .withStyle(ChatFormatting.GRAY));
        } else {
            out.add(Component.translatable("tooltip.brimetro.grinder_empty", maxGround)
                    .withStyle(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC));
            out.add(Component.translatable("tooltip.brimetro.grinder_load_hint")
                    .withStyle(ChatFormatting.GRAY));
        }
        if (shiftDown()) {
            out.add(Component.translatable("tooltip.brimetro.grinder_shift", maxGround)
                    .withStyle(ChatFormatting.DARK_GRAY));
        } else {
            out.add(shiftPrompt());
        }
        return out;
    }

    public static List<Component> forBong(ItemStack stack, String loadedStrainId,
                                          PersonalStrain loadedPersonal) {
        List<Component> out = new ArrayList<>();
        // A null id means the bong is empty; "suspicious" gets generic lines without a strain
        // lookup.
        if (loadedStrainId != null) {
            int remaining = Math.max(0, stack.getMaxDamage() - stack.getDamageValue());
            out.add(Component.translatable("tooltip.brimetro.charges_remaining",
                    remaining, stack.getMaxDamage()).withStyle(ChatFormatting.GOLD));
            if ("suspicious".equals(loadedStrainId)) {
                out.add(Component.translatable("tooltip.brimetro.bong_loaded_with",
                                Component.translatable("item.brimetro.weed"))
                        .withStyle(ChatFormatting.DARK_GREEN));
                out.add(Component.translatable("tooltip.brimetro.pipe_suspicious_effects")
                        .withStyle(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC));
            } else {
                StrainDefinition def = resolve(loadedStrainId, loadedPersonal);
                // When no definition resolves, only the charges line comes before the Shift
                // section.
                if (def != null) {
                    out.add(Component.translatable("tooltip.brimetro.bong_loaded_with",
                                    def.getNameComponent())
                            .withStyle(ChatFormatting.AQUA, ChatFormatting.BOLD));
                    if (hasSpecimen(def.getId(), SpecimenProgress.Kind.BUD)) {
                        // Mode 2 shows the boosted levels with pipe durations and gold lightning
                        // bullets.
                        addEffects(out, def.getEffects(), "tooltip.brimetro.concentrated_effects",
                                ChatFormatting.GRAY, 2, 1);
                    } else {
                        out.add(Component.translatable("tooltip.brimetro.effects_undiscovered")
                                .withStyle(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC));
                    }
                }
            }
        } else {
            out.add(Component.translatable("tooltip.brimetro.bong_empty")
                    .withStyle(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC));
            out.add(Component.translatable("tooltip.brimetro.bong_hint")
                    .withStyle(ChatFormatting.GRAY));
        }
        if (shiftDown()) {
            out.add(Component.translatable("tooltip.brimetro.bong_shift").withStyle(ChatFormatting.DARK_GRAY));
        } else {
            out.add(shiftPrompt());
        }
        return out;
    }

    /** Charge line for the Potion Bong. */
    public static List<Component> forPotionBong(ItemStack stack) {
        List<Component> out = new ArrayList<>();
        // Same charge computation as the joint and bong, with no strain or effect lines.
        int remaining = Math.max(0, stack.getMaxDamage() - stack.getDamageValue());
        out.add(Component.translatable("tooltip.brimetro.charges_remaining",
                remaining, stack.getMaxDamage()).withStyle(ChatFormatting.GOLD));
        if (shiftDown()) {
            out.add(Component.translatable("tooltip.brimetro.potion_bong_shift")
                    .withStyle(ChatFormatting.GRAY));
        } else {
            out.add(shiftPrompt());
        }
        return out;
    }

    /**
     * A fixed set of lines with no stack or strain input.
     */
    public static List<Component> forEmptyPipe() {
        List<Component> out = new ArrayList<>();
        out.add(Component.translatable("tooltip.brimetro.pipe_empty")
                .withStyle(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC));
        out.add(Component.translatable("tooltip.brimetro.pipe_hint")
                .withStyle(ChatFormatting.GRAY));
        if (shiftDown()) {
            out.add(Component.translatable("tooltip.brimetro.pipe_shift").withStyle(ChatFormatting.DARK_GRAY));
        } else {
            out.add(shiftPrompt());
        }
        return out;
    }

    public static List<Component> forPackedPipe(ItemStack stack, String strainId,
                                                PersonalStrain personal) {
        List<Component> out = new ArrayList<>();
        // Unlike the bong, a null id adds no empty-state lines here, so only the Shift section
        // appears.
        if (strainId != null) {
            int remaining = Math.max(0, stack.getMaxDamage() - stack.getDamageValue());
            out.add(Component.translatable("tooltip.brimetro.charges_remaining",
                    remaining, stack.getMaxDamage()).withStyle(ChatFormatting.GOLD));
            if ("suspicious".equals(strainId)) {
                out.add(Component.translatable("tooltip.brimetro.pipe_loaded_with",
                                Component.translatable("item.brimetro.weed"))
                        .withStyle(ChatFormatting.DARK_GREEN));
                out.add(Component.translatable("tooltip.brimetro.pipe_suspicious_effects")
                        .withStyle(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC));
            } else {
                StrainDefinition def = resolve(strainId, personal);
                if (def != null) {
                    out.add(Component.translatable("tooltip.brimetro.pipe_loaded_with",
                                    def.getNameComponent())
                            .withStyle(ChatFormatting.AQUA));
                    if (hasSpecimen(def.getId(), SpecimenProgress.Kind.BUD)) {
                        // No header is passed, so the effect entries follow the loaded-with line
                        // directly, at pipe durations (mode 1).
                        addEffects(out, def.getEffects(), null, ChatFormatting.GRAY, 1, 1);
                    } else {
                        out.add(Component.translatable("tooltip.brimetro.effects_undiscovered")
                                .withStyle(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC));
                    }
                }
            }
        }
        if (shiftDown()) {
            out.add(Component.translatable("tooltip.brimetro.pipe_shift").withStyle(ChatFormatting.DARK_GRAY));
        } else {
            out.add(shiftPrompt());
        }
        return out;
    }

    // ---- tools --------------------------------------------------------

    public static List<Component> forHerbarium() {
        List<Component> out = new ArrayList<>();
        // A fixed description followed by the Shift section.
        out.add(Component.translatable("tooltip.brimetro.herbarium").withStyle(ChatFormatting.GRAY));
        if (shiftDown()) {
            out.add(Component.translatable("tooltip.brimetro.herbarium_shift")
                    .withStyle(ChatFormatting.DARK_GRAY));
        } else {
            out.add(shiftPrompt());
        }
        return out;
    }

    /** Lines for the UV lamp. */
    public static List<Component> forUvLamp() {
        List<Component> out = new ArrayList<>();
        // A fixed coverage line followed by the Shift section.
        out.add(Component.translatable("tooltip.brimetro.uv_coverage").withStyle(ChatFormatting.GRAY));
        if (shiftDown()) {
            out.add(Component.translatable("tooltip.brimetro.uv_shift").withStyle(ChatFormatting.DARK_GRAY));
        } else {
            out.add(shiftPrompt());
        }
        return out;
    }

    public static List<Component> forBudJar(boolean recovery) {
        List<Component> out = new ArrayList<>();
        // The recovery flag adds a red warning above the Shift section; otherwise only the Shift
        // section appears.
        if (recovery) {
            out.add(Component.translatable("jar.brimetro.recovery").withStyle(ChatFormatting.RED));
        }
        if (shiftDown()) {
            out.add(Component.translatable("tooltip.brimetro.jar_shift").withStyle(ChatFormatting.GRAY));
        } else {
            out.add(shiftPrompt());
        }
        return out;
    }
}
