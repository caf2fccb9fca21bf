/*
 * Checks TaskDispatcher.parseKey on each supported key type. Every case builds a Tink proto key
 * and serializes it with a type URL, an output prefix and an id, then parses it with a dispatcher
 * kind. The tests check the parsed sizes, variants and key bytes. They also check that wrong URLs,
 * malformed bytes, nonzero versions, bad sizes, unknown prefixes and unknown hashes are rejected
 * with the exception types and messages the tests require.
 */
package app.dispatch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import aead.AesCtrHmacAeadParameters;
import aead.AesEaxParameters;
import aead.AesGcmParameters;
import aead.AesGcmSivParameters;
import aead.Variant;
import com.google.crypto.tink.proto.AesCtrHmacAeadKey;
import com.google.crypto.tink.proto.AesCtrKey;
import com.google.crypto.tink.proto.AesEaxKey;
import com.google.crypto.tink.proto.AesEaxParams;
import com.google.crypto.tink.proto.AesGcmKey;
import com.google.crypto.tink.proto.AesGcmSivKey;
import com.google.crypto.tink.proto.AesSivKey;
import com.google.crypto.tink.proto.ChaCha20Poly1305Key;
import com.google.crypto.tink.proto.HashType;
import com.google.crypto.tink.proto.HmacKey;
import com.google.crypto.tink.proto.HmacParams;
import com.google.crypto.tink.proto.OutputPrefixType;
import com.google.crypto.tink.proto.XChaCha20Poly1305Key;
import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.MessageLite;
import daead.AesSivParameters;
import daead.AesSivVariant;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import keys.Key;
import org.junit.Test;
import serialization.ProtoKeySerialization;

public class KeyParsingTest {
    /**
     * The prefix shared by every type URL; each test appends a key type name.
     */
    static final String URL = "type.googleapis.com/google.crypto.tink.";

    /**
     * Fills the bytes with 0, 1, 2 and so on, so a compared key catches reordering or truncation;
     * bytes(3) is {0, 1, 2}. The sizes used here stay under 128, so no byte wraps.
     */
    static ByteString bytes(int size) {
        byte[] value = new byte[size];
        for (int i = 0; i < size; i++) {
            value[i] = (byte) i;
        }
        return ByteString.copyFrom(value);
    }

    /**
     * Builds an AES-CTR key and an HMAC-SHA256 key as one message. Each of the three sizes can be
     * made bad on its own.
     */
    static AesCtrHmacAeadKey ctrHmac(int aesSize, int hmacSize, int tagSize) {
        return AesCtrHmacAeadKey.newBuilder()
                .setAesCtrKey(AesCtrKey.newBuilder().setKeyValue(bytes(aesSize)))
                .setHmacKey(HmacKey.newBuilder().setKeyValue(bytes(hmacSize))
                        .setParams(HmacParams.newBuilder().setHash(HashType.SHA256).setTagSize(tagSize)))
                .build();
    }

    /**
     * Parses with a new dispatcher of the given kind, joining URL and type into the type URL.
     */
    static Key parse(int kind, String type, MessageLite proto, OutputPrefixType prefix, Integer id) throws GeneralSecurityException {
        return new TaskDispatcher(kind).parseKey(new ProtoKeySerialization(URL + type, proto.toByteString(), prefix, id));
    }

