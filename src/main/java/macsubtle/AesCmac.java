/*
 * Builds one PrfAesCmac from the key's raw bytes and reuses it for every MAC, each 16 bytes long.
 * FipsPolicy reads the static fipsOnly flag on every call, so changing the flag affects later
 * checks.
 */
package macsubtle;

import com.google.crypto.tink.subtle.PrfAesCmac;
import java.security.GeneralSecurityException;
import mac.AesCmacKey;

public final class AesCmac {
    /** Set when only FIPS-approved primitives may be used; AES-CMAC is not one of them. */
    public static boolean fipsOnly;
    public static final FipsPolicy fipsPolicy = new FipsPolicy();
    public final PrfAesCmac prf;

    public AesCmac(AesCmacKey key) throws GeneralSecurityException {
        prf = new PrfAesCmac(key.keyBytes.bytes);
    }

    public byte[] computeMac(byte[] data) throws GeneralSecurityException {
        // Sixteen bytes is the full AES block, so tags are never truncated.
        return prf.compute(data, 16);
    }

    public static final class FipsPolicy {
        public boolean isCompatible() {
            return !fipsOnly;
        }
    }
}
