// Stand-in for the image picker's request model (not served): a fresh selection config for one
// picker session.
package c.e.a.a;

import c.e.a.a.l1.a_2;

public class q0 {
    public final a_2 a;
    public final r0 b;

    public q0(r0 selector, int mimeType) {
        this.b = selector;
        this.a = new a_2();
        this.a.mimeType = mimeType;
    }
}
