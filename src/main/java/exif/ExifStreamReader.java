/*
 * Pass-through FilterInputStream that adds no behaviour and wraps the stream that ExifData reads
 * from.
 */
package exif;

import java.io.FilterInputStream;
import java.io.InputStream;

public final class ExifStreamReader extends FilterInputStream {
    public ExifStreamReader(InputStream in) {
        super(in);
    }
}
