/*
 * Gives Tink's generated key protos names ending in Proto. Kotlin code can then use them without
 * full package names and keep them apart from other key types with similar names.
 */
package proto

typealias AesCtrHmacAeadKeyProto = com.google.crypto.tink.proto.AesCtrHmacAeadKey
typealias AesEaxKeyProto = com.google.crypto.tink.proto.AesEaxKey
typealias AesGcmKeyProto = com.google.crypto.tink.proto.AesGcmKey
typealias AesGcmSivKeyProto = com.google.crypto.tink.proto.AesGcmSivKey
typealias AesSivKeyProto = com.google.crypto.tink.proto.AesSivKey
typealias ChaCha20Poly1305KeyProto = com.google.crypto.tink.proto.ChaCha20Poly1305Key
typealias XChaCha20Poly1305KeyProto = com.google.crypto.tink.proto.XChaCha20Poly1305Key
typealias OutputPrefixType = com.google.crypto.tink.proto.OutputPrefixType
