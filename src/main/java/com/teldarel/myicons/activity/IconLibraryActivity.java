/*
 * Shows a swipeable set of icon pages, one IconFragment per category title, with a tab indicator
 * above them. Each fragment gets its title as the "string" argument. The same title list feeds
 * both the fragment loop and the adapter's page titles, so tab labels match pages by index. Only
 * the back image is handled as a click, and it finishes the activity.
 */
package com.teldarel.myicons.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.teldarel.myicons.R;
import com.teldarel.myicons.base.BaseActivity;
import app.icons.IconFragment;
import com.teldarel.myicons.weidget.ViewpagerIndicator;

import java.util.ArrayList;
import java.util.List;

public class IconLibraryActivity extends BaseActivity implements View.OnClickListener {

    public ImageView back;
    public List<String>titles=new ArrayList<>();
    public List<Fragment>fragments=new ArrayList<>();
    @Override
    @SuppressLint("HandlerLeak")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindow();

        setContentView(R.layout.activity_icon_library);
        back=findViewById(R.id.imageView14);
        ViewPager vp_content=findViewById(R.id.view_pager);
        // Adding a title here adds a page: the loop below builds one fragment per entry, and
        // getCount reads the fragment list, which has the same length.
        titles.add("Cartoon characters");
        titles.add("Linear");
        titles.add("Lovely girl");

        titles.add("Monochrome");
        titles.add("Two color linearity");
        titles.add("Unicorn");

        for (int i = 0; i < titles.size(); i++) {
            String s = titles.get(i);
            Fragment iconFragment=new IconFragment();
            Bundle bundle=new Bundle();
            // The fragment's category arrives under the key "string", and the arguments are set
            // before the pager ever adds the fragment.
            bundle.putString("string",s);
            iconFragment.setArguments(bundle);
            fragments.add(iconFragment);

        }


        FragmentTitleAdapter adapter=new FragmentTitleAdapter(getSupportFragmentManager(),fragments,titles);
        vp_content.setAdapter(adapter);
        ViewpagerIndicator indicator=findViewById(R.id.indicator);
        // These fields are assigned before setViewPager binds the indicator to the pager.
        indicator.scrollable=false;
        indicator.rectIndicator=true;
        indicator.fitToTabs=true;
        indicator.indicatorColor=getResources().getColor(R.color.colorAccent);
        indicator.selectedTextColor=getResources().getColor(R.color.colorAccent);
        indicator.normalTextColor=Color.WHITE;
        indicator.setViewPager(vp_content);

        back.setOnClickListener(this);








    }


    /**
     * Serves the prebuilt fragments by position. Both lists are the activity's own, held by
     * reference rather than copied, so they must keep the same length for getPageTitle to line up
     * with getItem.
     */
    public class FragmentTitleAdapter extends FragmentPagerAdapter {

        public List<Fragment> fragments; // 每个Fragment对应一个Page
        public List<String> titles;

        public FragmentTitleAdapter(FragmentManager fragmentManager, List<Fragment> fragments, List<String>titles) {
            super(fragmentManager);
            this.fragments = fragments;
            this.titles=titles;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }



        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        /**
         * Not calling super keeps FragmentPagerAdapter from detaching a fragment whose page falls
         * outside the offscreen range, so each built page stays in the fragment manager.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Intentionally empty: pages are never destroyed
        }
    }

    /**
     * The activity registers itself only on the back image, so any other id falls through with no
     * action.
     */
    @Override
    public void onClick(View v) {
if(v.getId()==R.id.imageView14){
    finish();
}
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {


            }
            super.handleMessage(msg);
        }
    };
}
