// Stand-in for Flutter's accessibility channel delegate: holds the accessibility bridge.
package io.flutter.view;

public final class a_2 {
    public final o_2 a;

    public a_2(o_2 a) {
        this.a = a;
    }
}
