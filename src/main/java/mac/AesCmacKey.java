/*
 * A Key with no HMAC bytes whose parameters, key bytes and id requirement are taken as given, with
 * no checks.
 */
package mac;

import keys.Key;
import secrets.SecretBytes;

public final class AesCmacKey extends Key {
    public AesCmacKey(Object parameters, SecretBytes keyBytes, Integer idRequirement) {
        super(parameters, keyBytes, null, idRequirement);
    }
}
