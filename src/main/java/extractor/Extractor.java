/*
 * Empty marker interface that the extractor types implement.
 */
package extractor;

public interface Extractor {
}
