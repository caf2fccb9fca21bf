/*
 * An Extractor implementation that declares no members of its own.
 */
package secondary;

import extractor.Extractor;

public final class SecondaryExtractor implements Extractor {
}
