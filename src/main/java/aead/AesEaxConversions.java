/*
 * Adds nothing and exposes the inherited Variant and HashType converters under this name.
 */
package aead;

public final class AesEaxConversions extends AesCtrHmacConversions {
}
