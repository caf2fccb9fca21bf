/*
 * A Task decided at construction; its completion flag and result never change.
 */
package tasks;

public final class ResultTask implements Task {
    public final boolean complete;
    public final Object result;

    public ResultTask(boolean complete, Object result) {
        this.complete = complete;
        this.result = result;
    }
}
