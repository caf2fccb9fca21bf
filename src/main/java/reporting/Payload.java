/*
 * An empty base type for payloads, with no state or behavior.
 */
package reporting;

public class Payload {
}
