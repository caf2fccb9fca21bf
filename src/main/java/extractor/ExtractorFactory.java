/*
 * Supplies an array of Extractor instances on each call.
 */
package extractor;

public interface ExtractorFactory {
    Extractor[] createProviders();
}
