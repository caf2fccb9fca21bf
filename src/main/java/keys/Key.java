/*
 * Immutable holder that every key creator here uses; the Object-typed parameters slot keeps
 * whatever the creator passed, and every creator here passes null for hmacKeyBytes.
 */
package keys;

import secrets.SecretBytes;

/** A parsed key: its parameters (or, for the ChaCha20 keys, its variant), key bytes and id requirement. */
public class Key {
    public final Object parameters;
    public final SecretBytes keyBytes;
    public final SecretBytes hmacKeyBytes;
    public final Integer idRequirement;

    public Key(Object parameters, SecretBytes keyBytes, SecretBytes hmacKeyBytes, Integer idRequirement) {
        this.parameters = parameters;
        this.keyBytes = keyBytes;
        this.hmacKeyBytes = hmacKeyBytes;
        this.idRequirement = idRequirement;
    }
}
