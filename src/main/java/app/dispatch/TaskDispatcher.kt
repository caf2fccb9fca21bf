/*
 * Gathers many unrelated callback implementations into one class, where the integer kind fixed at
 * construction picks the branch that most callbacks run. The callbacks cover extractor factories,
 * a camera surface provider, component factories, a payload-encoding transform, platform message
 * handlers, key parsers, settings continuations and an AES-CMAC constructor. The key-parsing
 * branches share one pipeline: check the serialization's type URL, decode its protobuf value with
 * an empty extension registry, demand version 0, validate sizes, then build parameters and a key
 * object from secret bytes copied out of the proto. The instance holds no mutable state. The only
 * shared state it touches is the lazily created LibraryRegistry singleton, and attachSurface and
 * createCmac ignore kind entirely.
 */
package app.dispatch

import aead.AesCtrHmacAeadParameters
import aead.AesCtrHmacConversions
import aead.AesEaxConversions
import aead.AesEaxParameters
import aead.AesGcmConversions
import aead.AesGcmParameters
import aead.AesGcmSivConversions
import aead.AesGcmSivParameters
import aead.ChaCha20Poly1305Conversions
import aead.ChaCha20Poly1305Key
import aead.Variant
import aead.XChaCha20Poly1305Conversions
import aead.XChaCha20Poly1305Key

import android.graphics.SurfaceTexture
import android.view.Surface

import camera.AesKeyBuilder
import camera.SurfaceProvider
import camera.SurfaceRequest

import camerax.AnalysisImageWrapper

import replies.ChannelResult

import com.google.crypto.tink.shaded.protobuf.ByteString
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException
import com.google.firebase.installations.FirebaseInstallationsRegistrar

import components.ComponentContainer
import components.ComponentFactory
import components.ComponentKey

import daead.AesSivConversions
import daead.AesSivParameters
import daead.AesSivVariant

import extractor.Extractor
import extractor.ExtractorFactory

import fallback.DefaultExtractor

import formats.FormatLists

import functions.Transform

import keys.Key
import keys.SecretKeyAccess

import libraries.LibraryEntry
import libraries.LibraryPublisher
import libraries.LibraryRegistry

import lists.Lists

import mac.AesCmacKey

import macsubtle.AesCmac

import media.ConfiguredExtractor
import media.TrackEntry

import messaging.MessageHandler

import params.ParametersBuilder

import proto.AesCtrHmacAeadKeyProto
import proto.AesEaxKeyProto
import proto.AesGcmKeyProto
import proto.AesGcmSivKeyProto
import proto.AesSivKeyProto
import proto.ChaCha20Poly1305KeyProto
import proto.OutputPrefixType
import proto.XChaCha20Poly1305KeyProto

import reporting.Payload

import results.MissingImplementationError
import results.Results

import secondary.SecondaryExtractor

import secrets.SecretBytes

import serialization.KeyParser
import serialization.PrimitiveConstructor
import serialization.ProtoKeySerialization

import settings.SettingsSnapshot
import settings.SettingsUpdate

import support.AesCtrHmacAeadKeyBuilder
import support.EncoderHolder

import surfaces.SurfaceCleanup

import tasks.Continuation
import tasks.ResultTask
import tasks.SuccessContinuation
import tasks.Task

import taskutil.TaskResults

import util.DirectExecutor
import util.ErrorWrapper
import util.Failures

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.security.GeneralSecurityException
import java.security.InvalidAlgorithmParameterException

/**
 * Implements several unrelated callbacks in one class; [kind] selects the behaviour of most of them.
 */
class TaskDispatcher(val kind: Int) : ExtractorFactory, SurfaceProvider, ComponentFactory, Transform, KeyParser, Continuation, MessageHandler, SuccessContinuation, PrimitiveConstructor {

    constructor(source: Any?, kind: Int) : this(kind)

