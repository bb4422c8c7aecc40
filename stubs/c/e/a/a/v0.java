// Stand-in for the image picker's animation resources (not served): the platform's fade.
package c.e.a.a;

public class v0 {
    public static final int picture_anim_fade_in = android.R.anim.fade_in;
}
