/*
 * Running this task appends the stored output to the processor's outputs, so posting it to an
 * executor moves the hand-off onto that executor's thread.
 */
package camera;

import processing.SurfaceOutput;
import processing.SurfaceProcessor;

/** Hands an output surface to the processor. */
public final class DeferredTask implements Runnable {
    public final SurfaceProcessor processor;
    public final SurfaceOutput output;

    public DeferredTask(SurfaceProcessor processor, int variant, SurfaceOutput output) {
        this.processor = processor;
        this.output = output;
    }

    @Override
    public void run() {
        processor.outputs.add(output);
    }
}
