/*
 * Handles a tap in the icon grid by putting the bitmap at that position of the fragment's
 * currentList into MainActivity's static selectedBitmap, then setting result code 201 and
 * finishing the host activity.
 */
package app.icons;

import android.util.Log;

import com.teldarel.myicons.activity.MainActivity;

public class IconClickListener implements IconFragment.IconAdapter.OnItemClickListener {

    public final IconFragment fragment;

    public IconClickListener(IconFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onItemClick(final int position) {
        Log.i("", "onItemClick");
        MainActivity.selectedBitmap=fragment.currentList.get(position).bitmap;
        this.fragment.getActivity().setResult(201);
        fragment.getActivity().finish();
    }


}
