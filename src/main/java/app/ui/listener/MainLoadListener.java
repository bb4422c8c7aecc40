/*
 * Receives the outcome of a selection. Cancelling closes the main activity. A non-empty result
 * stores its first item on the activity, decodes that item's f field as a file path into the
 * static selectedBitmap, and loads the same path into the customize image view with Glide.
 */
package app.ui.listener;

import android.graphics.BitmapFactory;
import android.util.Log;

import com.bumptech.glide.Glide;
import c.e.a.a.p1.a_2;
import c.e.a.a.r1.g;

import com.teldarel.myicons.activity.MainActivity;

import java.util.List;
import java.util.Objects;

public class MainLoadListener implements g<a_2> {
    public final MainActivity activity;

    public MainLoadListener(MainActivity activity) {
        this.activity = activity;
    }

    // 取消选择时关闭页面
    @Override
    public void a() {
        activity.finish();

    }

    // 选择完成后显示第一张图片
    @Override
    public void b(List<a_2> results) {
        // Null or empty lists are ignored, and only the first item is used even when several are
        // returned.
        if (results != null && results.size() != 0) {
            activity.selectedMedia = results.get(0);

            Log.e("MainActivity", "路径" + activity.selectedMedia.f);
            // decodeFile returns null when the file cannot be decoded, so selectedBitmap may end
            // up null.
            MainActivity.selectedBitmap = BitmapFactory.decodeFile(activity.selectedMedia.f);

            Objects.requireNonNull(activity,
                    "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
            Glide.with(activity).load(activity.selectedMedia.f).into(activity.customizeImage);
        }

    }
}
