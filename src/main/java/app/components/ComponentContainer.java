/*
 * A marker interface that declares no members; ComponentContainerImpl carries the components.
 */
package app.components;

public interface ComponentContainer {
}
