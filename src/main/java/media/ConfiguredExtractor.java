/*
 * An Extractor that keeps a list of formats and an int flags value given at construction and has
 * no behaviour.
 */
package media;

import java.util.List;

import extractor.Extractor;

public final class ConfiguredExtractor implements Extractor {
    public final List<Object> formats;
    public final int flags;

    public ConfiguredExtractor(List<Object> formats, int flags) {
        this.formats = formats;
        this.flags = flags;
    }
}
