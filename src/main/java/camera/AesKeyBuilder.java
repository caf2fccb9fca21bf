/*
 * Callers first set the public parameters, keyBytes and idRequirement fields, then call a build
 * method. All four methods build the same Key from those fields, with no HMAC bytes and no
 * validation, so any field left unset goes into the Key as null.
 */
package camera;

import keys.Key;
import secrets.SecretBytes;

/** Builds the single-key AEAD and AES-SIV keys; variant names the key type. */
public final class AesKeyBuilder {
    public final int variant;
    public Object parameters;
    public SecretBytes keyBytes;
    public Integer idRequirement;

    public AesKeyBuilder(int variant) {
        this.variant = variant;
    }

    public Key buildAesEaxKey() {
        return new Key(parameters, keyBytes, null, idRequirement);
    }

    public Key buildAesGcmKey() {
        return new Key(parameters, keyBytes, null, idRequirement);
    }

    public Key buildAesGcmSivKey() {
        return new Key(parameters, keyBytes, null, idRequirement);
    }

    public Key buildAesSivKey() {
        return new Key(parameters, keyBytes, null, idRequirement);
    }
}
