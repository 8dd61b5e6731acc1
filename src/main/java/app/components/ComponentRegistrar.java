/*
 * Builds one component from a container; callers cast the untyped result.
 */
package app.components;

public interface ComponentRegistrar {
    Object createComponent(ComponentContainer componentContainer);
}
