/*
 * Immutable record of key size, IV size, tag size and Variant, stored as given with no range
 * checks.
 */
package aead;

public final class AesEaxParameters {
    public final int keySize;
    public final int ivSize;
    public final int tagSize;
    public final Variant variant;

    public AesEaxParameters(int keySize, int ivSize, int tagSize, Variant variant) {
        this.keySize = keySize;
        this.ivSize = ivSize;
        this.tagSize = tagSize;
        this.variant = variant;
    }
}
