/*
 * Pairs a set of libraries with a registry, both fixed when the object is built.
 */
package libraries;

import java.util.Set;

public final class LibraryPublisher {
    public final Set<?> libraries;
    public final LibraryRegistry registry;

    public LibraryPublisher(Set<?> libraries, LibraryRegistry registry) {
        this.libraries = libraries;
        this.registry = registry;
    }
}
