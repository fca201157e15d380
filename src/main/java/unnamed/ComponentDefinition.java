/*
 * Immutable description of a component: the interfaces it provides, its dependencies, an integer
 * type, a factory and extra interfaces. create builds one around a fixed object wrapped in an
 * InstanceFactory, and builder starts a ComponentBuilder for one class with no extra interfaces.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class ComponentDefinition {
    public final Set<Object> providedInterfaces;
    public final Set<Object> dependencies;
    public final int type;
    public final ClassFilter factory;
    public final Set<Object> extraInterfaces;

    /**
     * The sets are wrapped as read-only views rather than copied, so create hands in fresh copies
     * to keep the views from changing later.
     */
    public ComponentDefinition(HashSet<Object> providedInterfaces, HashSet<Object> dependencies, int type, ClassFilter factory, HashSet<Object> extraInterfaces) {
        this.providedInterfaces = Collections.unmodifiableSet(providedInterfaces);
        this.dependencies = Collections.unmodifiableSet(dependencies);
        this.type = type;
        this.factory = factory;
        this.extraInterfaces = Collections.unmodifiableSet(extraInterfaces);
    }

    public static ComponentBuilder builder(Class<?> class1) {
        return new ComponentBuilder(class1, new Class[0]);
    }

    public static ComponentDefinition create(Object factory, Class<?> class1, Class... type) {
        HashSet<Object> componentHashSet = new HashSet<>();
        HashSet<Object> dependentHashSet = new HashSet<>();
        HashSet<Object> extraInterfaceHashSet = new HashSet<>();
        componentHashSet.add(class1);
        Class[] interfaceSet = type;

        // Every extra interface is checked for null before any of them is added to the provided
        // set.
        for (int i = 0; i < interfaceSet.length; i++) {
            Preconditions.checkNotNull(interfaceSet[i], "Null interface");
        }

        // Duplicates collapse in the set: create(obj, A.class, A.class) yields providedInterfaces
        // {A}, with empty dependencies and type 0.
        Collections.addAll(componentHashSet, interfaceSet);
        // The given object is wrapped in an InstanceFactory, which is then cast to ClassFilter for
        // the factory field.
        factory = new InstanceFactory(factory);
        return new ComponentDefinition(new HashSet<>(componentHashSet), new HashSet<>(dependentHashSet), 0, (ClassFilter) factory, extraInterfaceHashSet);
    }

    @Override
    public final String toString() {
        return "Component<" + Arrays.toString(this.providedInterfaces.toArray()) + ">{0, type=" + this.type + ", deps=" + Arrays.toString(this.dependencies.toArray()) + "}";
    }
}
