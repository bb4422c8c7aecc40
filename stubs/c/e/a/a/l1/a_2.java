// Stand-in for the image picker's selection config (not served): the options MainActivity sets,
// and the engine, listener and animation shared by the picker's screens.
package c.e.a.a.l1;

import c.e.a.a.o1.c_2;
import c.e.a.a.r1.g;

public class a_2 {
    public static c_2 Z0;
    public static g<c.e.a.a.p1.a_2> a1;
    public static WindowAnimation Y0 = new WindowAnimation();

    public int mimeType;
    public int q, r, o, C, D;
    public boolean c_4, P, Z, U, a0, h0, R0;
    /** Camera only. */
    public boolean b;
    /** Custom camera. */
    public boolean M;
    /** WeChat style screen. */
    public boolean L;

    public static class WindowAnimation {
        /** The picker's enter animation. */
        public int a = android.R.anim.fade_in;
    }
}
