// Stand-in for the image picker's result listener (not served).
package c.e.a.a.r1;

import java.util.List;

public interface g<T> {
    /** The user left the picker without choosing. */
    void a();

    /** The chosen items. */
    void b(List<T> results);
}
