/*
 * Immutable record of five key settings: the AES and HMAC key sizes, the tag size, a hash type and
 * a Variant, all stored as given with no checks.
 */
package aead;

public final class AesCtrHmacAeadParameters {
    /**
     * The constants match the proto HashType constant names, which is what lets toHashType convert
     * by name.
     */
    public enum HashType { SHA1, SHA224, SHA256, SHA384, SHA512 }

    public final int aesKeySize;
    public final int hmacKeySize;
    public final int tagSize;
    public final HashType hashType;
    public final Variant variant;

    public AesCtrHmacAeadParameters(int aesKeySize, int hmacKeySize, int tagSize, HashType hashType, Variant variant) {
        this.aesKeySize = aesKeySize;
        this.hmacKeySize = hmacKeySize;
        this.tagSize = tagSize;
        this.hashType = hashType;
        this.variant = variant;
    }
}
