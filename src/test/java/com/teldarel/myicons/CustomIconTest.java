/*
 * Exercises the icon editor: picking a colour on the wheel, shading it with the alpha and
 * brightness sliders, naming the icon, and handing the bitmap back to the main screen. The bitmap
 * travels through the static selectedBitmap and result code 201. touch sends one synthetic motion
 * event straight to a view, and later advances the main looper so posted work, such as debounced
 * colour updates, runs. The last test checks when the colour listener fires under the picker's
 * debounce and action mode.
 */
package com.teldarel.myicons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import app.dialog.CustomizeDialog;

import com.teldarel.myicons.activity.CustomizeActivity;
import com.teldarel.myicons.activity.MainActivity;
import com.teldarel.myicons.colorpicker.ActionMode;
import com.teldarel.myicons.colorpickerview.ColorPickerView;
import com.teldarel.myicons.colorpickerview.sliders.AlphaSlideBar;
import com.teldarel.myicons.colorpickerview.sliders.BrightnessSlideBar;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class CustomIconTest extends AppTest {

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Touches the wheel's rim on the right, where it is pure red. */
    static void pickRed(ColorPickerView picker, int action) {
        // The point lies 50 px outside the view; the red asserted by the tests shows the picker
        // takes it to the rim rather than ignoring it.
        touch(picker, action, picker.getWidth() + 50, picker.getHeight() / 2f);
    }

    static int previewColor(CustomizeActivity screen) {
        // (75, 75) is the centre of the 150-pixel preview bitmap checked in the first test.
        return ((BitmapDrawable) screen.iconView.getDrawable()).getBitmap().getPixel(75, 75);
    }

    @Test
    public void customIconIsFilledNamedAndHandedBack() {
        MainActivity main = start(MainActivity.class);
        main.customizeImage.performClick();
        click(dialog(CustomizeDialog.class), R.id.tv_customize);
        // The request intent is kept so that result 201 can be delivered back to the main screen
        // later.
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(CustomizeActivity.class.getName(), request.getComponent().getClassName());

        // Robolectric records the started activity but doesn't launch it, so the editor is built
        // separately.
        CustomizeActivity screen = start(CustomizeActivity.class);
        View ok = screen.findViewById(R.id.bt_ok);
        int[] okAt = new int[2];
        ok.getLocationInWindow(okAt);
        assertTrue("OK has room on the default screen", ok.getHeight() > 0
                && okAt[1] + ok.getHeight() <= screen.getWindow().getDecorView().getHeight());
        pickRed(screen.colorPickerView, MotionEvent.ACTION_DOWN);
        later(10);
        Bitmap preview = ((BitmapDrawable) screen.iconView.getDrawable()).getBitmap();
        assertEquals(150, preview.getWidth());
        assertEquals(Color.RED, previewColor(screen));

        AlphaSlideBar alpha = screen.findViewById(R.id.alphaSlideBar);
        // A touch at the bar's horizontal middle sets alpha to half: 255 × 0.5 is 127.5, which
        // comes out as 127.
        touch(alpha, MotionEvent.ACTION_DOWN, alpha.getWidth() / 2f, 5);
        later(10);
        assertEquals(127, Color.alpha(previewColor(screen)));
        BrightnessSlideBar brightness = screen.findViewById(R.id.brightnessSlide);
        // A touch at x 0 takes brightness to zero, leaving black at the alpha just set: argb(127,
        // 0, 0, 0).
        touch(brightness, MotionEvent.ACTION_DOWN, 0, 5);
        later(10);
        assertEquals(Color.argb(127, 0, 0, 0), previewColor(screen));

        screen.nameeditText.setText("My lovely icon");
        // The name is cut to its first ten characters, "My lovely " with its trailing space, and
        // the preview's text follows the field.
        assertEquals("My lovely ", screen.nameeditText.getText().toString());
        assertEquals("My lovely ", screen.iconView.text);

        ok.performClick();
        // The bitmap goes back in the static selectedBitmap, not in the result intent, so null is
        // a valid intent to deliver below.
        assertEquals(201, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
        assertEquals(screen.iconView.getWidth(), MainActivity.selectedBitmap.getWidth());
        shadowOf(main).receiveResult(request, 201, null);
        // The main screen shows the handed-back icon 200 pixels wide, whatever width the editor's
        // view had.
        assertEquals(200, ((BitmapDrawable) main.customizeImage.getDrawable()).getBitmap().getWidth());

        CustomizeActivity again = start(CustomizeActivity.class);
        // imageView16 closes the editor; the test only asserts that it finishes.
        again.findViewById(R.id.imageView16).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void slidersComposeBrightnessThenAlpha() {
        CustomizeActivity screen = start(CustomizeActivity.class);
        ColorPickerView picker = screen.colorPickerView;
        pickRed(picker, MotionEvent.ACTION_DOWN);
        assertEquals(Color.RED, picker.getColor());
        picker.alphaSlideBar.selectorPosition = 0.5f;
        // The alpha bar at 0.5 scales only alpha, so red becomes argb(127, 255, 0, 0).
        assertEquals(Color.argb(127, 255, 0, 0), picker.alphaSlideBar.computeColor());
        // At brightness 0.5, red drops to about 128 while alpha stays 127. getColor therefore
        // applies brightness to the colour and the alpha bar's alpha on top; the one-unit
        // tolerance allows for rounding.
        picker.brightnessSlider.selectorPosition = 0.5f;
        int color = picker.getColor();
        assertEquals(127, Color.alpha(color));
        assertTrue(Math.abs(Color.red(color) - 128) <= 1);
        assertEquals(0, Color.green(color));
    }

    @Test
    public void colourIsHandedOnAfterTheDebounceAsTheActionModeSays() {
        CustomizeActivity screen = start(CustomizeActivity.class);
        ColorPickerView picker = screen.colorPickerView;
        List<Integer> handed = new ArrayList<>();
        picker.setColorListener((color, fromUser) -> handed.add(color));
        picker.setDebounceDuration(100);
        // The down touch at the centre and the move to red 50 ms later fall within the 100 ms
        // debounce. Nothing has gone out at 100 ms; by 160 ms only red has, 100 ms after the move
        // restarted the wait.
        touch(picker, MotionEvent.ACTION_DOWN, picker.getWidth() / 2f, picker.getHeight() / 2f);
        later(50);
        pickRed(picker, MotionEvent.ACTION_MOVE);
        later(50);
        assertTrue(handed.isEmpty());
        later(60);
        assertEquals(List.of(Color.RED), handed);

        handed.clear();
        // In ActionMode.LAST, a move hands on nothing even after 200 ms; only the up touch
        // releases a colour, white at the wheel's centre.
        picker.setActionMode(ActionMode.LAST);
        touch(picker, MotionEvent.ACTION_MOVE, picker.getWidth() / 2f, picker.getHeight() / 2f);
        later(200);
        assertTrue(handed.isEmpty());
        touch(picker, MotionEvent.ACTION_UP, picker.getWidth() / 2f, picker.getHeight() / 2f);
        later(200);
        assertEquals(List.of(Color.WHITE), handed);
    }
}