    /**
     * Backs each surface request with a fresh SurfaceTexture sized to the requested resolution. A
     * Surface built on that texture goes back to the request, together with a cleanup object that
     * receives both the Surface and the texture.
     */
    override fun attachSurface(t: SurfaceRequest) {
        val st = SurfaceTexture(0)
        st.setDefaultBufferSize(t.resolution.width, t.resolution.height)
        // Detaches the new texture from any GL context, so a consumer can later attach it to a
        // context of its own.
        st.detachFromGLContext()
        val surface = Surface(st)
        // The cleanup object is built with both the Surface and the SurfaceTexture, so whatever it
        // releases covers the pair created above.
        t.provideSurface(surface, DirectExecutor.get(), SurfaceCleanup(surface, 2, st))
    }

    /**
     * Kind 19 serializes a Payload into a byte array. Every other kind casts the input to a
     * nullable TrackEntry and returns it as is, so a non-null input of another type throws
     * ClassCastException.
     */
    override fun apply(i: Any?): Any? {
        when (kind) {
            19 -> {
                val payload = i as Payload
                val encoder = EncoderHolder.encoder
                val stream = ByteArrayOutputStream()
                try {
                    encoder.encode(stream, payload)
                } catch (e: IOException) {
                }
                // Returns the bytes the encoder wrote into the in-memory stream.
                return stream.toByteArray()
            }
            else -> return i as TrackEntry?
        }
    }

    /**
     * Each branch sends exactly one reply on the ChannelResult, either a result list or a wrapped
     * error. Casts on the arguments run before the reply, so a malformed argument list throws
     * instead of replying.
     */
    override fun onMessage(c: Any?, r: ChannelResult) {
        when (kind) {
            5 -> {
                val args = c as List<Any?>
                // The first argument must be an AnalysisImageWrapper, or the cast throws before
                // any reply is sent.
                val image = args[0] as AnalysisImageWrapper
                // The second argument may arrive as Int or Long.
                val numberArg = args[1].let { if (it is Int) it.toLong() else it as Long }
                // The failure is built here, not caught from a real conversion. The reply then
                // depends only on whether Results extracts its exception: if it does, the reply is
                // the wrapped error, otherwise a one-element list holding null.
                val error = Results.exceptionOrNull(Failures.of(Exception("BGRA 8888 conversion not implemented on Android")))
                if (error != null) {
                    r.reply(ErrorWrapper.wrap(error))
                } else {
                    r.reply(Lists.of(null))
                }
            }
            6 -> {
                val args = c as List<Any?>
                // The first argument must be a list of strings. After that cast, the branch always
                // replies with the wrapped "Not implemented on Android" error.
                val names = args[0] as List<String>
                try {
                    throw Exception("Not implemented on Android")
                } catch (e: Throwable) {
                    r.reply(ErrorWrapper.wrap(e))
                }
            }
            7 -> {
                // Replies with a one-element list holding null. The catch turns any failure while
                // building that list into an error reply, so the caller still gets an answer.
                val wrapped = try { Lists.of(null) } catch (e: Throwable) { ErrorWrapper.wrap(e) }
                r.reply(wrapped)
            }
            // Kinds 8 and 9 behave the same: each replies with a wrapped
            // MissingImplementationError.
            8 -> try { throw MissingImplementationError() } catch (e: Throwable) { r.reply(ErrorWrapper.wrap(e)) }
            9 -> try { throw MissingImplementationError() } catch (e: Throwable) { r.reply(ErrorWrapper.wrap(e)) }
            else -> {
                // Every kind not listed above replies with a one-element list holding true, with
                // the same catch-to-error fallback as kind 7.
                val wrapped = try { Lists.of(true) } catch (e: Throwable) { ErrorWrapper.wrap(e) }
                r.reply(wrapped)
            }
        }
    }

