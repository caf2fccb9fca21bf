/*
 * Exposes data as a DataFlow and applies an update transform, which takes a Continuation and
 * returns an untyped result.
 */
package datastore;

import coroutines.Continuation;
import flows.DataFlow;
import functions.MethodRequest;

public interface DataSource {
    DataFlow getData();

    Object updateData(MethodRequest transform, Continuation continuation);
}
