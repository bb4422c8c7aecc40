package com.teldarel.myicons.base;

import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of every screen: a full-screen window, a click listener the screens override, and the
 * platform's Back for screens that handle Back themselves.
 */
public class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    public final BackDispatcher backDispatcher = new BackDispatcher();

    /**
     * Hides the status bar so the screen fills the whole display.
     */
    public void initWindow() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Runs the default Back, which finishes the screen, even where a subclass overrides
     * onBackPressed.
     */
    public class BackDispatcher {
        public void dispatchBack() {
            BaseActivity.super.onBackPressed();
        }
    }
}
