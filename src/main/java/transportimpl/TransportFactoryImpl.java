/*
 * Hands out Transports that all share the one backend given at construction. Each getTransport
 * call makes a new Transport with the given name and transformer.
 */
package transportimpl;

import com.google.android.datatransport.Backend;

import functions.Transform;
import transport.Encoding;
import transport.Transport;
import transport.TransportFactory;

public final class TransportFactoryImpl implements TransportFactory {
    public final Backend backend;

    public TransportFactoryImpl(Backend backend) {
        this.backend = backend;
    }

    public Transport getTransport(String name, Encoding encoding, Transform transformer) {
        return new Transport(backend, name, transformer);
    }
}
