/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;

/** Every state a block can be in: one per combination of its properties' values. */
public class StateDefinition<O, S> {
    private final List<BlockState> states = new ArrayList<>();
    private final List<Property<?>> properties;

    @SuppressWarnings("unchecked")
    private StateDefinition(Block owner, List<Property<?>> properties) {
        this.properties = properties;
        List<Map<Property<?>, Comparable<?>>> combos = new ArrayList<>();
        combos.add(new LinkedHashMap<>());
        for (Property<?> property : properties) {
            List<Map<Property<?>, Comparable<?>>> next = new ArrayList<>();
            for (Map<Property<?>, Comparable<?>> combo : combos) {
                for (Comparable<?> value : property.getPossibleValues()) {
                    Map<Property<?>, Comparable<?>> extended = new LinkedHashMap<>(combo);
                    extended.put(property, value);
                    next.add(extended);
                }
            }
            combos = next;
        }
        for (Map<Property<?>, Comparable<?>> combo : combos) {
            BlockState state = new BlockState(owner, combo);
            state.definition = (StateDefinition<Block, BlockState>) this;
            states.add(state);
        }
    }

    BlockState with(BlockState from, Property<?> property, Comparable<?> value) {
        Map<Property<?>, Comparable<?>> wanted = new LinkedHashMap<>(from.values);
        wanted.put(property, value);
        for (BlockState state : states) if (state.values.equals(wanted)) return state;
        throw new IllegalStateException("No state " + wanted);
    }

    @SuppressWarnings("unchecked")
    public S any() { return (S) states.get(0); }
    @SuppressWarnings("unchecked")
    public List<S> getPossibleStates() { return (List<S>) states; }

    public static class Builder<O, S> {
        private final O owner;
        private final List<Property<?>> properties = new ArrayList<>();

        public Builder(O owner) { this.owner = owner; }

        public Builder<O, S> add(Property<?>... added) {
            for (Property<?> property : added) {
                // Only duplicate names are refused here; the game also rejects a name made of
                // anything but lowercase letters, digits and underscores, and a property with
                // fewer than two values.
                if (properties.stream().anyMatch(p -> p.getName().equals(property.getName()))) {
                    throw new IllegalArgumentException("Duplicate property " + property.getName());
                }
                properties.add(property);
            }
            return this;
        }

        public StateDefinition<O, S> create() { return new StateDefinition<>((Block) owner, properties); }
    }
}
