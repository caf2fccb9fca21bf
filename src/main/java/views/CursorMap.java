/*
 * A HashMap from string keys to Integer values, given its initial capacity at creation.
 */
package views;

import java.util.HashMap;

public final class CursorMap extends HashMap<String, Integer> {
    public CursorMap(int initialCapacity) {
        super(initialCapacity);
    }
}
