/*
 * Shows one category of bundled asset icons in a four-column grid and hands the tapped icon back
 * to the host. onCreate reads the category label from the arguments, onCreateView builds the grid
 * and posts message 1000 with a 200 ms delay, and the handler then decodes every file in six asset
 * folders into per-category lists before choosing the list to show. currentList and
 * IconAdapter.items are kept pointing at the same list, because IconClickListener resolves a
 * tapped position against currentList.
 */
package app.icons;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.IconBitmap;

import com.teldarel.myicons.R;
import com.teldarel.myicons.activity.MainActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class IconFragment extends Fragment {

    /**
     * Label read from the "string" argument; the handler compares it against fixed category names,
     * so it must be set before the load runs.
     */
    public String category;
    public ArrayList<IconBitmap> cartoonList;
    public static final int DEFAULT_INDEX = 0;
    /**
     * The list shown in the grid; the click listener indexes into it, so it must stay the same
     * list the adapter holds.
     */
    public ArrayList<IconBitmap> currentList;
    public IconAdapter iconAdapter;
    public RecyclerView recyclerView;
    public ArrayList<IconBitmap> linearList;
    public ArrayList<IconBitmap> lovelyGirlList;
    public ArrayList<IconBitmap> monochromeList;
    public ArrayList<IconBitmap> twoColorList;
    /**
     * Unlike the other category lists, which stay null until the handler loads them, this one
     * starts empty.
     */
    public ArrayList<IconBitmap> uniconList= new ArrayList<>();

    /**
     * Points the adapter at currentList, then re-attaches it and invalidates so the grid redraws
     * with the newly chosen category.
     */
    public void refreshGrid() {
        iconAdapter.items = this.currentList;
        iconAdapter.notifyDataSetChanged();
        recyclerView.setAdapter(iconAdapter);
        recyclerView.invalidate();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, category stays null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            category = bundle.getString("string");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_my_icon,container,false);
        recyclerView = v.findViewById(R.id.recycler_view);
        // Four columns laid out vertically; sideways scrolling is switched off in the override
        // below.
        GridLayoutManager layoutManager=new GridLayoutManager(this.getContext(),4,LinearLayoutManager.VERTICAL,false){
            @Override
            public boolean canScrollHorizontally() {
                // 返回false，锁住横向滚动
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        // Loading is deferred: message 1000 is delivered to messageHandler 200 ms later rather
        // than run while the view is being built.
        messageHandler.sendEmptyMessageDelayed(1000,200);

        return v;
    }

    /**
     * A load still waiting when the view goes is dropped; onCreateView posts it again.
     */
    @Override
    public void onDestroyView() {
        messageHandler.removeMessages(1000);
        super.onDestroyView();
    }

    /**
     * Created with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that builds the fragment, and all asset decoding below runs on that thread.
     */
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what 1000 does any work; every other message goes straight to
            // super.handleMessage.
            switch (msg.what) {
                case 1000:
                    try {
                        // Reads the context at delivery time, so the fragment must still be
                        // attached when the message arrives.
                        Context c = getContext();
                        AssetManager am = c.getAssets();
                        //取得《资产目录》下的所有文件名
                        String[] fileNames = am.list("cartoon_characters");
                        Bitmap bit;


                        // Each delivery rebuilds every list from scratch, so a second load after
                        // the view is recreated replaces the earlier lists rather than appending.
                        cartoonList = new ArrayList<IconBitmap>();
                        //再根据文件名取得对应的输入流
                        for (String fileName : fileNames) {
                            //根据输入流创建Bitmap对象
                            try (InputStream in = am.open("cartoon_characters/" + fileName)) {
                                // decodeStream returns null for a file it cannot decode, and that
                                // null is still wrapped and added, so the grid shows an empty cell
                                // for it.
                                bit = BitmapFactory.decodeStream(in);
                            }
                            IconBitmap icon = new IconBitmap(bit);
                            cartoonList.add(icon);
                        }

                        fileNames = am.list("linear");

                        linearList = new ArrayList<IconBitmap>();
                        //再根据文件名取得对应的输入流
                        for (String fileName : fileNames) {
                            //根据输入流创建Bitmap对象
                            try (InputStream in = am.open("linear/" + fileName)) {
                                bit = BitmapFactory.decodeStream(in);
                            }
                            IconBitmap icon = new IconBitmap(bit);
                            linearList.add(icon);
                        }

                        fileNames = am.list("lovelygirl");

                        lovelyGirlList = new ArrayList<IconBitmap>();
                        //再根据文件名取得对应的输入流
                        for (String fileName : fileNames) {
                            //根据输入流创建Bitmap对象
                            try (InputStream in = am.open("lovelygirl/" + fileName)) {
                                bit = BitmapFactory.decodeStream(in);
                            }
                            IconBitmap icon = new IconBitmap(bit);
                            lovelyGirlList.add(icon);
                        }

                        fileNames = am.list("monochrome");

                        monochromeList = new ArrayList<IconBitmap>();
                        //再根据文件名取得对应的输入流
                        for (String fileName : fileNames) {
                            //根据输入流创建Bitmap对象
                            try (InputStream in = am.open("monochrome/" + fileName)) {
                                bit = BitmapFactory.decodeStream(in);
                            }
                            IconBitmap icon = new IconBitmap(bit);
                            monochromeList.add(icon);
                        }

                        fileNames = am.list("two");

                        twoColorList = new ArrayList<IconBitmap>();
                        //再根据文件名取得对应的输入流
                        for (String fileName : fileNames) {
                            //根据输入流创建Bitmap对象
                            try (InputStream in = am.open("two/" + fileName)) {
                                bit = BitmapFactory.decodeStream(in);
                            }
                            IconBitmap icon = new IconBitmap(bit);
                            twoColorList.add(icon);
                        }

                        fileNames = am.list("unicon");

                        uniconList = new ArrayList<IconBitmap>();
                        //再根据文件名取得对应的输入流
                        for (String fileName : fileNames) {
                            //根据输入流创建Bitmap对象
                            try (InputStream in = am.open("unicon/" + fileName)) {
                                bit = BitmapFactory.decodeStream(in);
                            }
                            IconBitmap icon = new IconBitmap(bit);
                            uniconList.add(icon);
                            Log.e("uniconList","uniconList"+icon);
                        }


                        //list，recyclerview添加
                        iconAdapter = new IconAdapter();
                        iconAdapter.items = cartoonList;
                        currentList = cartoonList;
                        iconAdapter.clickListener = new IconClickListener(IconFragment.this);
                        recyclerView.setAdapter(iconAdapter);

                        // Labels must match exactly, case included. If nothing matches,
                        // currentList stays the cartoon list that the grid keeps showing.
                        if (category.equals("Cartoon characters")){
                            currentList=cartoonList;
                            refreshGrid();
                        }
                        if (category.equals("Linear")){
                            currentList=linearList;
                            refreshGrid();
                        }
                        if (category.equals("Lovely girl")){
                            currentList=lovelyGirlList;
                            refreshGrid();
                        }
                        if (category.equals("Monochrome")){
                            currentList=monochromeList;
                            refreshGrid();
                        }
                        if (category.equals("Two color linearity")){
                            currentList=twoColorList;
                            refreshGrid();
                        }
                        if (category.equals("Unicorn")){
                            currentList=uniconList;
                            refreshGrid();
                        }

                        

                    } catch (IOException e) {
                        // An IOException from any folder ends the whole load: lists already built
                        // keep their icons, later ones keep their previous values, and no new
                        // adapter is attached.
                        e.printStackTrace();
                    }
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Static adapter whose items and clickListener are assigned from outside after construction;
     * items must be set before the RecyclerView asks for getItemCount.
     */
    public static class IconAdapter extends RecyclerView.Adapter {

        public ArrayList<IconBitmap> items;
        public IconAdapter.OnItemClickListener clickListener;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new IconViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.icon_list_item, parent, false));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            IconViewHolder viewHolder = (IconViewHolder) holder;
            viewHolder.iconView.setImageBitmap(items.get(position).bitmap);

            // A new listener is set on every bind, capturing the position it was bound for; the
            // click is forwarded as that index, which IconClickListener looks up in the fragment's
            // currentList.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks are ignored until clickListener has been assigned.
                    if (clickListener != null) {
                        clickListener.onItemClick(position);
                    }
                }
            });
        }

        /**
         * Non-static inner class of the adapter, so each holder keeps a reference to its adapter.
         */
        public class IconViewHolder extends RecyclerView.ViewHolder {

            public ImageView iconView;

            public IconViewHolder(final View itemView) {
                super(itemView);
                iconView=itemView.findViewById(R.id.icon_img);

            }
        }

        /**
         * Receives the adapter position of a tapped cell.
         */
        public interface OnItemClickListener {
            void onItemClick(int position);
        }
    }


}
