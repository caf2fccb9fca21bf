/*
 * A static EnumMap translates proto output prefix types into AesSivVariant values; the static
 * initializer fills it once when the class loads.
 */
package daead;

import java.util.EnumMap;
import java.util.Map;

import com.google.crypto.tink.proto.OutputPrefixType;

public final class AesSivConversions {
    public static final Map<OutputPrefixType, AesSivVariant> VARIANTS = new EnumMap<>(OutputPrefixType.class);

    static {
        VARIANTS.put(OutputPrefixType.TINK, AesSivVariant.TINK);
        VARIANTS.put(OutputPrefixType.CRUNCHY, AesSivVariant.CRUNCHY);
        // LEGACY shares CRUNCHY's variant, and get returns null for any prefix type that is not
        // put here.
        VARIANTS.put(OutputPrefixType.LEGACY, AesSivVariant.CRUNCHY);
        VARIANTS.put(OutputPrefixType.RAW, AesSivVariant.NO_PREFIX);
    }
}
