/*
 * Keeps the system activity for app-click callbacks but overrides no methods itself.
 */
package app.ui.listener;

import com.teldarel.myicons.activity.SystemActivity;

public class SystemActivityListener implements SystemActivity.AppAdapter.OnAppClickListener {
    public final SystemActivity activity;

    public SystemActivityListener(SystemActivity activity) {
        this.activity = activity;
    }

}
