/*
 * Immutable pair of a key size and an AesSivVariant, stored with no range check.
 */
package daead;

public final class AesSivParameters {
    public final int keySize;
    public final AesSivVariant variant;

    public AesSivParameters(int keySize, AesSivVariant variant) {
        this.keySize = keySize;
        this.variant = variant;
    }
}
