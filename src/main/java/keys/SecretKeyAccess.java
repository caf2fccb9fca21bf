/*
 * Exposes one shared, stateless instance through INSTANCE.
 */
package keys;

public final class SecretKeyAccess {
    public static final SecretKeyAccess INSTANCE = new SecretKeyAccess();
}
