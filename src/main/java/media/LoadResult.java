/*
 * One shared DEFAULT instance of an otherwise empty class.
 */
package media;

public final class LoadResult {
    public static final LoadResult DEFAULT = new LoadResult();
}
