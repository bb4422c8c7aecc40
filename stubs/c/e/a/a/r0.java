// Stand-in for the image picker's entry point (not served): the activity or fragment that opens it.
package c.e.a.a;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;

public class r0 {
    public final WeakReference<Activity> a;
    public final WeakReference<Fragment> b;

    public r0(Activity activity) {
        this.a = new WeakReference<>(activity);
        this.b = null;
    }
}
