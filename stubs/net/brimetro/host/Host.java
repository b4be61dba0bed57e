/*
 * Stand-in host, not part of the mod: it plays the loader's part. It builds a world with one
 * player, loads the mod through its Fabric or NeoForge entry classes, and lets a user drive it
 * with lines on standard input (type "help"). Run: mvn -q compile exec:java -Dexec.args="fabric".
 */
package net.brimetro.host;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.brigadier.CommandDispatcher;
import mezz.jei.library.load.PluginLoader;
import net.brimetro.neoforge.BrimetroNeoForge;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.biome.v1.BiomeModifications;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.BlockColorRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.resource.v1.ResourceLoader;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.color.block.BlockTintSource;
import net.minecraft.client.color.item.ItemTintSource;
import net.minecraft.client.core.registries.BuiltInClientRegistries;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.gui.screens.inventory.MerchantScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.FirstPersonHandsAndItemsRenderer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.SlotAccess;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.ClickAction;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.level.block.entity.CampfireBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModList;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.world.BiomeModifiers;
import net.neoforged.neoforge.event.AddServerReloadListenersEvent;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class Host {
    public final boolean neoForge;
    public final MinecraftServer server = new MinecraftServer();
    public final ServerLevel level = server.overworld();
    public final ServerPlayer player = new ServerPlayer(level);
    public final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    public final Minecraft client = Minecraft.start();
    private final List<ResourceManagerReloadListener> reloadListeners = new ArrayList<>();
    private IEventBus modBus;
    private Map<Block, List<BlockTintSource>> tints = BlockColorRegistry.SOURCES;
    private Screen shownScreen;
    private MerchantMenu shownMenu;
    /** The player's operator level; 0 is a plain player, 2 may use gamemaster commands. */
    public int permissionLevel;

    /** Loads the mod through the named loader's entry classes, then joins the player. */
    public Host(boolean neoForge) {
        WovenClassLoader.audit();
        this.neoForge = neoForge;
        if (neoForge) loadNeoForge();
        else loadFabric();
        reload(server.getResourceManager());
        server.getRecipeManager().load(server.getResourceManager());
        player.setPos(0.5, 64.0, 0.5);
        level.addFreshEntity(player);
        client.level = new ClientLevel(level);
        client.player = new LocalPlayer(client.level, player);
        ClientPlayNetworking.connection = player;
        ClientPacketDistributor.connection = player;
        if (neoForge) {
            NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        } else {
            // The join listeners get null for the packet sender, and the client ones also get null
            // for the packet listener, where Fabric passes real objects for both.
            ServerPlayConnectionEvents.JOIN.listeners().forEach(l -> l.onPlayReady(player.connection, null, server));
            ClientPlayConnectionEvents.JOIN.listeners().forEach(l -> l.onPlayReady(null, null, client));
        }
        deliver();
    }

    private void loadFabric() {
        var metadata = com.google.gson.JsonParser.parseReader(new InputStreamReader(
                Host.class.getResourceAsStream("/fabric.mod.json"), java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject();
        FabricLoader loader = FabricLoader.start(false, metadata);
        loader.getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        loader.getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
        // Commands are registered once, with null for the command build context. Fabric passes a
        // context built from the registries and registers the commands again on each data reload.
        CommandRegistrationCallback.EVENT.listeners().forEach(l -> l.register(dispatcher, null, Commands.CommandSelection.ALL));
        reloadListeners.addAll(ResourceLoader.get(PackType.SERVER_DATA).listeners().values());
    }

    private void loadNeoForge() {
        FMLEnvironment.dist = Dist.CLIENT;
        ModList.get().add(BrimetroNeoForge.class.getAnnotation(net.neoforged.fml.common.Mod.class).value());
        modBus = BusBuilder.builder().build();
        new BrimetroNeoForge(modBus);
        net.minecraft.client.core.registries.BuiltInClientRegistries.ENTITY_RENDERER.key();
        for (var entry : List.copyOf(BuiltInRegistries.REGISTRIES.entrySet())) {
            @SuppressWarnings("unchecked")
            var key = (ResourceKey<? extends net.minecraft.core.Registry<?>>) (ResourceKey<?>) entry.getKey();
            modBus.post(new RegisterEvent(key, entry.getValue()));
        }
        modBus.post(new FMLCommonSetupEvent());
        modBus.post(new EntityAttributeCreationEvent());
        BuiltInRegistries.CREATIVE_MODE_TAB.listElements()
                .forEach(tab -> modBus.post(new BuildCreativeModeTabContentsEvent(tab.key())));
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new FMLClientSetupEvent());
        tints = modBus.post(new RegisterColorHandlersEvent.BlockTintSources()).sources();
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
        reloadListeners.addAll(NeoForge.EVENT_BUS.post(new AddServerReloadListenersEvent()).listeners().values());
    }

    /** Runs the data reload listeners the mod registered over the given data packs. */
    public void reload(ResourceManager resources) {
        reloadListeners.forEach(listener -> listener.onResourceManagerReload(resources));
    }

    /** The data packs on the class path with the files of a data pack folder laid over them. */
    public static ResourceManager withPack(Path pack) {
        return new ResourceManager() {
            @Override
            public Optional<Resource> getResource(Identifier id) {
                Path file = pack.resolve("data").resolve(id.getNamespace()).resolve(id.getPath());
                if (!Files.isRegularFile(file)) return ResourceManager.CLASSPATH.getResource(id);
                try {
                    return Optional.of(new Resource(file.toUri().toURL()));
                } catch (java.net.MalformedURLException e) {
                    throw new IllegalArgumentException(e);
                }
            }

            @Override
            public List<Identifier> listResources(String folder) {
                return ResourceManager.CLASSPATH.listResources(folder);
            }
        };
    }

    /** Generates one chunk of grass at height 63 in the biome, then the features it gets. */
    public int generateChunk(int chunkX, int chunkZ, String biomeName) {
        ResourceKey<Biome> biome = ResourceKey.create(Registries.BIOME, Identifier.parse(biomeName));
        for (int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) level.setBlock(new BlockPos(chunkX * 16 + x, 63, chunkZ * 16 + z), Blocks.GRASS_BLOCK.defaultBlockState(), 2);
        }
        var features = neoForge ? BiomeModifiers.featuresFor(biome, "vegetal_decoration")
                : BiomeModifications.featuresFor(biome, GenerationStep.Decoration.VEGETAL_DECORATION);
        // The decoration random depends only on the chunk coordinates, with no world seed as the
        // game uses, so a chunk places the same features on every run; for chunk 1,2 the seed is
        // 341873128712 + 2 × 132897987541 = 607669103794.
        RandomSource random = RandomSource.create(chunkX * 341873128712L + chunkZ * 132897987541L);
        int placed = 0;
        for (var feature : features) placed += PlacedFeature.place(level, feature, chunkX, chunkZ, random);
        return placed;
    }

    /** The items a creative tab lists, with what the loader's tab events add. */
    public List<ItemStack> tab(String tabName) {
        ResourceKey<CreativeModeTab> key = ResourceKey.create(Registries.CREATIVE_MODE_TAB, Identifier.parse(tabName));
        List<ItemStack> items = new ArrayList<>(BuiltInRegistries.CREATIVE_MODE_TAB.getValue(key.identifier()).getDisplayItems());
        if (neoForge) {
            items.addAll(modBus.post(new BuildCreativeModeTabContentsEvent(key)).added());
        } else {
            CreativeModeTabEvents.modifyOutputEvent(key).listeners().forEach(l -> l.modifyOutput(item -> items.add(new ItemStack(item))));
        }
        return items;
    }

    /** Hands each payload the server sent to the client side, then notices a newly opened screen. */
    public void deliver() {
        // Payloads reach the client only when deliver is called, on the same thread rather than
        // through a connection. Payloads a handler sends during this loop wait for the next
        // deliver.
        List<CustomPacketPayload> sent = List.copyOf(player.connection.sent);
        player.connection.sent.clear();
        for (CustomPacketPayload payload : sent) {
            if (neoForge) PayloadRegistrar.receive(false, payload, client.player);
            else ClientPlayNetworking.receive(payload);
        }
        // The inventory screen shows the client's own copy of the inventory, which the server's slot updates refresh.
        if (client.screen instanceof InventoryScreen open) open.getMenu().slots.forEach(slot -> slot.set(player.getInventory().getItem(slot.index).copy()));
        // The server opens a trade screen once for each menu; a screen the mod opens from it takes its place.
        if (player.containerMenu instanceof MerchantMenu menu && menu != shownMenu) {
            shownMenu = menu;
            client.setScreen(new MerchantScreen(menu, player.getInventory(), player.openedMenuTitle));
        }
        // Screen init events fire only when the shown screen changes, while both loaders fire them
        // again each time a screen is resized.
        if (client.screen != shownScreen) {
            shownScreen = client.screen;
            if (shownScreen == null) return;
            if (neoForge) NeoForge.EVENT_BUS.post(new ScreenEvent.Init.Post(shownScreen));
            else ScreenEvents.AFTER_INIT.listeners().forEach(l -> l.afterInit(client, shownScreen, client.guiWidth, client.guiHeight));
        }
    }

    public int command(String line) throws Exception {
        return dispatcher.execute(line, new CommandSourceStack(player, permissionLevel));
    }

    /**
     * A tick runs the server and then the end-of-level hook for this one level; the client tick
     * events of either loader are never fired.
     */
    public void tick() {
        server.tick();
        if (neoForge) NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(level));
        else ServerTickEvents.END_LEVEL_TICK.listeners().forEach(l -> l.onEndTick(level));
        deliver();
        if (client.screen != null) {
            client.screen.tick();
            if (!neoForge) ScreenEvents.afterTick(client.screen).listeners().forEach(l -> l.afterTick(client.screen));
        }
    }

    public InteractionResult useOn(BlockPos pos) {
        BlockHitResult hit = BlockHitResult.onTop(pos);
        InteractionHand hand = InteractionHand.MAIN_HAND;
        InteractionResult result = InteractionResult.PASS;
        if (neoForge) {
            var event = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, hand, pos));
            if (event.isCanceled()) result = event.getCancellationResult();
        } else {
            for (UseBlockCallback l : UseBlockCallback.EVENT.listeners()) {
                result = l.interact(player, level, hand, hit);
                if (result != InteractionResult.PASS) break;
            }
        }
        // Only the main hand is tried and sneaking is not checked. The game tries the off hand
        // when the main hand passes, and it skips the block's own use for a sneaking player
        // holding an item.
        ItemStack stack = player.getItemInHand(hand);
        if (result == InteractionResult.PASS) result = level.getBlockState(pos).useItemOn(stack, level, player, hand, hit);
        if (result == InteractionResult.PASS) result = level.getBlockState(pos).useWithoutItem(level, player, hit);
        if (result == InteractionResult.PASS && !stack.isEmpty()) result = stack.getItem().useOn(new UseOnContext(level, player, hand, stack, hit));
        deliver();
        return result;
    }

    public InteractionResult use() {
        // No loader use-item hook is fired and the off hand is never tried, unlike the game, which
        // asks those hooks first and falls back to the off hand.
        InteractionResult result = player.getMainHandItem().getItem().use(level, player, InteractionHand.MAIN_HAND);
        deliver();
        return result;
    }

    /** The player walks up to the target, then uses the held item on it. */
    public InteractionResult interact(Entity target) {
        // The game does not move the player to interact; here the player ends one block west of
        // the target at its height.
        player.setPos(target.getX() - 1.0, target.getY(), target.getZ());
        InteractionHand hand = InteractionHand.MAIN_HAND;
        InteractionResult result = InteractionResult.PASS;
        if (neoForge) {
            var event = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(player, hand, target));
            if (event.isCanceled()) result = event.getCancellationResult();
        } else {
            for (UseEntityCallback l : UseEntityCallback.EVENT.listeners()) {
                result = l.interact(player, level, hand, target, new EntityHitResult(target));
                if (result != InteractionResult.PASS) break;
            }
        }
        // After the hooks only a Mob's interact runs. The game calls interact on an entity of any
        // kind and then lets the held item's interactLivingEntity act on a living target.
        if (result == InteractionResult.PASS && target instanceof Mob mob) result = mob.interact(player, hand);
        deliver();
        return result;
    }

    /** Breaks a block as the player would: the loader hooks may stop it, else it drops its loot. */
    public boolean breakBlock(BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        boolean allowed = true;
        if (neoForge) {
            // NeoForge's left-click event is used as the break hook here, while NeoForge itself
            // asks BlockEvent.BreakEvent whether a block may break.
            allowed = !NeoForge.EVENT_BUS.post(new PlayerInteractEvent.LeftClickBlock(player, pos)).isCanceled();
        } else {
            for (PlayerBlockBreakEvents.Before l : PlayerBlockBreakEvents.BEFORE.listeners()) {
                // Every before-break listener runs even after one refuses, and neither the
                // after-break nor the canceled event follows. Fabric stops at the first refusal
                // and then fires one of those two events.
                allowed &= l.beforeBlockBreak(level, player, pos, state, level.getBlockEntity(pos));
            }
        }
        if (allowed) {
            var blockEntity = level.getBlockEntity(pos);
            state = state.getBlock().playerWillDestroy(level, pos, state, player);
            level.removeBlock(pos, false);
            // Loot drops with no tool and whether or not the block needs one, so harvest rules and
            // tool enchantments do not apply and the held tool takes no damage. The game drops
            // loot only when the player can harvest the block, and it uses the held tool.
            if (!player.isCreative()) Block.dropResources(state, level, pos, blockEntity);
        }
        deliver();
        return allowed;
    }

    /** The tooltip lines of the held item, as the client shows them. */
    public List<String> tooltip() {
        List<String> lines = new ArrayList<>();
        ItemStack held = player.getMainHandItem();
        // Only the item's own hover text is gathered, with an empty tooltip context. The game's
        // tooltip also carries the item name, component lines and the lines that the loaders'
        // tooltip events add.
        held.getItem().appendHoverText(held, Item.TooltipContext.EMPTY, TooltipDisplay.DEFAULT, line -> lines.add(line.getString()), TooltipFlag.NORMAL);
        return lines;
    }

    /** Closes the open screen, and the menu it shows on the server. */
    public void closeScreen() {
        client.setScreen(null);
        if (player.containerMenu != player.inventoryMenu) player.closeContainer();
    }

    /** Clicks an inventory slot with the main-hand stack as the cursor, as a bundle-like item takes it. */
    public boolean click(int slotIndex, boolean right) {
        Slot target = player.inventoryMenu.getSlot(slotIndex);
        ClickAction action = right ? ClickAction.SECONDARY : ClickAction.PRIMARY;
        ItemStack carried = player.getMainHandItem();
        SlotAccess cursor = new SlotAccess() {
            @Override public ItemStack get() { return player.getMainHandItem(); }
            @Override public boolean set(ItemStack stack) { player.setItemSlot(EquipmentSlot.MAINHAND, stack); return true; }
        };
        boolean done = !carried.isEmpty() && carried.getItem().overrideStackedOnOther(carried, target, action, player)
                || target.getItem().getItem().overrideOtherStackedOnMe(target.getItem(), carried, target, action, player, cursor);
        deliver();
        return done;
    }

    /** Crafts once from a 3x3 grid of inventory slots (-1 for an empty cell); the result goes to the inventory. */
    public ItemStack craft(int... slots) {
        List<ItemStack> grid = new ArrayList<>();
        for (int slot : slots) grid.add(slot < 0 ? ItemStack.EMPTY : player.getInventory().getItem(slot).copyWithCount(1));
        while (grid.size() < 9) grid.add(ItemStack.EMPTY);
        CraftingInput input = CraftingInput.of(3, 3, grid);
        var recipe = server.getRecipeManager().getRecipeFor(RecipeType.CRAFTING, input, level);
        if (recipe.isEmpty()) return ItemStack.EMPTY;
        ItemStack result = recipe.get().assemble(input);
        if (result.isEmpty()) return result;
        var remainders = recipe.get().getRemainingItems(input);
        for (int cell = 0; cell < slots.length; cell++) {
            if (slots[cell] < 0) continue;
            player.getInventory().getItem(slots[cell]).shrink(1);
            // Remainders go into the inventory, not back into their grid cell as a crafting table
            // puts them.
            if (!remainders.get(cell).isEmpty()) player.getInventory().add(remainders.get(cell));
        }
        // Only the item's onCraftedBy runs here. The NeoForge crafted-item event and the recipe
        // awards that the game's result slot triggers do not run.
        result.getItem().onCraftedBy(result, player);
        player.getInventory().add(result.copy());
        deliver();
        return result;
    }

    /**
     * Cooks one of the held item at a furnace, smoker or campfire within four blocks, placing one
     * beside the player where there is none. A furnace or smoker without fuel takes one fuel item
     * from the inventory. The world is ticked until the result comes out (or 1000 ticks), and the
     * result goes to the inventory; an input that was not cooked stays in the station.
     */
    public ItemStack cook(String station) {
        Block block = switch (station) {
            case "smoker" -> Blocks.SMOKER;
            case "campfire" -> Blocks.CAMPFIRE;
            default -> Blocks.FURNACE;
        };
        if (player.getMainHandItem().isEmpty()) return ItemStack.EMPTY;
        BlockPos pos = level.blockEntities().keySet().stream().filter(at -> level.getBlockState(at).is(block)
                && at.distSqr(player.blockPosition()) <= 16).findFirst().orElse(player.blockPosition().offset(2, 0, 0));
        if (!level.getBlockState(pos).is(block)) level.setBlock(pos, block.defaultBlockState(), 3);
        ItemStack result = ItemStack.EMPTY;
        if (level.getBlockEntity(pos) instanceof CampfireBlockEntity campfire) {
            if (!campfire.placeFood(level, player.getMainHandItem())) return result;
            for (int n = 0; n < 1000 && result.isEmpty(); n++) {
                tick();
                for (Entity entity : List.copyOf(level.entities())) {
                    if (entity instanceof ItemEntity item && item.blockPosition().equals(pos)) {
                        result = item.getItem().copy();
                        if (player.getInventory().add(item.getItem())) item.discard();
                    }
                }
            }
            return result;
        }
        AbstractFurnaceBlockEntity furnace = (AbstractFurnaceBlockEntity) level.getBlockEntity(pos);
        if (furnace.getItem(0).isEmpty()) furnace.setItem(0, player.getMainHandItem().split(1));
        else if (ItemStack.isSameItemSameComponents(furnace.getItem(0), player.getMainHandItem())) furnace.getItem(0).grow(player.getMainHandItem().split(1).getCount());
        for (int slot = 0; slot < player.getInventory().getContainerSize() && furnace.getItem(1).isEmpty(); slot++) {
            if (furnace.canPlaceItem(1, player.getInventory().getItem(slot))) furnace.setItem(1, player.getInventory().getItem(slot).split(1));
        }
        for (int n = 0; n < 1000 && furnace.getItem(2).isEmpty(); n++) tick();
        result = furnace.getItem(2).copy();
        // The result is taken straight from slot 2, so no experience is paid out, where taking it
        // through the furnace's result slot in the game awards the stored experience.
        player.getInventory().add(furnace.removeItem(2, furnace.getItem(2).getCount()));
        return result;
    }

    /** The colours the block at a position is drawn with, one per tint index. */
    public List<Integer> tint(BlockPos pos) {
        BlockState state = client.level.getBlockState(pos);
        return tints.getOrDefault(state.getBlock(), List.of()).stream().map(source -> source.colorInWorld(state, client.level, pos)).toList();
    }

    /** Draws an entity the way the client does: its registered renderer builds the frame's state and poses the model. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public String render(Entity entity) {
        var provider = BuiltInClientRegistries.ENTITY_RENDERER.getValue(BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType()));
        if (provider == null) return "no renderer";
        MobRenderer renderer = (MobRenderer) provider.create(new EntityRendererProvider.Context());
        var state = renderer.render((Mob) entity, 0.0F);
        return renderer.getTextureLocation(state) + " holding " + state.heldItem.stack;
    }

    /** The colour an item tint source registered under the id gives the held stack. */
    public int itemTint(String sourceId, int slot) {
        var codec = BuiltInClientRegistries.ITEM_TINT_SOURCE_TYPE.getValue(Identifier.parse(sourceId));
        // The tint source's own codec reads this object directly, so it needs no type field,
        // unlike a tint in an item model file, where the type field picks the codec.
        var json = com.google.gson.JsonParser.parseString("{\"slot\": " + slot + "}");
        ItemTintSource source = codec.codec().parse(com.mojang.serialization.JsonOps.INSTANCE, json).getOrThrow();
        return source.calculate(player.getMainHandItem(), client.level, client.player);
    }

    /** Draws one frame of the open screen, or of the HUD when none is open. */
    public List<String> frame(int mouseX, int mouseY) {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(client.guiWidth, client.guiHeight, mouseX, mouseY);
        Screen screen = client.screen;
        graphics.drawn.add("fov " + client.gameRenderer.getMainCamera().getFov());
        if (screen == null) {
            // Hands are drawn only while the player is using an item, where the game draws them
            // every frame in first person.
            if (player.isUsingItem()) new FirstPersonHandsAndItemsRenderer(client).submitHandsWithItems(0.0F, new PoseStack(), new SubmitNodeCollector() {
                @Override public void submitItem(PoseStack pose, ItemStack stack) { graphics.drawn.add("hand item " + stack + " at " + translation(pose)); }
                @Override public void submitHand(PoseStack pose, HumanoidArm side) { graphics.drawn.add("hand " + side + " at " + translation(pose)); }
            }, 0xF000F0);
            if (neoForge) NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(graphics));
            else HudElementRegistry.ELEMENTS.values().forEach(element -> element.draw(graphics));
        } else if (neoForge) {
            // Cancelling the pre-render event does not stop the screen from drawing here, though
            // it does in NeoForge.
            NeoForge.EVENT_BUS.post(new ScreenEvent.Render.Pre(screen, graphics));
            screen.extractFrame(graphics);
            NeoForge.EVENT_BUS.post(new ScreenEvent.Render.Post(screen, graphics));
        } else {
            screen.extractFrame(graphics);
            ScreenEvents.afterExtract(screen).listeners().forEach(l -> l.afterExtract(screen, graphics));
        }
        return graphics.drawn;
    }

    /** Where a pose puts what is drawn in it, as x y z. */
    private static String translation(PoseStack pose) {
        var at = pose.pose().getTranslation(new org.joml.Vector3f());
        return String.format(java.util.Locale.ROOT, "%.2f %.2f %.2f", at.x, at.y, at.z);
    }

    /** Clicks the first widget of the open screen whose label contains the text. */
    public boolean press(String label) {
        if (client.screen == null) return false;
        for (AbstractWidget widget : List.copyOf(client.screen.children())) {
            if (widget.visible && widget.getMessage().getString().contains(label)) {
                boolean clicked = client.screen.mouseClicked(widget.getX() + 1, widget.getY() + 1);
                deliver();
                return clicked;
            }
        }
        return false;
    }

    public void leave() {
        // Only the client's logout hook fires; the server-side player-disconnect hooks of either
        // loader do not run.
        if (neoForge) NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        else ClientPlayConnectionEvents.DISCONNECT.listeners().forEach(l -> l.onPlayDisconnect(null, client));
    }

    private static BlockPos pos(String[] words, int from) {
        return new BlockPos(Integer.parseInt(words[from]), Integer.parseInt(words[from + 1]), Integer.parseInt(words[from + 2]));
    }

    private void report(PrintStream out) {
        player.messages.forEach(m -> out.println("chat: " + m.getString()));
        player.overlayMessages.forEach(m -> out.println("actionbar: " + m.getString()));
        player.messages.clear();
        player.overlayMessages.clear();
    }

    private void run(String line, PrintStream out) throws Exception {
        String[] w = line.trim().split("\\s+");
        switch (w[0]) {
            case "help" -> out.println("/<command> | give <item> [count|potion] | offhand <item> [count] | slot <0-8> | tooltip | use | useon x y z | break x y z"
                    + " | setblock x y z <block> | spawn <entity> x y z | interact <entity id> | tick [n] | pickup | save | time <daytime> | shift on|off | op <level>"
                    + " | reload [data pack folder] | chunk <x> <z> <biome> | tab <creative tab> | jei [recipes shown]"
                    + " | craft <slot or -1>... | cook furnace|smoker|campfire | click <slot> [right] | tint x y z"
                    + " | itemtint <tint source> <slot> | render <entity id>"
                    + " | inv | effects | block x y z | container x y z | entities | screen [mouseX mouseY] | press <label> | mouse x y | type <text>"
                    + " | scroll <amount> | inventory | offers | trade <index> | close | leave | quit");
            case "give" -> {
                boolean potion = w.length > 2 && !w[2].matches("\\d+");
                ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.parse(w[1])), w.length > 2 && !potion ? Integer.parseInt(w[2]) : 1);
                if (potion) stack.set(DataComponents.POTION_CONTENTS, new PotionContents(BuiltInRegistries.POTION.get(Identifier.parse(w[2])).orElseThrow()));
                out.println(player.getInventory().add(stack) ? "given" : "inventory full");
            }
            case "slot" -> player.getInventory().setSelectedSlot(Integer.parseInt(w[1]));
            case "offhand" -> player.setItemSlot(EquipmentSlot.OFFHAND, new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.parse(w[1])),
                    w.length > 2 ? Integer.parseInt(w[2]) : 1));
            case "tooltip" -> {
                ItemStack held = player.getMainHandItem();
                out.println(held.getItem().getName(held).getString());
                tooltip().forEach(text -> out.println("  " + text));
                held.getItem().getTooltipImage(held).ifPresent(image -> out.println("  " + image));
            }
            case "use" -> out.println(use());
            case "useon" -> out.println(useOn(pos(w, 1)));
            case "break" -> out.println(breakBlock(pos(w, 1)) ? "broken" : "kept");
            case "setblock" -> level.setBlock(pos(w, 1), BuiltInRegistries.BLOCK.getValue(Identifier.parse(w[4])).defaultBlockState(), 3);
            case "spawn" -> {
                EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.getValue(Identifier.parse(w[1]));
                Entity entity = type.create(level, null);
                BlockPos at = pos(w, 2);
                entity.setPos(at.getX() + 0.5, at.getY(), at.getZ() + 0.5);
                if (entity instanceof Mob mob) mob.finalizeSpawn(level, level.getCurrentDifficultyAt(at), EntitySpawnReason.COMMAND, null);
                level.addFreshEntity(entity);
                out.println("spawned " + entity.getId());
            }
            case "interact" -> out.println(interact(level.getEntity(Integer.parseInt(w[1]))));
            case "tick" -> {
                for (int n = w.length > 1 ? Integer.parseInt(w[1]) : 1; n > 0; n--) tick();
            }
            case "shift" -> client.setShiftDown("on".equals(w[1]));
            case "op" -> permissionLevel = Integer.parseInt(w[1]);
            case "pickup" -> {
                for (Entity entity : List.copyOf(level.entities())) {
                    if (entity instanceof ItemEntity item && player.getInventory().add(item.getItem())) item.discard();
                }
            }
            case "save" -> level.getDataStorage().saveAll();
            case "time" -> level.setDayTime(Long.parseLong(w[1]));
            // Only the registered reload listeners run again. Recipes stay as they were loaded at
            // startup, whereas a game reload rebuilds them too.
            case "reload" -> reload(w.length > 1 ? withPack(Path.of(w[1])) : server.getResourceManager());
            case "chunk" -> out.println("placed " + generateChunk(Integer.parseInt(w[1]), Integer.parseInt(w[2]), w[3]));
            case "tab" -> tab(w[1]).forEach(out::println);
            case "jei" -> {
                PluginLoader jei = PluginLoader.load(Path.of(Host.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
                int shown = w.length > 1 ? Integer.parseInt(w[1]) : 3;
                jei.categories.forEach((type, category) -> {
                    List<Object> recipes = jei.recipes.getOrDefault(type, List.of());
                    out.println(type + " \"" + category.getTitle().getString() + "\": " + recipes.size() + " recipes, stations " + jei.catalysts.get(type));
                    recipes.stream().limit(shown).forEach(recipe -> out.println("  " + jei.layout(type, recipe)));
                });
                jei.info.forEach((item, lines) -> out.println("info " + item.asItem() + ": " + lines.stream().map(Component::getString).toList()));
            }
            case "craft" -> out.println(craft(java.util.Arrays.stream(w, 1, w.length).mapToInt(Integer::parseInt).toArray()));
            case "cook" -> out.println(cook(w[1]));
            case "click" -> out.println(click(Integer.parseInt(w[1]), w.length > 2 && w[2].equals("right")) ? "taken" : "nothing happened");
            case "render" -> out.println(render(level.getEntity(Integer.parseInt(w[1]))));
            case "itemtint" -> out.println(Integer.toHexString(itemTint(w[1], Integer.parseInt(w[2]))));
            case "tint" -> tint(pos(w, 1)).forEach(color -> out.println(Integer.toHexString(color)));
            case "inv" -> {
                for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
                    ItemStack stack = player.getInventory().getItem(slot);
                    if (!stack.isEmpty()) out.println(slot + ": " + stack);
                }
            }
            case "effects" -> {
                for (MobEffectInstance effect : player.getActiveEffects()) out.println(effect);
            }
            case "block" -> out.println(level.getBlockState(pos(w, 1)));
            case "container" -> {
                if (level.getBlockEntity(pos(w, 1)) instanceof net.minecraft.world.Container container) {
                    for (int slot = 0; slot < container.getContainerSize(); slot++) {
                        if (!container.getItem(slot).isEmpty()) out.println(slot + ": " + container.getItem(slot));
                    }
                }
            }
            case "entities" -> level.entities().forEach(e -> out.println(e.getId() + " "
                    + (e == player ? "player" : BuiltInRegistries.ENTITY_TYPE.getKey(e.getType())) + " " + e.position()
                    + (e instanceof ItemEntity item ? " " + item.getItem() : "")));
            case "screen" -> frame(w.length > 2 ? Integer.parseInt(w[1]) : -1, w.length > 2 ? Integer.parseInt(w[2]) : -1).forEach(out::println);
            case "press" -> out.println(press(line.trim().substring(6)) ? "pressed" : "no such button");
            case "mouse" -> {
                if (client.screen != null) client.screen.mouseMoved(Integer.parseInt(w[1]), Integer.parseInt(w[2]));
                out.println(client.screen != null && client.screen.mouseClicked(Integer.parseInt(w[1]), Integer.parseInt(w[2])) ? "clicked" : "nothing there");
                deliver();
            }
            case "type" -> line.trim().substring(5).chars().forEach(c -> client.screen.charTyped((char) c));
            case "scroll" -> client.screen.mouseScrolled(client.guiWidth / 2.0, client.guiHeight / 2.0, 0, Double.parseDouble(w[1]));
            case "close" -> closeScreen();
            case "inventory" -> {
                client.setScreen(new InventoryScreen(client.player));
                deliver();
            }
            case "trade" -> out.println(player.containerMenu instanceof MerchantMenu menu && menu.trade(Integer.parseInt(w[1])) ? "traded" : "no trade");
            case "offers" -> {
                if (player.containerMenu instanceof MerchantMenu menu) {
                    var offers = menu.getTrader().getOffers();
                    for (int i = 0; i < offers.size(); i++) out.println(i + ": " + offers.get(i));
                }
            }
            case "leave" -> leave();
            default -> {
                if (line.startsWith("/")) out.println("result " + command(line.substring(1)));
                else out.println("unknown; type help");
            }
        }
        deliver();
        report(out);
    }

    /** Runs the host woven: started from any other class loader, it starts again in a WovenClassLoader. */
    public static void main(String[] args) throws Exception {
        if (!(Host.class.getClassLoader() instanceof WovenClassLoader)) {
            ClassLoader woven = new WovenClassLoader(Host.class.getClassLoader());
            Thread.currentThread().setContextClassLoader(woven);
            Class.forName(Host.class.getName(), true, woven).getMethod("main", String[].class).invoke(null, (Object) args);
            return;
        }
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
        System.setProperty("org.slf4j.simpleLogger.defaultLogLevel", "info");
        Host host = new Host(args.length > 0 && args[0].equals("neoforge"));
        System.out.println("Loaded through " + (host.neoForge ? "NeoForge" : "Fabric") + "; type help");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            if (line.isBlank()) continue;
            try {
                host.run(line, System.out);
            } catch (Exception error) {
                System.out.println("failed: " + error);
            }
        }
    }
}
