/*
 * Parses Exif metadata eagerly in the constructor, so a failure to read the stream surfaces there
 * as IOException.
 */
package imageutil;

import android.media.ExifInterface;

import java.io.IOException;

import exif.ExifStreamReader;

public final class ExifData {
    public final ExifInterface exif;

    public ExifData(ExifStreamReader reader) throws IOException {
        exif = new ExifInterface(reader);
    }
}
