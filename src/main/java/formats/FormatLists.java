/*
 * Shares one immutable empty list as the default, so any attempt to add to it throws
 * UnsupportedOperationException.
 */
package formats;

import java.util.Collections;
import java.util.List;

public final class FormatLists {
    public static final List<Object> DEFAULT = Collections.emptyList();
}
