package targets;

import io.flutter.plugin.editing.h_2;

public final class InputTarget {
    public final h_2 type;
    public final int id;

    public InputTarget(h_2 type, int id) {
        this.type = type;
        this.id = id;
    }
}
