/*
 * Three output-prefix modes, with NO_PREFIX as the shared default.
 */
package aead;

public enum Variant {
    TINK, CRUNCHY, NO_PREFIX;

    public static final Variant DEFAULT = NO_PREFIX;
}