    @Test
    public void parsesEachKeyType() throws Exception {
        Key ctr = parse(11, "AesCtrHmacAeadKey", ctrHmac(32, 32, 16), OutputPrefixType.RAW, null);
        AesCtrHmacAeadParameters ctrParams = (AesCtrHmacAeadParameters) ctr.parameters;
        assertEquals(32, ctrParams.aesKeySize);
        assertEquals(16, ctrParams.tagSize);
        assertEquals(AesCtrHmacAeadParameters.HashType.SHA256, ctrParams.hashType);
        // A RAW prefix maps to Variant.NO_PREFIX, and it goes with a null id.
        assertEquals(Variant.NO_PREFIX, ctrParams.variant);
        // The HMAC key bytes come through unchanged.
        assertArrayEquals(bytes(32).toByteArray(), ctr.hmacKeyBytes.bytes);

        // A CRUNCHY prefix with id 7, on a 16-byte EAX key with a 12-byte IV.
        Key eax = parse(12, "AesEaxKey", AesEaxKey.newBuilder().setKeyValue(bytes(16))
                .setParams(AesEaxParams.newBuilder().setIvSize(12)).build(), OutputPrefixType.CRUNCHY, 7);
        AesEaxParameters eaxParams = (AesEaxParameters) eax.parameters;
        assertEquals(12, eaxParams.ivSize);
        // The proto sets no tag size, yet the parser reports 16.
        assertEquals(16, eaxParams.tagSize);
        assertEquals(Variant.CRUNCHY, eaxParams.variant);

        // A LEGACY prefix on a 24-byte AES-GCM key.
        Key gcm = parse(13, "AesGcmKey", AesGcmKey.newBuilder().setKeyValue(bytes(24)).build(), OutputPrefixType.LEGACY, 7);
        AesGcmParameters gcmParams = (AesGcmParameters) gcm.parameters;
        assertEquals(24, gcmParams.keySize);
        assertEquals(12, gcmParams.ivSize);
        // LEGACY maps to the same Variant.CRUNCHY as a CRUNCHY prefix, and the IV size of 12 is
        // filled in though the proto sets none.
        assertEquals(Variant.CRUNCHY, gcmParams.variant);
        assertArrayEquals(bytes(24).toByteArray(), gcm.keyBytes.bytes);

        Key siv = parse(14, "AesGcmSivKey", AesGcmSivKey.newBuilder().setKeyValue(bytes(32)).build(), OutputPrefixType.RAW, null);
        // A 32-byte AES-GCM-SIV key is accepted, while a 24-byte one is rejected further down.
        assertEquals(32, ((AesGcmSivParameters) siv.parameters).keySize);

        Key chacha = parse(15, "ChaCha20Poly1305Key", ChaCha20Poly1305Key.newBuilder().setKeyValue(bytes(32)).build(), OutputPrefixType.RAW, null);
        // For ChaCha20-Poly1305, the key's parameters are expected to equal the Variant itself.
        assertEquals(Variant.NO_PREFIX, chacha.parameters);
        assertArrayEquals(bytes(32).toByteArray(), chacha.keyBytes.bytes);

        Key xchacha = parse(16, "XChaCha20Poly1305Key", XChaCha20Poly1305Key.newBuilder().setKeyValue(bytes(32)).build(), OutputPrefixType.TINK, 9);
        // A TINK prefix maps to Variant.TINK.
        assertEquals(Variant.TINK, xchacha.parameters);

        // AES-SIV uses its own variant enum, AesSivVariant, for which LEGACY also becomes CRUNCHY.
        Key aesSiv = parse(0, "AesSivKey", AesSivKey.newBuilder().setKeyValue(bytes(64)).build(), OutputPrefixType.LEGACY, 7);
        AesSivParameters aesSivParams = (AesSivParameters) aesSiv.parameters;
        assertEquals(64, aesSivParams.keySize);
        assertEquals(AesSivVariant.CRUNCHY, aesSivParams.variant);
    }

    @Test
    public void tinkPrefixKeepsTheIdRequirement() throws Exception {
        // The id 1234 given with a TINK prefix is kept unchanged as the key's id requirement.
        Key key = parse(13, "AesGcmKey", AesGcmKey.newBuilder().setKeyValue(bytes(16)).build(), OutputPrefixType.TINK, 1234);
        assertEquals(Integer.valueOf(1234), key.idRequirement);
        assertEquals(Variant.TINK, ((AesGcmParameters) key.parameters).variant);
    }

