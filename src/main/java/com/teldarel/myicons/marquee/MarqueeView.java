/*
 * Holds a list of LabelHolder items for a ViewFlipper, which cycles through its child views. The
 * constructor reads the flip interval, animation duration and text size from XML style attributes.
 * Only the interval is handed to the flipper, through setFlipInterval. The animation duration,
 * text size, padding and click listener are just stored in public fields. getPosition reads the
 * current index back from the tag of the shown child.
 */
package com.teldarel.myicons.marquee;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ViewFlipper;

import com.teldarel.myicons.R;
import app.marquee.LabelHolder;

import java.util.ArrayList;
import java.util.List;

public class MarqueeView extends ViewFlipper {
    public List<LabelHolder> marquees;
    public boolean isSetAnimDuration = false;
    public int flipInterval = 2000;
    public int animDuration = 500;
    public int textSize = 14;
    public int textPadding = 12;
    public Context context;

    public MarqueeView.OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }


    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        if (null == this.marquees) {
            this.marquees = new ArrayList();
        }
        TypedArray a = this.getContext().obtainStyledAttributes(attrs, R.styleable.MarqueeViewStyle, 0, 0);
        this.flipInterval = a.getInteger(R.styleable.MarqueeViewStyle_mvInterval, this.flipInterval);
        // mvAnimDuration supplies animDuration, and its presence makes the flip animations use it.
        this.isSetAnimDuration = a.hasValue(R.styleable.MarqueeViewStyle_mvAnimDuration);
        this.animDuration = a.getInteger(R.styleable.MarqueeViewStyle_mvAnimDuration, this.animDuration);
        if (a.hasValue(R.styleable.MarqueeViewStyle_mvTextSize)) {
            this.textSize = (int) a.getDimension(R.styleable.MarqueeViewStyle_mvTextSize, this.textSize);
            // The dimension comes back in pixels and is turned into sp with rounding: 44 px at a
            // scaledDensity of 3 gives (int)(14.67 + 0.5) = 15.
            this.textSize = (int) (this.textSize / context.getResources().getDisplayMetrics().scaledDensity + 0.5F);
        }

        a.recycle();
        setFlipInterval(this.flipInterval);
    }

    public List<LabelHolder> getMarquees() {
        return this.marquees;
    }
    public int getPosition() {
        // Each flipper child must carry an Integer tag. A missing tag makes the unboxing throw.
        return (int) this.getCurrentView().getTag();
    }

    public void setMarquees(List<LabelHolder> messages) {
        this.marquees = messages;
    }

    public void setOnItemClickListener(MarqueeView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
