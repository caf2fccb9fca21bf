/*
 * A static factory checks that the key bytes are exactly 32 long, then builds a Key that holds the
 * Variant in its parameters slot and has no HMAC bytes.
 */
package aead;

import java.security.GeneralSecurityException;

import keys.Key;
import secrets.SecretBytes;

public class ChaCha20Poly1305Key {
    public static Key create(Variant variant, SecretBytes keyBytes, Integer idRequirement) throws GeneralSecurityException {
        // A 31-byte or 33-byte key is rejected before any Key exists, and a null keyBytes throws
        // NullPointerException.
        if (keyBytes.bytes.length != 32) {
            throw new GeneralSecurityException("The key must be 32 bytes, not " + keyBytes.bytes.length);
        }
        return new Key(variant, keyBytes, null, idRequirement);
    }
}
