/*
 * Empty marker interface passed to RequestListener when a state changes.
 */
package loading;

public interface LoadableSource {
}
