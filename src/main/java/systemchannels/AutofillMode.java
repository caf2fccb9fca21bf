/*
 * The constructor stores each name with a "TextInputType." prefix in front. fromName scans every
 * constant for an exact, case-sensitive match against that prefixed name.
 */
package systemchannels;

/** The keyboard types a text field asks for, by their names on the text input channel. */
public enum AutofillMode {
    TEXT("text"), DATETIME("datetime"), NAME("name"), ADDRESS("address"), NUMBER("number"), PHONE("phone"),
    MULTILINE("multiline"), EMAIL_ADDRESS("emailAddress"), URL("url"), VISIBLE_PASSWORD("visiblePassword"),
    NONE("none"), WEB_SEARCH("webSearch"), TWITTER("twitter");

    private final String encodedName;

    AutofillMode(String encodedName) {
        this.encodedName = "TextInputType." + encodedName;
    }

    /**
     * For example, "TextInputType.emailAddress" gives EMAIL_ADDRESS. A bare "emailAddress", a null
     * name or an unknown name matches nothing and throws NoSuchFieldException.
     */
    public static AutofillMode fromName(String name) throws NoSuchFieldException {
        for (AutofillMode mode : values()) {
            if (mode.encodedName.equals(name)) {
                return mode;
            }
        }
        throw new NoSuchFieldException("No such TextInputType: " + name);
    }
}
