/*
 * An empty Extractor implementation with no state or behaviour of its own.
 */
package app.dispatch;

import extractor.Extractor;

public final class PrimaryExtractor implements Extractor {
}
