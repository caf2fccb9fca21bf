/*
 * Inherits the static create factory with its 32-byte check and adds nothing of its own.
 */
package aead;

public final class XChaCha20Poly1305Key extends ChaCha20Poly1305Key {
}
