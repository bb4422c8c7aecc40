/*
 * Follows an icon from the library screen back to the main screen. The customize dialog's icon
 * choice starts IconLibraryActivity for a result, each of six category tabs loads a three-icon
 * page, and tapping an icon stores its bitmap in MainActivity.selectedBitmap and finishes with
 * result 201. A second test destroys a library right after setup and then runs its delayed work.
 * It also adds a page whose category matches no tab title.
 */
package com.teldarel.myicons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.dialog.CustomizeDialog;
import app.icons.IconFragment;

import com.teldarel.myicons.activity.IconLibraryActivity;
import com.teldarel.myicons.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;


public class IconLibraryTest extends AppTest {

    @Test
    public void iconFromTheLibraryBecomesTheNewIcon() {
        MainActivity main = start(MainActivity.class);
        main.customizeImage.performClick();
        CustomizeDialog chooser = dialog(CustomizeDialog.class);
        click(chooser, R.id.tv_icon);
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(IconLibraryActivity.class.getName(), request.getComponent().getClassName());

        IconLibraryActivity library = start(IconLibraryActivity.class);
        LinearLayout tabs = library.<com.teldarel.myicons.weidget.ViewpagerIndicator>findViewById(R.id.indicator).tabContainer;
        String[] titles = {"Cartoon characters", "Linear", "Lovely girl", "Monochrome", "Two color linearity", "Unicorn"};
        assertEquals(titles.length, tabs.getChildCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TextView) tabs.getChildAt(i)).getText().toString());
            tabs.getChildAt(i).performClick();
            // 250 ms of looper time lets the page load before its adapter is read.
            later(250);
            IconFragment page = (IconFragment) library.fragments.get(i);
            assertEquals(titles[i], 3, page.recyclerView.getAdapter().getItemCount());
            java.util.List<?>[] lists = {page.cartoonList, page.linearList, page.lovelyGirlList, page.monochromeList, page.twoColorList, page.uniconList};
            // The tab's list is checked by identity, with the lists ordered to match the titles.
            assertTrue(titles[i], page.currentList == lists[i]);
        }

        IconFragment unicorn = (IconFragment) library.fragments.get(5);
        // Robolectric doesn't lay out the list here, so the test measures it and lays it out at
        // 320x480 to get view holders it can click.
        unicorn.recyclerView.measure(0, 0);
        unicorn.recyclerView.layout(0, 0, 320, 480);
        unicorn.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(201, shadowOf(library).getResultCode());
        assertTrue(library.isFinishing());
        Bitmap picked = MainActivity.selectedBitmap;
        // The check is identity, not equality: the picked bitmap is the list item's own object.
        assertTrue(picked == unicorn.currentList.get(1).bitmap);

        shadowOf(main).receiveResult(request, 201, null);
        Bitmap shown = ((BitmapDrawable) main.customizeImage.getDrawable()).getBitmap();
        assertEquals(200, shown.getWidth());
        assertEquals(200, shown.getHeight());
    }

    @Test
    public void pageLeftBeforeItLoadsOrOutsideTheCategoriesStaysUsable() {
        // The activity is destroyed straight after setup, then 250 ms of looper time runs whatever
        // loading it had posted; the test passes if nothing throws.
        ActivityController<IconLibraryActivity> left = Robolectric.buildActivity(IconLibraryActivity.class).setup();
        left.pause().stop().destroy();
        later(250);

        // A category that matches no label shows the cartoon icons, and a tap picks from them.
        IconLibraryActivity library = start(IconLibraryActivity.class);
        // The fragment gets "Other" as its string argument and is added directly over the content
        // view, outside the tabs and their pager.
        IconFragment other = new IconFragment();
        Bundle args = new Bundle();
        args.putString("string", "Other");
        other.setArguments(args);
        library.getSupportFragmentManager().beginTransaction().add(android.R.id.content, other).commitNow();
        later(250);
        other.recyclerView.measure(0, 0);
        other.recyclerView.layout(0, 0, 320, 480);
        other.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(MainActivity.selectedBitmap == other.cartoonList.get(0).bitmap);
    }
}
