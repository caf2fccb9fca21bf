/*
 * An Error rather than an Exception, so catch blocks for Exception do not catch it.
 */
package results;

public final class MissingImplementationError extends Error {
}
