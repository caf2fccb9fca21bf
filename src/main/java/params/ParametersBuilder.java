/*
 * Collects AES-CTR-HMAC AEAD settings in public fields, and buildAesCtrHmacAead builds the
 * parameters object from them. The fields are passed exactly as they stand, including any still
 * left null.
 */
package params;

import aead.AesCtrHmacAeadParameters;
import aead.Variant;

public final class ParametersBuilder {
    public Integer aesKeySize;
    public Integer hmacKeySize;
    public Integer tagSize;
    public AesCtrHmacAeadParameters.HashType hashType;
    public Variant variant;

    public ParametersBuilder(int variant, boolean flag) {
    }

    public AesCtrHmacAeadParameters buildAesCtrHmacAead() {
        return new AesCtrHmacAeadParameters(aesKeySize, hmacKeySize, tagSize, hashType, variant);
    }
}
