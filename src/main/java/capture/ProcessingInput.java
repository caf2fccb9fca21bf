/*
 * Immutable pairing of an image packet with an int JPEG quality, stored with no checks.
 */
package capture;

import processing.ImagePacket;

public final class ProcessingInput {
    public final ImagePacket packet;
    public final int jpegQuality;

    public ProcessingInput(ImagePacket packet, int jpegQuality) {
        this.packet = packet;
        this.jpegQuality = jpegQuality;
    }
}
