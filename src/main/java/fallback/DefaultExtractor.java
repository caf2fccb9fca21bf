/*
 * An empty Extractor implementation with no state or behaviour.
 */
package fallback;

import extractor.Extractor;

public final class DefaultExtractor implements Extractor {
}
