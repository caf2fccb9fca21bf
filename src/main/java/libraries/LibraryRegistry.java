/*
 * Holds a volatile static instance slot and a mutable set of entries, both null until they are
 * assigned.
 */
package libraries;

import java.util.Set;

public final class LibraryRegistry {
    public static volatile LibraryRegistry instance;
    public Set<LibraryEntry> entries;
}