    /**
     * Kinds 11 to 16 and the fallback branch each parse one key type. A type URL mismatch throws
     * IllegalArgumentException, while a protobuf decoding failure, a non-zero version or an
     * invalid size throws GeneralSecurityException or its subclass
     * InvalidAlgorithmParameterException. The key's output prefix always picks the variant, and
     * its idRequirement, which may be null, is passed through unchanged.
     */
    @Throws(GeneralSecurityException::class)
    override fun parseKey(key: ProtoKeySerialization): Key {
        return when (kind) {
        11 -> {
            val ctx = SecretKeyAccess.INSTANCE
            val typeUrl = "type.googleapis.com/google.crypto.tink.AesCtrHmacAeadKey"
            if ((key.typeUrl as String) != typeUrl) {
                throw IllegalArgumentException("Wrong type URL in call to AesCtrHmacAeadProtoSerialization.parseKey")
            }
            try {
                val proto = AesCtrHmacAeadKeyProto.parseFrom(key.value as ByteString?, ExtensionRegistryLite.getEmptyRegistry())
                if (proto.version != 0) {
                    throw GeneralSecurityException("Only version 0 keys are accepted")
                }
                val builder = ParametersBuilder(3, false)
                // Resets every builder field, and sets the variant to DEFAULT, before the
                // validated values are filled in one by one.
                builder.aesKeySize = null; builder.hmacKeySize = null; builder.tagSize = null; builder.hashType = null
                builder.variant = Variant.DEFAULT
                val aesSize = proto.aesCtrKey.keyValue.size()
                // Accepts only AES key lengths of 16, 24 or 32 bytes. A 20-byte key is rejected,
                // while a 24-byte key continues.
                if (aesSize != 16 && aesSize != 24 && aesSize != 32) {
                    throw InvalidAlgorithmParameterException(String.format("Invalid key size %d; only 16-byte, 24-byte and 32-byte AES keys are supported", aesSize))
                }
                builder.aesKeySize = aesSize
                val hmacSize = proto.hmacKey.keyValue.size()
                // The HMAC key has only a lower bound: 15 bytes is rejected, while 16 or 64 bytes
                // pass.
                if (hmacSize < 16) {
                    throw InvalidAlgorithmParameterException(String.format("Invalid key size in bytes %d; HMAC key must be at least 16 bytes", hmacSize))
                }
                builder.hmacKeySize = hmacSize
                val tagSize = proto.hmacKey.params.tagSize
                // The tag must be at least 10 bytes, so 9 fails and 16 passes. No upper bound is
                // checked here.
                if (tagSize < 10) {
                    throw GeneralSecurityException(String.format("Invalid tag size in bytes %d; must be at least 10 bytes", tagSize))
                }
                builder.tagSize = tagSize
                // The hash type comes from the proto's HMAC parameters, and the variant from the
                // serialization's output prefix.
                builder.hashType = AesCtrHmacConversions.toHashType(proto.hmacKey.params.hash)
                builder.variant = AesCtrHmacConversions.toVariant(key.outputPrefix as OutputPrefixType?)
                // Parameters are built first, so the key builder receives finished parameters
                // before the secret bytes and the id requirement are set.
                val params: AesCtrHmacAeadParameters = builder.buildAesCtrHmacAead()
                val keyBuilder = AesCtrHmacAeadKeyBuilder()
                keyBuilder.aesKeyBytes = null
                keyBuilder.hmacKeyBytes = null
                keyBuilder.idRequirement = null
                keyBuilder.parameters = params
                // Each secret is copied out of the proto's ByteString under the SecretKeyAccess
                // token.
                val aesKey = SecretBytes.copyFrom(proto.aesCtrKey.keyValue.toByteArray(), ctx)
                keyBuilder.aesKeyBytes = aesKey
                val hmacKey = SecretBytes.copyFrom(proto.hmacKey.keyValue.toByteArray(), ctx)
                keyBuilder.hmacKeyBytes = hmacKey
                keyBuilder.idRequirement = key.idRequirement as Int?
                return keyBuilder.build()
            } catch (e: InvalidProtocolBufferException) {
                // Any protobuf decoding error is replaced by a GeneralSecurityException with a
                // fixed message.
                throw GeneralSecurityException("Parsing AesCtrHmacAeadKey failed")
            }
        }
        // AES-EAX: accepts a 16, 24 or 32-byte key and an IV of 12 or 16 bytes. For example, a
        // 32-byte key with an 8-byte IV fails the IV check.
        12 -> {
            val ctx = SecretKeyAccess.INSTANCE
            val typeUrl = "type.googleapis.com/google.crypto.tink.AesEaxKey"
            if ((key.typeUrl as String) != typeUrl) {
                throw IllegalArgumentException("Wrong type URL in call to AesEaxParameters.parseParameters")
            }
            try {
                val proto = AesEaxKeyProto.parseFrom(key.value as ByteString?, ExtensionRegistryLite.getEmptyRegistry())
                if (proto.version != 0) {
                    throw GeneralSecurityException("Only version 0 keys are accepted")
                }
                if (proto.keyValue.size() != 16 && proto.keyValue.size() != 24 && proto.keyValue.size() != 32) {
                    throw InvalidAlgorithmParameterException(String.format("Invalid key size %d; only 16-byte, 24-byte and 32-byte AES keys are supported", proto.keyValue.size()))
                }
                if (proto.params.ivSize != 12 && proto.params.ivSize != 16) {
                    throw GeneralSecurityException(String.format("Invalid IV size in bytes %d; acceptable values have 12 or 16 bytes", proto.params.ivSize))
                }
                val variant = AesEaxConversions.toVariant(key.outputPrefix as OutputPrefixType?)
                // Parameters are built from the proto's key size and IV size, a constant 16 and
                // the variant.
                val params = AesEaxParameters(proto.keyValue.size(), proto.params.ivSize, 16, variant)
                val entryBuilder = AesKeyBuilder(16)
                entryBuilder.keyBytes = null
                entryBuilder.idRequirement = null
                entryBuilder.parameters = params
                val aesKey = SecretBytes.copyFrom(proto.keyValue.toByteArray(), ctx)
                entryBuilder.keyBytes = aesKey
                entryBuilder.idRequirement = key.idRequirement as Int?
                return entryBuilder.buildAesEaxKey()
            } catch (e: InvalidProtocolBufferException) {
                throw GeneralSecurityException("Parsing AesEaxcKey failed")
            }
        }
        // AES-GCM accepts the same key sizes as EAX. No IV size is read from the proto, so the
        // parameters use the constants 12 and 16.
        13 -> {
            val ctx = SecretKeyAccess.INSTANCE
            val typeUrl = "type.googleapis.com/google.crypto.tink.AesGcmKey"
            if ((key.typeUrl as String) != typeUrl) {
                throw IllegalArgumentException("Wrong type URL in call to AesGcmParameters.parseParameters")
            }
            try {
                val proto = AesGcmKeyProto.parseFrom(key.value as ByteString?, ExtensionRegistryLite.getEmptyRegistry())
                if (proto.version != 0) {
                    throw GeneralSecurityException("Only version 0 keys are accepted")
                }
                if (proto.keyValue.size() != 16 && proto.keyValue.size() != 24 && proto.keyValue.size() != 32) {
                    throw InvalidAlgorithmParameterException(String.format("Invalid key size %d; only 16-byte, 24-byte and 32-byte AES keys are supported", proto.keyValue.size()))
                }
                val variant = AesGcmConversions.toVariant(key.outputPrefix as OutputPrefixType?)
                val params = AesGcmParameters(proto.keyValue.size(), 12, 16, variant)
                val entryBuilder = AesKeyBuilder(17)
                entryBuilder.keyBytes = null
                entryBuilder.idRequirement = null
                entryBuilder.parameters = params
                val aesKey = SecretBytes.copyFrom(proto.keyValue.toByteArray(), ctx)
                entryBuilder.keyBytes = aesKey
                entryBuilder.idRequirement = key.idRequirement as Int?
                return entryBuilder.buildAesGcmKey()
            } catch (e: InvalidProtocolBufferException) {
                throw GeneralSecurityException("Parsing AesGcmKey failed")
            }
        }
        // AES-GCM-SIV is stricter on key length: only 16 or 32 bytes, so a 24-byte key that GCM
        // accepts is rejected here.
        14 -> {
            val ctx = SecretKeyAccess.INSTANCE
            val typeUrl = "type.googleapis.com/google.crypto.tink.AesGcmSivKey"
            if ((key.typeUrl as String) != typeUrl) {
                throw IllegalArgumentException("Wrong type URL in call to AesGcmSivParameters.parseParameters")
            }
            try {
                val proto = AesGcmSivKeyProto.parseFrom(key.value as ByteString?, ExtensionRegistryLite.getEmptyRegistry())
                if (proto.version != 0) {
                    throw GeneralSecurityException("Only version 0 keys are accepted")
                }
                if (proto.keyValue.size() != 16 && proto.keyValue.size() != 32) {
                    throw InvalidAlgorithmParameterException(String.format("Invalid key size %d; only 16-byte and 32-byte AES keys are supported", proto.keyValue.size()))
                }
                val variant = AesGcmSivConversions.toVariant(key.outputPrefix as OutputPrefixType?)
                val params = AesGcmSivParameters(proto.keyValue.size(), variant)
                val entryBuilder = AesKeyBuilder(18)
                entryBuilder.keyBytes = null
                entryBuilder.idRequirement = null
                entryBuilder.parameters = params
                val aesKey = SecretBytes.copyFrom(proto.keyValue.toByteArray(), ctx)
                entryBuilder.keyBytes = aesKey
                entryBuilder.idRequirement = key.idRequirement as Int?
                return entryBuilder.buildAesGcmSivKey()
            } catch (e: InvalidProtocolBufferException) {
                throw GeneralSecurityException("Parsing AesGcmSivKey failed")
            }
        }
        // ChaCha20-Poly1305 makes no key-size check in this branch. The variant, copied bytes and
        // id requirement go straight to ChaCha20Poly1305Key.create.
        15 -> {
            val ctx = SecretKeyAccess.INSTANCE
            val typeUrl = "type.googleapis.com/google.crypto.tink.ChaCha20Poly1305Key"
            if ((key.typeUrl as String) != typeUrl) {
                throw IllegalArgumentException("Wrong type URL in call to ChaCha20Poly1305Parameters.parseParameters")
            }
            try {
                val proto = ChaCha20Poly1305KeyProto.parseFrom(key.value as ByteString?, ExtensionRegistryLite.getEmptyRegistry())
                if (proto.version != 0) {
                    throw GeneralSecurityException("Only version 0 keys are accepted")
                }
                val variant = ChaCha20Poly1305Conversions.toVariant(key.outputPrefix as OutputPrefixType?)
                val keyBytes = SecretBytes.copyFrom(proto.keyValue.toByteArray(), ctx)
                return ChaCha20Poly1305Key.create(variant, keyBytes, key.idRequirement as Int?)
            } catch (e: InvalidProtocolBufferException) {
                throw GeneralSecurityException("Parsing ChaCha20Poly1305Key failed")
            }
        }
        // XChaCha20-Poly1305 follows the same path as kind 15, ending in
        // XChaCha20Poly1305Key.create.
        16 -> {
            val ctx = SecretKeyAccess.INSTANCE
            val typeUrl = "type.googleapis.com/google.crypto.tink.XChaCha20Poly1305Key"
            if ((key.typeUrl as String) != typeUrl) {
                throw IllegalArgumentException("Wrong type URL in call to XChaCha20Poly1305Parameters.parseParameters")
            }
            try {
                val proto = XChaCha20Poly1305KeyProto.parseFrom(key.value as ByteString?, ExtensionRegistryLite.getEmptyRegistry())
                if (proto.version != 0) {
                    throw GeneralSecurityException("Only version 0 keys are accepted")
                }
                val variant = XChaCha20Poly1305Conversions.toVariant(key.outputPrefix as OutputPrefixType?)
                val keyBytes = SecretBytes.copyFrom(proto.keyValue.toByteArray(), ctx)
                return XChaCha20Poly1305Key.create(variant, keyBytes, key.idRequirement as Int?)
            } catch (e: InvalidProtocolBufferException) {
                throw GeneralSecurityException("Parsing XChaCha20Poly1305Key failed")
            }
        }
        else -> {
            // Every remaining kind parses AES-SIV keys.
            val ctx = SecretKeyAccess.INSTANCE
            val typeUrl = "type.googleapis.com/google.crypto.tink.AesSivKey"
            if ((key.typeUrl as String) != typeUrl) {
                throw IllegalArgumentException("Wrong type URL in call to AesSivParameters.parseParameters")
            }
            try {
                val proto = AesSivKeyProto.parseFrom(key.value as ByteString?, ExtensionRegistryLite.getEmptyRegistry())
                if (proto.version != 0) {
                    throw GeneralSecurityException("Only version 0 keys are accepted")
                }
                // AES-SIV key lengths are 32, 48 or 64 bytes. A 16-byte key, valid for the other
                // AES branches, is rejected.
                if (proto.keyValue.size() != 32 && proto.keyValue.size() != 48 && proto.keyValue.size() != 64) {
                    throw InvalidAlgorithmParameterException(String.format("Invalid key size %d; only 32-byte, 48-byte and 64-byte AES-SIV keys are supported", proto.keyValue.size()))
                }
                val prefix = key.outputPrefix as OutputPrefixType?
                val variants = AesSivConversions.VARIANTS
                // The variant comes from the VARIANTS map, not a conversion helper. A prefix
                // missing from the map fails with its numeric value in the message.
                if (!variants.containsKey(prefix)) {
                    throw GeneralSecurityException("Unable to parse OutputPrefixType: " + prefix!!.number)
                }
                val variant = variants[prefix] as AesSivVariant?
                if (variant == null) {
                    throw GeneralSecurityException("Variant is not set")
                }
                val params = AesSivParameters(proto.keyValue.size(), variant)
                val entryBuilder = AesKeyBuilder(22)
                entryBuilder.keyBytes = null
                entryBuilder.idRequirement = null
                entryBuilder.parameters = params
                val aesKey = SecretBytes.copyFrom(proto.keyValue.toByteArray(), ctx)
                entryBuilder.keyBytes = aesKey
                entryBuilder.idRequirement = key.idRequirement as Int?
                return entryBuilder.buildAesSivKey()
            } catch (e: InvalidProtocolBufferException) {
                throw GeneralSecurityException("Parsing AesSivKey failed")
            }
        }

    } }

