/*
 * create returns a new plain Object on each call, distinct from every other instance.
 */
package common;

public final class Singletons {
    public static Object create() {
        return new Object();
    }
}
