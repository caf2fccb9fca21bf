/*
 * Immutable pair of a key size and a Variant, stored with no validation.
 */
package aead;

public final class AesGcmSivParameters {
    public final int keySize;
    public final Variant variant;

    public AesGcmSivParameters(int keySize, Variant variant) {
        this.keySize = keySize;
        this.variant = variant;
    }
}
