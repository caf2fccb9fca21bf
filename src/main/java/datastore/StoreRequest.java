/*
 * Empty marker interface accepted by FlowCollector.invokeWithRequest.
 */
package datastore;

public interface StoreRequest {
}
