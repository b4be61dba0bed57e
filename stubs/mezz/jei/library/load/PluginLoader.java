/* Stand-in for JEI's plugin loader, not JEI itself: it finds and calls the plugins and keeps what they register. */
package mezz.jei.library.load;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.recipe.types.IRecipeType;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

/**
 * Finds a mod's plugins as JEI does: on Fabric, the classes named under the jei_mod_plugin
 * entrypoint; elsewhere, by reading the class files for the JeiPlugin annotation without loading
 * them. Each plugin is called in JEI's order: categories, recipes, catalysts.
 */
public final class PluginLoader implements IRecipeCategoryRegistration, IRecipeRegistration, IRecipeCatalystRegistration, IJeiHelpers, IGuiHelper {
    private static final String ANNOTATION = "Lmezz/jei/api/JeiPlugin;";
    public final List<IModPlugin> plugins = new ArrayList<>();
    public final Map<IRecipeType<?>, IRecipeCategory<?>> categories = new LinkedHashMap<>();
    public final Map<IRecipeType<?>, List<Object>> recipes = new LinkedHashMap<>();
    public final Map<IRecipeType<?>, List<ItemStack>> catalysts = new LinkedHashMap<>();
    public final Map<ItemLike, List<Component>> info = new LinkedHashMap<>();

    /** Loads the plugins of the mod whose classes lie under the folder. */
    public static PluginLoader load(Path classes) {
        PluginLoader loader = new PluginLoader();
        if (FabricLoader.getInstance() != null) loader.plugins.addAll(FabricLoader.getInstance().getEntrypoints("jei_mod_plugin", IModPlugin.class));
        else try (Stream<Path> files = Files.walk(classes)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                if (!annotated(file)) continue;
                String name = classes.relativize(file).toString().replace('\\', '/').replace('/', '.').replaceAll("\\.class$", "");
                loader.plugins.add((IModPlugin) Class.forName(name).getConstructor().newInstance());
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot build a JEI plugin", e);
        }
        // Only these three plugin steps run, in this order. JEI also calls its other registration
        // steps, such as item subtypes, recipe transfer handlers, GUI handlers and the runtime
        // callback.
        loader.plugins.forEach(plugin -> plugin.registerCategories(loader));
        loader.plugins.forEach(plugin -> plugin.registerRecipes(loader));
        loader.plugins.forEach(plugin -> plugin.registerRecipeCatalysts(loader));
        return loader;
    }

    private static boolean annotated(Path file) throws IOException {
        boolean[] found = {false};
        try (InputStream in = Files.newInputStream(file)) {
            new ClassReader(in).accept(new ClassVisitor(Opcodes.ASM9) {
                @Override
                public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                    if (descriptor.equals(ANNOTATION)) found[0] = true;
                    return null;
                }
            }, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
        }
        return found[0];
    }

    /** The slots a category lays out for one recipe, as "INPUT x,y: stacks" lines. */
    @SuppressWarnings("unchecked")
    public List<String> layout(IRecipeType<?> type, Object recipe) {
        Map<String, List<ItemStack>> slots = new LinkedHashMap<>();
        IRecipeLayoutBuilder builder = (role, x, y) -> {
            // Slots are keyed by role and position, so a second addSlot at the same place adds to
            // the first slot's stacks, where JEI makes a new slot on each call. The category is
            // then given null for its focus group, which JEI always supplies.
            List<ItemStack> stacks = slots.computeIfAbsent(role + " " + x + "," + y, slot -> new ArrayList<>());
            return new IRecipeSlotBuilder() {
                @Override
                public IRecipeSlotBuilder addItemStacks(List<ItemStack> added) {
                    stacks.addAll(added);
                    return this;
                }

                @Override
                public IRecipeSlotBuilder addItemStack(ItemStack stack) { return addItemStacks(List.of(stack)); }
            };
        };
        ((IRecipeCategory<Object>) categories.get(type)).setRecipe(builder, recipe, null);
        return slots.entrySet().stream().map(slot -> slot.getKey() + ": " + slot.getValue()).toList();
    }

    @Override
    public void addRecipeCategories(IRecipeCategory<?>... added) {
        for (IRecipeCategory<?> category : added) categories.put(category.getRecipeType(), category);
    }

    @Override public IJeiHelpers getJeiHelpers() { return this; }
    @Override public IGuiHelper getGuiHelper() { return this; }

    @Override
    public IDrawable createDrawableItemStack(ItemStack stack) {
        // This drawable only prints its stack, where JEI's item drawable renders the item.
        return new IDrawable() {
            @Override public String toString() { return stack.toString(); }
        };
    }

    @Override
    public <T> void addRecipes(IRecipeType<T> type, List<T> added) {
        if (!categories.containsKey(type)) throw new IllegalArgumentException("No category for " + type);
        recipes.computeIfAbsent(type, t -> new ArrayList<>()).addAll(added);
    }

    @Override
    public void addIngredientInfo(ItemLike item, Component... lines) {
        info.computeIfAbsent(item, i -> new ArrayList<>()).addAll(List.of(lines));
    }

    @Override
    public void addCraftingStation(IRecipeType<?> type, ItemStack... stations) {
        catalysts.computeIfAbsent(type, t -> new ArrayList<>()).addAll(List.of(stations));
    }
}
