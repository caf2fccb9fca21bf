/*
 * Turns a result into a ResultTask; implementations decide whether it is complete.
 */
package tasks;

public interface SuccessContinuation {
    ResultTask toTask(Object result);
}
