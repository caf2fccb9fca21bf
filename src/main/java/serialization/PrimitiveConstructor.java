/*
 * Builds a CMAC object from a key, or throws GeneralSecurityException.
 */
package serialization;

import java.security.GeneralSecurityException;

import keys.Key;

public interface PrimitiveConstructor {
    Object createCmac(Key key) throws GeneralSecurityException;
}
