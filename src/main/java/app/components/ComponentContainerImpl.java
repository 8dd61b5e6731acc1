package app.components;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ComponentContainerImpl implements ComponentContainer {
    public final List<Object> components;

    public ComponentContainerImpl(Object... components) {
        this.components = Arrays.asList(components);
    }

    // The first component of the given type, or null when there is none.
    public <T> T getComponent(Class<T> type) {
        for (Object component : this.components) {
            if (type.isInstance(component)) {
                return type.cast(component);
            }
        }
        return null;
    }

    // Every component of the given type.
    public <T> Set<T> getSetOf(Class<T> type) {
        Set<T> set = new HashSet<>();
        for (Object component : this.components) {
            if (type.isInstance(component)) {
                set.add(type.cast(component));
            }
        }
        return set;
    }
}
