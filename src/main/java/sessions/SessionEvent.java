/*
 * An empty class for session events, with no fields or methods.
 */
package sessions;

public class SessionEvent {
}
