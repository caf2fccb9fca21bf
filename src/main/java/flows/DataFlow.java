/*
 * Empty marker interface returned by DataSource.getData.
 */
package flows;

public interface DataFlow {
}
