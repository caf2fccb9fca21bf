/*
 * Pairs an input target's type with its id; both are fixed once the target is created.
 */
package targets;

import io.flutter.plugin.editing.InputTargetType;

public final class InputTarget {
    public final InputTargetType type;
    public final int id;

    public InputTarget(InputTargetType type, int id) {
        this.type = type;
        this.id = id;
    }
}