    /**
     * The AesCmac object is constructed before the FIPS policy check. A failure in the constructor
     * therefore surfaces first, and a constructed MAC is returned only when the policy reports
     * compatibility.
     */
    @Throws(GeneralSecurityException::class)
    override fun createCmac(cmac: Key?): Any? {
        val key = cmac as AesCmacKey?
        val mac = AesCmac(key)
        if (!AesCmac.fipsPolicy.isCompatible()) {
            throw GeneralSecurityException("Can not use AES-CMAC in FIPS-mode.")
        }
        return mac
    }

    /**
     * Each call returns a new one-element array holding a freshly constructed extractor for the
     * selected kind.
     */
    override fun createProviders(): Array<Extractor> {
        when (kind) {
            0 -> return arrayOf<Extractor>(PrimaryExtractor())
            1 -> return arrayOf<Extractor>(SecondaryExtractor())
            25 -> return arrayOf<Extractor>(ConfiguredExtractor(FormatLists.DEFAULT, 16))
            else -> return arrayOf<Extractor>(DefaultExtractor())
        }
    }

    /**
     * Ignores the task. Kind 17 yields 403, and every other kind yields -1.
     */
    override fun getSortOrder(t: Task?): Any? { when (kind) { 17 -> return 403; else -> return -1 } }

