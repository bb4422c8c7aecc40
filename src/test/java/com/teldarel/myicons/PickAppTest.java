/*
 * Covers choosing an installed app as the shortcut target. install() registers a fake package with
 * Robolectric's package manager, and names() reads the labels the system screen's adapter
 * currently holds. The main test lists user apps, filters them by search text, picks one and
 * returns the result intent to the main screen, which must then show that app's icon and name. The
 * second test checks that a search restored after recreation still filters once the list has
 * loaded.
 */
package com.teldarel.myicons;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;

import app.model.AppInfo;

import com.teldarel.myicons.activity.MainActivity;
import com.teldarel.myicons.activity.SystemActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class PickAppTest extends AppTest {

    /**
     * nonLocalizedLabel supplies the label directly, so no string resource is needed; flags lets a
     * caller mark a package FLAG_SYSTEM, which the list is expected to leave out.
     */
    static void install(String packageName, String label, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /**
     * Reads the adapter's current list, so the result reflects whatever filter applies when it is
     * called.
     */
    static List<String> names(SystemActivity activity) {
        List<String> names = new ArrayList<>();
        for (AppInfo app : activity.adapter.apps) {
            names.add(app.appName);
        }
        return names;
    }

    @Test
    public void pickedAppComesBackToTheMainScreen() {
        install("com.example.calculator", "Calculator", 0);
        install("com.example.camera", "Camera", 0);
        install("com.example.settings", "Settings", ApplicationInfo.FLAG_SYSTEM);
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.system_image).performClick();
        // The request intent is kept so that the same intent can carry the result back to main
        // later.
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(SystemActivity.class.getName(), request.getComponent().getClassName());

        // The screen is started on its own, and 200 ms are allowed to pass before its app list is
        // read.
        SystemActivity system = start(SystemActivity.class);
        later(200);
        assertEquals(4, ((GridLayoutManager) system.recyclerView.getLayoutManager()).getSpanCount());
        List<String> all = names(system);
        // Other installed packages may also appear, so only the presence of the two user apps and
        // the absence of the system app are checked.
        assertTrue(all.contains("Calculator") && all.contains("Camera") && !all.contains("Settings"));

        // Filtering ignores case: "CAL" matches Calculator but not Camera.
        system.searchEdit.setText("CAL");
        assertEquals(List.of("Calculator"), names(system));
        // A query with no match shows a toast and empties the list.
        system.searchEdit.setText("zzz");
        assertEquals("Sorry We can find app named 'zzz' !", ShadowToast.getTextOfLatestToast());
        assertTrue(names(system).isEmpty());
        // Text made only of spaces counts as empty: a toast warns and the full list returns, equal
        // in content and order to the earlier snapshot.
        system.searchEdit.setText("  ");
        assertEquals("Should not be empty!", ShadowToast.getTextOfLatestToast());
        assertEquals(all, names(system));
        system.clearButton.performClick();
        assertEquals("", system.searchEdit.getText().toString());

        system.searchEdit.setText("cal");
        // The RecyclerView is measured and laid out by hand, here at 320x480, so that a view
        // holder exists at position 0 to be clicked.
        system.recyclerView.measure(0, 0);
        system.recyclerView.layout(0, 0, 320, 480);
        system.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(system.isFinishing());
        // Clicking an item finishes the screen with result code 101 and puts the app's name and
        // package in the extras.
        assertEquals(101, shadowOf(system).getResultCode());
        Intent result = shadowOf(system).getResultIntent();
        assertEquals("Calculator", result.getStringExtra("appName"));
        assertEquals("com.example.calculator", result.getStringExtra("packageName"));

        // Main receives that intent for the same request, so the customize image goes back to the
        // main_show mipmap, the hint becomes the app name and the system image shows the chosen
        // icon.
        shadowOf(main).receiveResult(request, 101, result);
        ImageView customize = main.findViewById(R.id.customize_image);
        assertEquals(R.mipmap.main_show, shadowOf(customize.getDrawable()).getCreatedFromResId());
        assertEquals("Calculator", main.editText.getHint().toString());
        Bitmap shown = ((BitmapDrawable) main.systemImage.getDrawable()).getBitmap();
        // Identity, not equality: the displayed bitmap must be the very object held in the static
        // MainActivity.selectedBitmap, and its size must match the system screen's iconBitmap.
        assertTrue(shown == MainActivity.selectedBitmap);
        assertNotNull(shown);
        assertArrayEquals(new int[]{system.iconBitmap.getWidth(), system.iconBitmap.getHeight()},
                new int[]{shown.getWidth(), shown.getHeight()});
    }

    @Test
    public void searchRestoredBeforeTheListLoadsStillFilters() {
        install("com.example.calculator", "Calculator", 0);
        install("com.example.camera", "Camera", 0);
        ActivityController<SystemActivity> screen = Robolectric.buildActivity(SystemActivity.class).setup();
        later(200);
        screen.get().searchEdit.setText("cal");
        // recreate() rebuilds the activity and restores the typed text before the new list has
        // loaded; after another 200 ms the filter must still apply to the loaded list.
        screen.recreate();
        later(200);
        assertEquals(List.of("Calculator"), names(screen.get()));
    }
}
