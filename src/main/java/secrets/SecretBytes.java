/*
 * Wraps key bytes. copyFrom clones the input, so later changes to the caller's array leave the
 * stored bytes unchanged.
 */
package secrets;

import keys.SecretKeyAccess;

public final class SecretBytes {
    public final byte[] bytes;

    private SecretBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    public static SecretBytes copyFrom(byte[] value, SecretKeyAccess access) {
        return new SecretBytes(value.clone());
    }
}
