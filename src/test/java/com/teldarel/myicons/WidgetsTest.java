/*
 * Robolectric tests that build the app's custom widgets in a started activity, draw them into
 * bitmaps and check pixels, fields and text colours. The draw helper sizes, places and paints a
 * view onto a fresh ARGB bitmap, so pixel checks read exactly what the view drew. none() gives an
 * empty attribute set, so two-argument constructors keep their defaults. The indicator test clicks
 * a tab, then advances the main looper and redraws the window frame by frame so that animated
 * state settles before the second set of checks.
 */
package com.teldarel.myicons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldarel.myicons.activity.IconLibraryActivity;
import com.teldarel.myicons.activity.MainActivity;
import com.teldarel.myicons.marquee.MarqueeView;
import com.teldarel.myicons.weidget.CricleIconFrameLayout;
import com.teldarel.myicons.weidget.GradientColorTextView;
import com.teldarel.myicons.weidget.IconButton;
import com.teldarel.myicons.weidget.MyImageView;
import com.teldarel.myicons.weidget.ViewpagerIndicator;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

/**
 * Native graphics mode makes Canvas paint real pixels into the bitmap; the getPixel checks below
 * depend on that.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetsTest extends AppTest {

    static Bitmap draw(View view, int width, int height) {
        // EXACTLY specs force the view to the requested size whatever it would ask for, and layout
        // gives it that size at the origin; an unlaid view has zero size and paints nothing.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * With no attributes set, the widgets' constructors take their default values.
     */
    static AttributeSet none() {
        return Robolectric.buildAttributeSet().build();
    }

    @Test
    public void marqueeReadsItsThreeAttributesByIndex() {
        Activity activity = start(MainActivity.class);
        MarqueeView plain = new MarqueeView(activity, none());
        assertFalse(plain.isSetAnimDuration);
        assertEquals(2000, plain.flipInterval);
        assertEquals(14, plain.textSize);
        // The test expects textSize to hold 20 from "20sp", so it is compared as the plain number
        // given.
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.mvAnimDuration, "300")
                .addAttribute(R.attr.mvInterval, "1000").addAttribute(R.attr.mvTextSize, "20sp").build();
        MarqueeView styled = new MarqueeView(activity, attrs);
        assertTrue(styled.isSetAnimDuration);
        assertEquals(300, styled.animDuration);
        assertEquals(1000, styled.getFlipInterval());
        assertEquals(20, styled.textSize);
    }

    @Test
    public void indicatorSitsUnderTheSelectedTabAndFollowsThePager() {
        IconLibraryActivity library = start(IconLibraryActivity.class);
        ViewpagerIndicator indicator = library.findViewById(R.id.indicator);
        int accent = library.getColor(R.color.colorAccent);
        Bitmap before = draw(indicator, indicator.getWidth(), indicator.getHeight());
        int tab = indicator.tabContainer.getChildAt(0).getWidth();
        // The last pixel row, where the indicator line is expected under the selected tab.
        int bottom = indicator.getHeight() - 1;
        assertEquals(accent, before.getPixel(tab / 2, bottom));
        // Left edge plus 5 samples inside the third tab, clear of its border.
        assertNotEquals(accent, before.getPixel(indicator.tabContainer.getChildAt(2).getLeft() + 5, bottom));

        indicator.tabContainer.getChildAt(2).performClick();
        View screen = library.getWindow().getDecorView();
        // 60 steps of 16 ms advance the clock by 960 ms, about one second at 60 frames a second;
        // each step redraws the whole window so draw-driven animation moves on.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            draw(screen, screen.getWidth(), screen.getHeight());
        }
        assertEquals(2, indicator.selectedPosition);
        assertEquals(accent, ((TextView) indicator.tabContainer.getChildAt(2)).getCurrentTextColor());
        assertEquals(Color.WHITE, ((TextView) indicator.tabContainer.getChildAt(0)).getCurrentTextColor());
        Bitmap after = draw(indicator, indicator.getWidth(), indicator.getHeight());
        View third = indicator.tabContainer.getChildAt(2);
        assertEquals(accent, after.getPixel(third.getLeft() + third.getWidth() / 2, bottom));
        // The first tab's midpoint must lose the accent line once the third tab is selected.
        assertNotEquals(accent, after.getPixel(tab / 2, bottom));
    }

    @Test
    public void widgetsDrawAsTheySay() {
        // Frames wait for the clock, so the endless animation runs in step with it.
        ShadowChoreographer.setPaused(true);
        Activity activity = start(MainActivity.class);
        MyImageView image = new MyImageView(activity, none());
        // drawWithText on a Canvas with no bitmap behind it is expected to keep the text in the
        // view's text field.
        image.drawWithText(new Canvas(), "WWWW");
        assertEquals("WWWW", image.text);
        Bitmap label = draw(image, 200, 200);
        // Counts pixels along the middle row that are not fully transparent and have pure white
        // RGB, since the 0xFFFFFF mask drops alpha; more than 10 shows white text was drawn.
        int white = 0;
        for (int x = 0; x < 200; x++) {
            int pixel = label.getPixel(x, 100);
            if (Color.alpha(pixel) > 0 && (pixel & 0xFFFFFF) == 0xFFFFFF) {
                white++;
            }
        }
        assertTrue(white > 10);

        GradientColorTextView gradient = new GradientColorTextView(activity, none());
        draw(gradient, 100, 40);
        // The shader is checked after a draw, so the gradient must be in place once the view is
        // laid out and painted.
        assertTrue(gradient.getPaint().getShader() instanceof LinearGradient);

        IconButton button = new IconButton(activity, none());
        draw(button, 190, 190);
        frames(1000);
        // After frames(1000) the animated radius must lie strictly between 30 and 70.
        assertTrue(button.radius > 30 && button.radius < 70);
        Bitmap circle = draw(button, 190, 190);
        // The centre pixel's alpha must be exactly 0x44 (68 of 255), while (2,2) in the corner of
        // the 190-pixel square stays fully transparent.
        assertEquals(0x44, Color.alpha(circle.getPixel(95, 95)));
        assertEquals(0, Color.alpha(circle.getPixel(2, 2)));
        // Off the window the endless animation stops; back on, it runs again.
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(button);
        content.removeView(button);
        assertFalse(button.animator.isStarted());
        content.addView(button);
        assertTrue(button.animator.isStarted());

        CricleIconFrameLayout frame = new CricleIconFrameLayout(activity, none());
        frame.setBackgroundColor(Color.RED);
        frame.setRadius(30);
        Bitmap clipped = draw(frame, 100, 100);
        // With radius 30 on a 100-pixel square, (1,1) must be clipped to alpha 0, while the centre
        // keeps the opaque red background.
        assertEquals(0, Color.alpha(clipped.getPixel(1, 1)));
        assertEquals(Color.RED, clipped.getPixel(50, 50));
    }
}


