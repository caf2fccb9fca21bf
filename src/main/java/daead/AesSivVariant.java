/*
 * Three output-prefix modes, filled in from proto values by AesSivConversions.
 */
package daead;

public enum AesSivVariant { TINK, CRUNCHY, NO_PREFIX }
