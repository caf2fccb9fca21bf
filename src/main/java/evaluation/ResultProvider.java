/*
 * Evaluates a named custom event with a raw parameter map and returns an untyped result.
 */
package evaluation;

import java.util.HashMap;

public interface ResultProvider {
    Object evaluateCustomEvent(String name, HashMap params);
}
