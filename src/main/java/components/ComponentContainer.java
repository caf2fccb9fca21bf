/*
 * Looks up the set of all components registered under a ComponentKey.
 */
package components;

import java.util.Set;

public interface ComponentContainer {
    Set<?> getAll(ComponentKey key);
}
