/*
 * Turns a player's order-board actions into changes to their saved order progress. handle loads
 * the player's herbarium state and the JSON order rules, then branches on the action string.
 * "orders" draws a two-strain offer from the strains the player is eligible for. "accept" and
 * "abandon" pass straight to the progress object, and "deliver" trades bud items for emeralds.
 * Each branch that changes progress marks the saved data dirty so it is persisted.
 */
package net.brimetro.world.economy;

import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.brimetro.Brimetro;
import net.brimetro.world.herbarium.HerbariumSavedData;
import net.brimetro.world.herbarium.PlayerHerbariumState;
import net.brimetro.world.strain.StrainCatalog;
import net.brimetro.world.strain.StrainDefinition;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class OrderService {
    private OrderService() {
    }

    // The resource is read server-side when a player interacts; rules are not embedded in Java.
    private static OrderRules rules(ServerPlayer player) {
        try (InputStream input = player.level().getServer().getResourceManager()
                .getResource(Brimetro.id("orders/diversity.json"))
                .orElseThrow(() -> new IllegalArgumentException("Missing brimetro:orders/diversity.json")).open();
             InputStreamReader reader = new InputStreamReader(input, StandardCharsets.UTF_8)) {
            return OrderRules.CODEC.parse(JsonOps.INSTANCE, JsonParser.parseReader(reader)).getOrThrow();
        } catch (Exception error) {
            throw new IllegalArgumentException("Invalid brimetro:orders/diversity.json: " + error.getMessage(), error);
        }
    }

    /**
     * A strain is eligible if the player holds its seed, or if it has at least one parent and the
     * player holds every parent's seed; the empty check stops allMatch from making parentless
     * strains eligible for free.
     */
    public static boolean eligible(PlayerHerbariumState state, StrainDefinition strain) {
        return state.hasSeed(strain.getId())
                || (!strain.getParents().isEmpty() && strain.getParents().stream().allMatch(state::hasSeed));
    }

    public static void handle(ServerPlayer player, String action) {
        HerbariumSavedData data = HerbariumSavedData.get(player.level());
        PlayerHerbariumState state = data.getOrCreateState(player.getUUID());
        OrderProgress progress = state.getOrders();
        OrderRules rules = rules(player);
        // Overworld game time is the one clock for offers, acceptance windows and the random seed,
        // whatever dimension the player is in.
        long now = player.level().getServer().overworld().getGameTime();

        if (action.equals("orders")) {
            // A new offer is proposed only when nothing is active and both interval checks pass;
            // otherwise the click does nothing.
            if (progress.active() || !progress.available(now, rules.intervalTicks()) || !progress.offerExpired(now, rules.intervalTicks())) {
                return;
            }
            List<StrainDefinition> all = StrainCatalog.getAll().stream().filter(s -> eligible(state, s)).toList();
            // An offer needs two distinct strains.
            if (all.size() < 2) {
                return;
            }
            List<StrainDefinition> fresh = all.stream().filter(s -> !progress.lastCompleted().contains(s.getId())).toList();
            boolean freshRoots = fresh.stream().anyMatch(s -> StrainCatalog.LANDRACES.contains(s.getId()));
            boolean anyRoots = all.stream().anyMatch(s -> StrainCatalog.LANDRACES.contains(s.getId()));
            // Strains outside the last completed order are preferred only when there are at least
            // two of them and using them does not drop every landrace; e.g. if the only landraces
            // were in last order, the full eligible list is used so a landrace can still lead.
            ArrayList<StrainDefinition> candidates = new ArrayList<>(fresh.size() >= 2 && (freshRoots || !anyRoots) ? fresh : all);
            // Seeding from the player's UUID and the tick makes the draw repeatable for the same
            // player at the same tick.
            Random random = new Random(player.getUUID().getMostSignificantBits() ^ now);
            List<StrainDefinition> roots = candidates.stream().filter(s -> StrainCatalog.LANDRACES.contains(s.getId())).toList();
            // The first strain is a landrace whenever the candidates contain one.
            StrainDefinition first = roots.isEmpty() ? candidates.get(random.nextInt(candidates.size())) : roots.get(random.nextInt(roots.size()));
            // Removing the first pick guarantees the second differs; candidates held at least two,
            // so one remains.
            candidates.remove(first);
            StrainDefinition second = candidates.get(random.nextInt(candidates.size()));
            // Whether either strain repeats the last completed order is passed on to the reward
            // calculation.
            boolean repeated = progress.lastCompleted().contains(first.getId()) || progress.lastCompleted().contains(second.getId());
            progress.propose(new OrderProgress.Offer(List.of(first.getId(), second.getId()), rules.quantity(), rules.reward(first.getEraNumber(), second.getEraNumber(), repeated), now));
            data.setDirty();
        } else if (action.equals("accept")) {
            if (progress.accept(now, rules.intervalTicks())) {
                data.setDirty();
            }
        } else if (action.equals("abandon")) {
            if (progress.abandon()) {
                data.setDirty();
            }
        } else if (action.equals("deliver") && progress.active()) {
            OrderProgress.Offer offer = progress.offer();
            // Works on copies of the 36 main inventory slots, so buds are taken and emeralds added
            // only if the whole delivery succeeds; any early return leaves the real inventory
            // untouched.
            List<ItemStack> inventory = new ArrayList<>();
            for (int i = 0; i < 36; i++) {
                inventory.add(player.getInventory().getItem(i).copy());
            }
            for (String id : offer.strains()) {
                StrainDefinition strain = StrainCatalog.get(id);
                if (strain == null) {
                    player.sendSystemMessage(Component.translatable("orders.brimetro.invalid"));
                    return;
                }
                int needed = offer.quantity();
                // Buds are drawn from as many stacks as needed; e.g. quantity 10 with stacks of 4
                // and 8 leaves them at 0 and 2.
                for (ItemStack stack : inventory) {
                    if (stack.is(strain.getBudItem())) {
                        int used = Math.min(needed, stack.getCount());
                        stack.shrink(used);
                        needed -= used;
                    }
                }
                if (needed > 0) {
                    player.sendSystemMessage(Component.translatable("orders.brimetro.missing"));
                    return;
                }
            }
            int payment = offer.reward();
            // Payment first tops up emerald stacks that carry no extra components, then fills
            // empty slots 64 at a time; e.g. reward 70 with one stack of 60 adds 4, then puts 64
            // and 2 into two empty slots.
            for (ItemStack stack : inventory) {
                if (stack.is(Items.EMERALD) && ItemStack.isSameItemSameComponents(stack, new ItemStack(Items.EMERALD))) {
                    int add = Math.min(payment, stack.getMaxStackSize() - stack.getCount());
                    stack.grow(add);
                    payment -= add;
                }
            }
            for (int i = 0; i < inventory.size() && payment > 0; i++) {
                if (inventory.get(i).isEmpty()) {
                    int add = Math.min(payment, 64);
                    inventory.set(i, new ItemStack(Items.EMERALD, add));
                    payment -= add;
                }
            }
            if (payment > 0) {
                player.sendSystemMessage(Component.translatable("orders.brimetro.full"));
                return;
            }
            // The copied slots are written back only after both the bud removal and the payment
            // have fit.
            for (int i = 0; i < 36; i++) {
                player.getInventory().setItem(i, inventory.get(i));
            }
            progress.complete();
            data.setDirty();
            player.containerMenu.broadcastChanges();
            player.sendSystemMessage(Component.translatable("orders.brimetro.completed", offer.reward()));
        }
    }
}
