/*
 * Adds nothing to ResultFunction and only gives that function type another name.
 */
package lambdas;

import functions.ResultFunction;

public interface PlatformChannel extends ResultFunction {
}
