/*
 * Maps a Task to an object, declared as its sort order.
 */
package tasks;

public interface Continuation {
    Object getSortOrder(Task task);
}
