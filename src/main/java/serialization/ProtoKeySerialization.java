/*
 * Holds a key in serialized form: its type URL, its proto-encoded bytes, its output prefix type
 * and its id requirement. The tests pass a null id with RAW and a number with TINK, CRUNCHY and
 * LEGACY.
 */
package serialization;

import com.google.crypto.tink.shaded.protobuf.ByteString;

import com.google.crypto.tink.proto.OutputPrefixType;

public final class ProtoKeySerialization {
    public final String typeUrl;
    public final ByteString value;
    public final OutputPrefixType outputPrefix;
    public final Integer idRequirement;

    public ProtoKeySerialization(String typeUrl, ByteString value, OutputPrefixType outputPrefix, Integer idRequirement) {
        this.typeUrl = typeUrl;
        this.value = value;
        this.outputPrefix = outputPrefix;
        this.idRequirement = idRequirement;
    }
}
