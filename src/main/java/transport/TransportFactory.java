/*
 * A marker interface for transport factories that declares no methods.
 */
package transport;

public interface TransportFactory {
}
