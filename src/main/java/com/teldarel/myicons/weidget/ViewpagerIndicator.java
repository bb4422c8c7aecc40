/*
 * Shows a horizontally scrolling row of text tabs, one per page title of a ViewPager, and draws an
 * indicator that slides with the pager. setViewPager builds the tabs and registers pageListener.
 * That listener writes currentPosition, positionOffset and selectedPosition, scrolls the row
 * through scrollToChild and restyles the tabs. onDraw reads the same fields to place the
 * indicator. The paints and the tab container exist only after setViewPager, and onDraw returns
 * early while tabCount is still zero.
 */
package com.teldarel.myicons.weidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.util.AnimUtils;

public class ViewpagerIndicator extends HorizontalScrollView {

    /**
     * Holds the left and right pixel edges of the indicator, refilled by updateIndicatorBounds for
     * whichever tab is asked about.
     */
    public class TabBounds {
        public int left;

        public TabBounds() {
        }

        public int right;
    }

    public static final int DEFAULT_FLAG = 0;


    public LinearLayout tabContainer;
    public ViewPager viewPager;
    public int tabCount;

    public int tabSpacing;
    public boolean scrollable = false;
    public boolean fitToTabs = true;


    public int tabMinWidth;
    public int tabMarginStart;
    public int indicatorColor = Color.parseColor("#ff666666");
    public int indicatorHeight = 2;
    public int normalTextSize = 16;
    public int normalTextColor = Color.parseColor("#ffffffff");
    public int smallTextSize = 12;

    public int selectedTextSize = 16;
    public int selectedTextColor = Color.parseColor("#ff666666");

    public int selectedTypefaceStyle = Typeface.BOLD;

    /**
     * Pixels kept to the left of the followed tab when scrolling, so earlier tabs stay in view.
     */
    public int scrollOffset = 100;
    public final PageChangeListener pageListener = new PageChangeListener();
    public LinearLayout.LayoutParams tabParams;
    public LinearLayout.LayoutParams expandedTabParams;

    public Paint textPaint;
    public Paint indicatorPaint;
    public Paint tabPaint;

    public int currentPosition = 0;
    /**
     * Fraction in [0, 1) of the way the pager has moved from currentPosition toward the next page.
     * onDraw uses it to blend the indicator edges.
     */
    public float positionOffset = 0f;


    public int selectedPosition = 0;
    /**
     * Last x passed to scrollTo, so scrollToChild skips calls that would not move the row.
     */
    public int lastScrollX = 0;

    public boolean rectIndicator = false;

    public TabBounds indicatorBounds = new TabBounds();

    public class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            currentPosition = position;
            ViewpagerIndicator.this.positionOffset = positionOffset;

            View selectedTab = tabContainer.getChildAt(position);
            // The scroll follows the drag in proportion to the tab width: halfway (0.5) across a
            // 200 px tab adds 100 px.
            int extraOffset = (int) (positionOffset * selectedTab.getWidth());
            scrollToChild(ViewpagerIndicator.this, position, extraOffset);

