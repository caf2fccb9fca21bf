/*
 * Keeps a released flag and a list of outputs. execute is the gate that routes each piece of work
 * by that flag.
 */
package processing;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/** Draws camera frames to its output surfaces until it is released. */
public final class SurfaceProcessor {
    public final AtomicBoolean released = new AtomicBoolean(false);
    public final List<SurfaceOutput> outputs = new ArrayList<>();

    /** Runs task, or onFailure once the processor is released. */
    public void execute(Runnable task, Runnable onFailure) {
        // The flag is read once per call, and the chosen runnable runs on the calling thread.
        // Exactly one of the two runs, never both.
        if (released.get()) {
            onFailure.run();
        } else {
            task.run();
        }
    }
}
