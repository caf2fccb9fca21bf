/*
 * Two static converters turn proto enum values into this package's Variant and HashType and throw
 * GeneralSecurityException for values with no counterpart; the other Conversions classes inherit
 * both unchanged.
 */
package aead;

import java.security.GeneralSecurityException;

import com.google.crypto.tink.proto.OutputPrefixType;

/** Maps the proto enums of a stored AEAD key to its parameters. */
public class AesCtrHmacConversions {
    public static Variant toVariant(OutputPrefixType prefix) throws GeneralSecurityException {
        switch (prefix) {
            case TINK:
                return Variant.TINK;
            case CRUNCHY:
            case LEGACY:
                // LEGACY collapses into CRUNCHY, so the two cannot be told apart after conversion.
                return Variant.CRUNCHY;
            case RAW:
                return Variant.NO_PREFIX;
            default:
                // Every constant not listed above lands here, and the message carries its proto
                // number.
                throw new GeneralSecurityException("Unable to parse OutputPrefixType: " + prefix.getNumber());
        }
    }

    public static AesCtrHmacAeadParameters.HashType toHashType(com.google.crypto.tink.proto.HashType hash) throws GeneralSecurityException {
        try {
            // Conversion goes by constant name, so only SHA1 through SHA512 succeed; any other
            // proto constant makes valueOf throw, and that is rethrown as
            // GeneralSecurityException.
            return AesCtrHmacAeadParameters.HashType.valueOf(hash.name());
        } catch (IllegalArgumentException e) {
            throw new GeneralSecurityException("Unable to parse HashType: " + hash.name());
        }
    }
}