            invalidate();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                // Once the pager settles, the row snaps to the current item's tab with no partial
                // offset.
                scrollToChild(ViewpagerIndicator.this, viewPager.getCurrentItem(), 0);
            }
        }

        @Override
        public void onPageSelected(int position) {
            selectedPosition = position;
            updateTabStyles();
        }
    }

    public ViewpagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs, DEFAULT_FLAG);
        setFillViewport(true);
        setWillNotDraw(false);


    }

    /**
     * Builds one tab per page title, each selecting its page when tapped, and follows the pager.
     * Fixed tabs share the width; scrollable tabs wrap their titles.
     */
    public void setViewPager(ViewPager pager) {
        this.viewPager = pager;
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(selectedTextSize);
        indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        indicatorPaint.setStyle(Paint.Style.FILL);
        tabPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tabParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        expandedTabParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);

        // Clearing old children makes a second call replace the tab row rather than add to it. The
        // pager must already have an adapter.
        removeAllViews();
        tabContainer = new LinearLayout(getContext());
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        tabCount = pager.getAdapter().getCount();
        for (int i = 0; i < tabCount; i++) {
            // A final copy of i lets each click listener select its own page.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setPadding(tabSpacing, 0, tabSpacing, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            tabContainer.addView(tab, scrollable ? tabParams : expandedTabParams);
        }
        // Styles start from the pager's current item, because no page event may arrive before the
        // first draw.
        selectedPosition = pager.getCurrentItem();
        pager.addOnPageChangeListener(pageListener);
        updateTabStyles();
    }

    public static void scrollToChild(ViewpagerIndicator scrollTabsView, int position, int offset) {
        if (scrollTabsView.tabCount == 0) {
            return;
        }

        // The target is the tab's left edge plus the offset, minus scrollOffset unless this is tab
        // 0 with no offset. Position 2 with left 300 and offset 40 gives 340 - 100 = 240, while
        // tab 0 at rest scrolls to its own left edge.
        int newScrollX = scrollTabsView.tabContainer.getChildAt(position).getLeft() + offset;
        if (position > 0 || offset > 0) {
            newScrollX -= scrollTabsView.scrollOffset;
        }

        if (newScrollX != scrollTabsView.lastScrollX) {
            scrollTabsView.lastScrollX = newScrollX;
            scrollTabsView.scrollTo(newScrollX, 0);
        }
    }

    public final void updateIndicatorBounds(int index) {
        View tabView = tabContainer.getChildAt(index);
        String label = this.viewPager.getAdapter().getPageTitle(index).toString();
        float textWidth = textPaint.measureText(label);
        // Centers the measured title width inside the tab: a tab at left 200, 160 px wide, with a
        // 100 px title gets edges 230 and 330. The width is measured with textPaint at
        // selectedTextSize on the adapter's title, not on the TextView.
        indicatorBounds.left = tabView.getLeft() + (int) ((tabView.getWidth() - textWidth) / 2);
        indicatorBounds.right = tabView.getRight() - (int) ((tabView.getWidth() - textWidth) / 2);
    }


    public final void updateTabStyles() {

        for (int i = 0; i < tabCount; i++) {
            View view = tabContainer.getChildAt(i);
            TextView textView = (TextView) view;
            if (i == selectedPosition) {
                // Sizes are set in raw pixels, so 16 means 16 px at any screen density.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedTextSize);
                textView.setTypeface(null, selectedTypefaceStyle);
                textView.setTextColor(selectedTextColor);
            } else {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
                textView.setTypeface(null, Typeface.NORMAL);
                textView.setTextColor(normalTextColor);
            }
        }
    }


    @Override
    public void onDraw(Canvas canvas) {
        if (isInEditMode() || tabCount == 0) {
            return;
        }

        final int height = getHeight();


        // With fitToTabs, the indicator spans the title text; otherwise it spans the whole tab
        // view.
        if (fitToTabs) {

            indicatorPaint.setColor(indicatorColor);

            updateIndicatorBounds(currentPosition);
            float indicatorLeft = indicatorBounds.left;
            float indicatorRight = indicatorBounds.right;


            // Blends only while a drag is under way and a next tab exists, so the last tab never
            // reads past the end of the row.
            if (positionOffset > 0f && currentPosition < tabCount - 1) {
                updateIndicatorBounds(currentPosition + 1);

                // The left edge moves linearly toward the next tab: a current left of 100, a next
                // left of 220 and an offset of 0.25 give 130. The right edge is blended by
                // AnimUtils.interpolate from the next and current right edges and the offset.
                indicatorLeft += (indicatorBounds.left - indicatorLeft) * positionOffset;
                indicatorRight = AnimUtils.interpolate(indicatorBounds.right, indicatorRight, positionOffset, indicatorRight);
            }
            // rectIndicator draws a bar indicatorHeight pixels tall along the bottom. Otherwise
            // the indicator is a pill from the top padding to the bottom, with a corner radius of
            // half the view height.
            if (rectIndicator) {
                canvas.drawRect(indicatorLeft, height - indicatorHeight, indicatorRight, height, indicatorPaint);
            } else {
                RectF rect = new RectF(indicatorLeft, getPaddingTop(), indicatorRight, height);
                float radius = this.getHeight() * 0.5f;
                canvas.drawRoundRect(rect, radius, radius, indicatorPaint);
            }

        } else {


            indicatorPaint.setColor(indicatorColor);
            View currentTab = tabContainer.getChildAt(currentPosition);
            float indicatorLeft = currentTab.getLeft();
            float indicatorRight = currentTab.getRight();

            if (positionOffset > 0f && currentPosition < tabCount - 1) {
                View nextTab = tabContainer.getChildAt(currentPosition + 1);
                final float nextTabLeft = nextTab.getLeft();
                final float nextTabRight = nextTab.getRight();
                // Same blend as above, using the tabs' full left and right edges.
                indicatorLeft += (nextTabLeft - indicatorLeft) * positionOffset;
                indicatorRight = AnimUtils.interpolate(nextTabRight, indicatorRight, positionOffset, indicatorRight);
            }
            if (rectIndicator) {
                canvas.drawRect(indicatorLeft, height - indicatorHeight, indicatorRight, height, indicatorPaint);
            } else {
                RectF rect = new RectF(indicatorLeft, getPaddingTop(), indicatorRight, height);
                float radius = this.getHeight() * 0.5f;
                canvas.drawRoundRect(rect, radius, radius, indicatorPaint);
            }
        }

        // The indicator is painted in onDraw, before the child tabs are drawn, so the tab text
        // lands on top of it.
        super.onDraw(canvas);
    }
}
