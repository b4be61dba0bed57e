/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.world.item.component;

import java.util.ArrayList;
import java.util.List;

import com.mojang.serialization.Codec;

import net.minecraft.world.item.ItemStackTemplate;

/** The stacks inside a bundle and which of them is selected (-1 for none). */
public record BundleContents(List<ItemStackTemplate> items, int getSelectedItemIndex) implements net.minecraft.world.inventory.tooltip.TooltipComponent {
    public static final BundleContents EMPTY = new BundleContents(List.of());
    public static final Codec<BundleContents> CODEC = ItemStackTemplate.CODEC.listOf().xmap(BundleContents::new, BundleContents::items);

    public BundleContents(List<ItemStackTemplate> items) {
        this(List.copyOf(items), -1);
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    public Mutable asMutable() {
        return new Mutable(this);
    }

    public static final class Mutable {
        private final List<ItemStackTemplate> items;
        private int selected;

        Mutable(BundleContents contents) {
            this.items = new ArrayList<>(contents.items);
            this.selected = contents.getSelectedItemIndex;
        }

        /** Selects the index, or clears the selection when it is out of range or already selected. */
        public void toggleSelectedItem(int index) {
            selected = selected == index || index < 0 || index >= items.size() ? -1 : index;
        }

        public BundleContents toImmutable() {
            return new BundleContents(List.copyOf(items), selected);
        }
    }
}
