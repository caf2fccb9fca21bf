/*
 * An empty final class with no fields or methods.
 */
package camerax;

public final class AnalysisImageWrapper {
}