    @Test
    public void rejectsWrongTypeUrlMalformedBytesAndVersion() {
        AesGcmKey gcm = AesGcmKey.newBuilder().setKeyValue(bytes(16)).build();
        // Parsing AES-GCM bytes under an EAX type URL throws IllegalArgumentException rather than
        // GeneralSecurityException, so callers catching only the latter miss it.
        assertThrows(IllegalArgumentException.class, () -> parse(13, "AesEaxKey", gcm, OutputPrefixType.RAW, null));
        // Bytes that do not parse as an AesGcmKey fail with a GeneralSecurityException.
        GeneralSecurityException malformed = assertThrows(GeneralSecurityException.class, () -> new TaskDispatcher(13).parseKey(
                new ProtoKeySerialization(URL + "AesGcmKey", ByteString.copyFrom(new byte[] {10, 100, 1}), OutputPrefixType.RAW, null)));
        // The failure carries no cause.
        assertNull(malformed.getCause());
        // Only version 0 is accepted; version 1 fails with this exact message.
        GeneralSecurityException version = assertThrows(GeneralSecurityException.class,
                () -> parse(13, "AesGcmKey", gcm.toBuilder().setVersion(1).build(), OutputPrefixType.RAW, null));
        assertEquals("Only version 0 keys are accepted", version.getMessage());
    }

    @Test
    public void rejectsBadSizes() {
        // An AES key of 20 bytes is rejected as an invalid algorithm parameter.
        assertThrows(InvalidAlgorithmParameterException.class, () -> parse(11, "AesCtrHmacAeadKey", ctrHmac(20, 32, 16), OutputPrefixType.RAW, null));
        // An HMAC key of 15 bytes is rejected the same way.
        assertThrows(InvalidAlgorithmParameterException.class, () -> parse(11, "AesCtrHmacAeadKey", ctrHmac(16, 15, 16), OutputPrefixType.RAW, null));
        // Here only the tag size is changed, down to 9.
        GeneralSecurityException tag = assertThrows(GeneralSecurityException.class,
                () -> parse(11, "AesCtrHmacAeadKey", ctrHmac(16, 16, 9), OutputPrefixType.RAW, null));
        // The message states the bad tag size and the minimum of 10.
        assertEquals("Invalid tag size in bytes 9; must be at least 10 bytes", tag.getMessage());
        // A 24-byte AES-GCM-SIV key is rejected.
        assertThrows(InvalidAlgorithmParameterException.class,
                () -> parse(14, "AesGcmSivKey", AesGcmSivKey.newBuilder().setKeyValue(bytes(24)).build(), OutputPrefixType.RAW, null));
        // A 24-byte AES-SIV key is rejected, while 64 bytes parsed above.
        assertThrows(InvalidAlgorithmParameterException.class,
                () -> parse(0, "AesSivKey", AesSivKey.newBuilder().setKeyValue(bytes(24)).build(), OutputPrefixType.RAW, null));
    }

    @Test
    public void rejectsUnknownOutputPrefixAndHash() {
        // Both parsers report an unknown prefix with the same message, so the test shares the
        // expected text.
        String expected = "Unable to parse OutputPrefixType: 0";
        assertEquals(expected, assertThrows(GeneralSecurityException.class, () -> parse(13, "AesGcmKey",
                AesGcmKey.newBuilder().setKeyValue(bytes(16)).build(), OutputPrefixType.UNKNOWN_PREFIX, null)).getMessage());
        assertEquals(expected, assertThrows(GeneralSecurityException.class, () -> parse(0, "AesSivKey",
                AesSivKey.newBuilder().setKeyValue(bytes(32)).build(), OutputPrefixType.UNKNOWN_PREFIX, null)).getMessage());
        // Only the hash differs from ctrHmac(16, 16, 16): it becomes UNKNOWN_HASH.
        AesCtrHmacAeadKey unknownHash = ctrHmac(16, 16, 16).toBuilder().setHmacKey(HmacKey.newBuilder().setKeyValue(bytes(16))
                .setParams(HmacParams.newBuilder().setHash(HashType.UNKNOWN_HASH).setTagSize(16))).build();
        // Any GeneralSecurityException subtype satisfies this check.
        assertThrows(GeneralSecurityException.class, () -> parse(11, "AesCtrHmacAeadKey", unknownHash, OutputPrefixType.RAW, null));
    }
}
