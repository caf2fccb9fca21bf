/*
 * An empty, non-final class with no state or behaviour of its own.
 */
package libraries;

public class LibraryEntry {
}
