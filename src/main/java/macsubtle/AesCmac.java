package macsubtle;

public final class AesCmac {
    /** Set when only FIPS-approved primitives may be used; AES-CMAC is not one of them. */
    public static boolean fipsOnly;
    public static final FipsPolicy fipsPolicy = new FipsPolicy();

    public static final class FipsPolicy {
        public boolean isCompatible() {
            return !fipsOnly;
        }
    }
}
