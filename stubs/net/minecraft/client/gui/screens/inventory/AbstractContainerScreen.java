/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;

/**
 * A screen over a menu's slots; it knows the slot under the mouse. The slots lie in rows of nine,
 * 18 pixels apart, from (8, 18) within a 176 by 166 window in the middle of the screen.
 */
public class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    protected final T menu;
    protected Slot hoveredSlot;

    public AbstractContainerScreen(T menu, Inventory inventory, Component title) {
        super(title);
        this.menu = menu;
    }

    public T getMenu() { return menu; }

    private int slotX(Slot slot) { return (width - 176) / 2 + 8 + slot.index % 9 * 18; }
    private int slotY(Slot slot) { return (height - 166) / 2 + 18 + slot.index / 9 * 18; }

    @Override
    public void mouseMoved(double mouseX, double mouseY) {
        hoveredSlot = menu.slots.stream().filter(slot -> mouseX >= slotX(slot) && mouseX < slotX(slot) + 16
                && mouseY >= slotY(slot) && mouseY < slotY(slot) + 16).findFirst().orElse(null);
    }

    /** The title, the widgets, then the item in each slot. */
    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics) {
        super.extractRenderState(graphics);
        for (Slot slot : menu.slots) if (!slot.getItem().isEmpty()) graphics.fakeItem(slot.getItem(), slotX(slot), slotY(slot));
    }
}
