/*
 * Empty marker interface with no methods.
 */
package jpeg;

public interface ParamSource {
}
