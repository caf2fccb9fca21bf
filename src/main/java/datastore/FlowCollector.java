/*
 * Single-method interface that is invoked with a StoreRequest and returns an untyped result.
 */
package datastore;

public interface FlowCollector {
    Object invokeWithRequest(StoreRequest request);
}
