/*
 * Turns a serialized key into a Key, or fails with GeneralSecurityException.
 */
package serialization;

import java.security.GeneralSecurityException;

import keys.Key;

public interface KeyParser {
    Key parseKey(ProtoKeySerialization key) throws GeneralSecurityException;
}
