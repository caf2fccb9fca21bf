/*
 * When run, closes the stored output, so posting the task to an executor defers that close to the
 * executor's thread.
 */
package camera;

import processing.SurfaceOutput;

/** Closes an output that could not be handed on. */
public final class TaskRunnable implements Runnable {
    public final SurfaceOutput output;

    public TaskRunnable(SurfaceOutput output, int variant) {
        this.output = output;
    }

    @Override
    public void run() {
        output.close();
    }
}
