/*
 * Builds an object from a container that it can query for other components.
 */
package components;

public interface ComponentFactory {
    Object createComponents(ComponentContainer container);
}
