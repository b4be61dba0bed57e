/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.world.item.trading;

import java.util.ArrayList;

public class MerchantOffers extends ArrayList<MerchantOffer> {
}