    /**
     * Kind 3 delegates to the installations registrar. Every other kind collects all LibraryEntry
     * components from the container and pairs them with the process-wide LibraryRegistry.
     */
    override fun createComponents(container: ComponentContainer): Any? {
        when (kind) {
            3 -> return FirebaseInstallationsRegistrar.createInstallations(container)
            else -> {
                val libraries = container.getAll(ComponentKey.of(LibraryEntry::class.java))
                // Lazily creates the shared registry with double-checked locking.
                var registry = LibraryRegistry.instance
                // The unlocked read skips the lock once the registry exists.
                if (registry == null) {
                    synchronized(LibraryRegistry::class.java) {
                        var current = LibraryRegistry.instance
                        if (current == null) {
                            current = LibraryRegistry()
                            // The registry receives an empty entries set before it is stored in
                            // instance.
                            current.entries = HashSet()
                            LibraryRegistry.instance = current
                        }
                        // Assigned inside the lock whether this thread created the registry or
                        // found one another thread had stored.
                        registry = current
                    }
                }
                return LibraryPublisher(libraries, registry)
            }
        }
    }

    /**
     * Both branches return an already completed task with a null result. The input is only cast,
     * so a value of the wrong type throws ClassCastException, and null passes.
     */
    override fun toTask(d: Any?): ResultTask {
        when (kind) {
            26 -> {
                val snapshot = d as SettingsSnapshot?
                return TaskResults.completed(null)
            }
            else -> {
                val update = d as SettingsUpdate?
                return TaskResults.completed(null)
            }
        }
    }
}
