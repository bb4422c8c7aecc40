/*
 * Gives one shared instance that wraps a private SharedPreferences file holding the colour
 * picker's state.
 */
package app.remoteconfig.colorpicker.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The colour picker's own preferences, where the sliders' positions are kept by preference name.
 */
public class ColorPickerPreferenceManager {
    public static ColorPickerPreferenceManager instance;
    public final SharedPreferences sharedPreferences;

    public ColorPickerPreferenceManager(Context context) {
        sharedPreferences = context.getSharedPreferences("com.teldarel.myicons.colorpicker", Context.MODE_PRIVATE);
    }

    public static synchronized ColorPickerPreferenceManager getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, so the instance holds no activity; the context
            // passed on any later call is ignored.
            instance = new ColorPickerPreferenceManager(context.getApplicationContext());
        }
        return instance;
    }
}
