/*
 * completed wraps a result in a ResultTask already marked complete.
 */
package taskutil;

import tasks.ResultTask;

public final class TaskResults {
    public static ResultTask completed(Object result) {
        return new ResultTask(true, result);
    }
}
