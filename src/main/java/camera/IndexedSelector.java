/*
 * Remembers the last chosen index, which is -1 until select is first called.
 */
package camera;

public final class IndexedSelector {
    public int selected = -1;

    public void select(int index) {
        selected = index;
    }
}
