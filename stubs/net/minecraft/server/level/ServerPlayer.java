/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.server.level;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.network.chat.Component;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;

/** A player on the server, with advancements, known recipes and a connection. */
public class ServerPlayer extends net.minecraft.world.entity.player.Player {
    public ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl(this);
    private final PlayerAdvancements advancements = new PlayerAdvancements();
    private final Set<ResourceKey<Recipe<?>>> recipes = new LinkedHashSet<>();
    public MerchantOffers shownOffers;
    /** The title of the last menu opened for the player, as its client would show it. */
    public Component openedMenuTitle;
    public int shownMerchantLevel;

    public ServerPlayer(ServerLevel level) {
        super(level);
    }

    @Override
    public ServerLevel level() { return (ServerLevel) super.level(); }

    public PlayerAdvancements getAdvancements() { return advancements; }

    public int awardRecipesByKey(List<ResourceKey<Recipe<?>>> keys) {
        int before = recipes.size();
        recipes.addAll(keys);
        return recipes.size() - before;
    }

    public Set<ResourceKey<Recipe<?>>> getKnownRecipes() { return recipes; }

    public void sendMerchantOffers(int containerId, MerchantOffers offers, int level, int xp, boolean showProgress, boolean canRestock) {
        shownOffers = offers;
        shownMerchantLevel = level;
    }

}
