/*
 * Holds a Remote evaluator whose evaluate call takes an event name and a raw HashMap of parameters
 * and can fail with RemoteException.
 */
package evaluation;

import android.os.RemoteException;

import java.util.HashMap;

public final class EvaluatorProxy {
    /** The evaluator in another process. */
    public interface Remote {
        void evaluate(String name, HashMap params) throws RemoteException;
    }

    public final Remote remote;

    public EvaluatorProxy(Remote remote) {
        this.remote = remote;
    }
}
