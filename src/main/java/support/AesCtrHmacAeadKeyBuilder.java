/*
 * Gathers the parameters, both sets of key bytes and the id requirement. build then passes them to
 * Key exactly as they stand, nulls included.
 */
package support;

import aead.AesCtrHmacAeadParameters;
import keys.Key;
import secrets.SecretBytes;

public final class AesCtrHmacAeadKeyBuilder {
    public AesCtrHmacAeadParameters parameters;
    public SecretBytes aesKeyBytes;
    public SecretBytes hmacKeyBytes;
    public Integer idRequirement;

    public Key build() {
        return new Key(parameters, aesKeyBytes, hmacKeyBytes, idRequirement);
    }
}
