package app.remoteconfig;

import com.teldarel.myicons.R;

/**
 * Attribute sets of the app's own views, read by index in the order of res/values/attrs.xml.
 */
public final class Styleable {
    public static final int[] MarqueeViewStyle = R.styleable.MarqueeViewStyle;
    public static final int[] AlphaSlideBar = R.styleable.AlphaSlideBar;
    public static final int[] BrightnessSlideBar = R.styleable.BrightnessSlideBar;
}
