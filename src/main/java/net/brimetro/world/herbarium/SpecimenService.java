/*
 * Checks whether an inventory stack is the seed, hemp or bud specimen of a strain. On the server
 * it consumes one such item to unlock that strain's herbarium entry. matches first treats the
 * stack as a personal strain and compares its id and form. Otherwise it compares the item against
 * the catalog strain's item for that kind. submit checks the slot range, that the player carries a
 * herbarium item somewhere, and matches. It then asks the saved per-player state to accept the
 * submission before shrinking the stack, unlocking the entry, marking the data dirty and syncing.
 */
package net.brimetro.world.herbarium;

import net.brimetro.world.strain.PersonalRegistry;
import net.brimetro.world.strain.PersonalStacks;
import net.brimetro.world.strain.PersonalStrain;
import net.brimetro.world.strain.StrainCatalog;
import net.brimetro.world.strain.StrainDefinition;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class SpecimenService {
    private SpecimenService() {}

    /** Does this stack match the specimen of the given strain and kind? */
    public static boolean matches(ItemStack stack, String strainId, SpecimenProgress.Kind kind) {
        // A personal stack is judged only by its own id and form, and the catalog branch below is
        // never reached for it.
        PersonalStrain personal = PersonalStacks.read(stack);
        if (personal != null) {
            if (!personal.id().equals(strainId)) return false;
            PersonalStacks.Form form = switch (kind) {
                case SEED -> PersonalStacks.Form.SEEDS;
                case HEMP -> PersonalStacks.Form.HEMP;
                case BUD -> PersonalStacks.Form.BUD;
            };
            return PersonalRegistry.isForm(stack, form);
        }

        StrainDefinition strain = StrainCatalog.get(strainId);
        // Unknown strain ids and empty stacks never match, so the item getters below are only
        // called on a known strain.
        if (strain == null || stack.isEmpty()) return false;
        return stack.getItem() == switch (kind) {
            case SEED -> strain.getSeedsItem();
            case HEMP -> strain.getHempItem();
            case BUD -> strain.getBudItem();
        };
    }

    /** Server: submit the stack in inventorySlot. Consumes one and unlocks the strain's entry. */
    public static void submit(ServerPlayer player, String strainId, int inventorySlot, SpecimenProgress.Kind kind) {
        if (inventorySlot < 0 || inventorySlot >= player.getInventory().getContainerSize()) return;

        boolean owns = false;
        // Scans the whole inventory, and one herbarium item in any slot is enough to allow
        // submission.
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            if (player.getInventory().getItem(i).getItem() == StrainCatalog.HERBARIUM.get()) {
                owns = true;
                break;
            }
        }
        if (!owns) return;

        ItemStack stack = player.getInventory().getItem(inventorySlot);
        if (!matches(stack, strainId, kind)) return;

        HerbariumSavedData data = HerbariumSavedData.get(player.level());
        PlayerHerbariumState state = data.getOrCreateState(player.getUUID());
        // Acceptance is checked before the stack shrinks, so a refused submission costs no item
        // and unlocks nothing.
        if (!state.specimens().submit(strainId, kind)) {
            // not accepted — just resync the client
            data.sync(player, false);
            return;
        }

        // Exactly one item is removed whatever the stack count, and the stack shrinks in place in
        // its inventory slot.
        stack.shrink(1);
        switch (kind) {
            case SEED -> state.unlockSeed(strainId);
            case HEMP -> state.unlockHemp(strainId);
            case BUD  -> state.unlockBud(strainId);
        }
        player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.BOOK_PAGE_TURN, SoundSource.PLAYERS, 0.85F, 1.0F);
        player.getInventory().setChanged();
        // Marking the data dirty lets the new unlock persist. The sync afterwards passes false, as
        // the refusal path does.
        data.setDirty();
        data.sync(player, false);
    }
}
