/*
 * Lets the user pick one installed non-system app and returns it to the caller. onCreate wires up
 * the search box and the grid, then posts message 1000 to loadHandler 200 ms later. The handler
 * reads every installed package on the main thread, keeps those without FLAG_SYSTEM, and installs
 * AppAdapter. allApps keeps the full list, while appList and adapter.apps always point to the list
 * on screen, which search replaces with a filtered copy. Tapping a cell draws its icon into a
 * bitmap and finishes with result code 101, carrying the PNG bytes, the name and the package.
 */
package com.teldarel.myicons.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.listener.SystemActivityListener;
import com.teldarel.myicons.base.BaseActivity;
import app.model.AppInfo;

import com.teldarel.myicons.R;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class SystemActivity extends BaseActivity {
    /**
     * The list currently displayed. The click handler reads the tapped entry from here, so it must
     * stay the same list as adapter.apps.
     */
    public ArrayList<AppInfo> appList;
    public RecyclerView recyclerView;
    public List<PackageInfo> packages;
    public AppAdapter adapter;
    public EditText searchEdit;
    public ImageView clearButton;
    public ArrayList<AppInfo> filteredApps;
    /**
     * The full unfiltered list, null until the delayed load runs. Filtering reads from it and
     * never changes it.
     */
    public ArrayList<AppInfo> allApps;
    public Bitmap iconBitmap;
    /**
     * Created while the activity is constructed on the main thread, so its messages are handled
     * there and the package scan blocks the UI while it runs.
     */
    public Handler loadHandler = new Handler(){
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 1000){
                appList = new ArrayList<>();
                // Flag 0 asks for no extra package details. Labels and icons are loaded one by one
                // for every package, including system ones, before the filter below.
                packages = getPackageManager().getInstalledPackages(0);
                for (int i = 0; i < packages.size(); i++) {
                    PackageInfo packageInfo = packages.get(i);
                    AppInfo tmpInfo = new AppInfo();
                    tmpInfo.appName = packageInfo.applicationInfo.loadLabel(SystemActivity.this.getPackageManager()).toString();
                    tmpInfo.packageName = packageInfo.packageName;
                    tmpInfo.versionName = packageInfo.versionName;
                    tmpInfo.versionCode = packageInfo.versionCode;
                    tmpInfo.appIcon = packageInfo.applicationInfo.loadIcon(getPackageManager());
                    // flags & FLAG_SYSTEM is either 0 or the flag's own positive value, so only
                    // apps without the system flag are kept. Updated system apps still carry the
                    // flag and are left out.
                    if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
                        appList.add(tmpInfo);
                    }
                }
                adapter = new AppAdapter();
                adapter.apps = appList;
                recyclerView.setAdapter(adapter);
                // allApps and appList start as the same object; only filtering later gives appList
                // a different list.
                allApps = appList;
                adapter.listener = new SystemActivityListener(SystemActivity.this);
                // Text that came before the list, such as a search restored with the screen, is
                // applied now.
                if (searchEdit.length() > 0) {
                    // Setting the same text again fires the watcher now that allApps exists, and
                    // the selection call puts the cursor back at the end.
                    searchEdit.setText(searchEdit.getText());
                    searchEdit.setSelection(searchEdit.length());
                }
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindow();
        setContentView(R.layout.activity_system);
        recyclerView = findViewById(R.id.recycler_view);
        searchEdit = findViewById(R.id.edit_search);
        clearButton = findViewById(R.id.edit_clear);
        findViewById(R.id.imageView5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Until the delayed load has run there is no list to filter.
                if (allApps == null) {
                    return;
                }
                // Runs after every edit and rebuilds the shown list from allApps each time, rather
                // than narrowing the previous result.
                filteredApps = new ArrayList<>();
                String target = searchEdit.getText().toString();
                // Only space characters are stripped, so input of spaces alone counts as empty and
                // restores the full list. Clearing with the clear button also lands here and shows
                // the toast.
                if(target.replaceAll(" ","").equals("")){
                    Toast.makeText(SystemActivity.this,"Should not be empty!",Toast.LENGTH_LONG).show();
                    appList = allApps;
                    adapter.apps = appList;
                    adapter.notifyDataSetChanged();
                    recyclerView.setAdapter(adapter);
                    recyclerView.invalidate();
                }else{
                    Log.i("SystemActivity","target = "+target);
                    for (AppInfo app: allApps) {
                        Log.i("SystemActivity",app.appName.toLowerCase() + " -- " + target.toLowerCase());
                        // Matching is a case-insensitive substring test: typing "cal" keeps both
                        // "Calendar" and "Calculator".
                        if (app.appName.toLowerCase().contains(target.toLowerCase())) {
                            filteredApps.add(app);
                        }
                    }
                    // An empty match still replaces the list, so the grid goes blank while the
                    // toast is shown.
                    if(filteredApps.size()==0){
                        Toast.makeText(SystemActivity.this,"Sorry We can find app named '" + target + "' !",Toast.LENGTH_LONG).show();
                    }
                    appList = filteredApps;
                    adapter.apps = appList;
                    adapter.notifyDataSetChanged();
                    recyclerView.setAdapter(adapter);
                    recyclerView.invalidate();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is shown only while the box holds text.
                if (s.length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing null empties the box and triggers the watcher like any other edit.
                searchEdit.setText(null);
            }
        });
        // The 200 ms delay lets onCreate finish and the screen appear before the blocking scan.
        // The layout manager set just below is in place long before the message arrives.
        loadHandler.sendEmptyMessageDelayed(1000,200);
        // Four columns that scroll vertically; horizontal scrolling is turned off.
        GridLayoutManager manager = new GridLayoutManager(this,4,RecyclerView.VERTICAL,false){
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        recyclerView.setLayoutManager(manager);
    }

    /**
     * Static, so it holds no implicit reference to the activity and reaches it only through the
     * listener field. apps must be set before the adapter is attached or counted.
     */
    public static class AppAdapter extends RecyclerView.Adapter<AppAdapter.AppViewHolder>{
        public ArrayList<AppInfo> apps;

        public class AppViewHolder extends RecyclerView.ViewHolder{
            public TextView labelView;
            public ImageView iconView;
            public AppViewHolder(View item){
                super(item);
                labelView = item.findViewById(R.id.app_text);
                iconView = item.findViewById(R.id.app_img);
            }
        }

        /**
         * An empty marker type. The click code casts it to SystemActivityListener, so any other
         * implementation would fail with a ClassCastException.
         */
        public interface OnAppClickListener{
        }


        public OnAppClickListener listener;

        @NonNull
        @Override
        public SystemActivity.AppAdapter.AppViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new AppViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.app_list_item,parent,false));
        }

        @Override
        public void onBindViewHolder(@NonNull AppViewHolder holder, int position) {
            holder.iconView.setImageDrawable(apps.get(position).appIcon);
            holder.labelView.setText(apps.get(position).appName);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, a tap does nothing. The load handler sets one right
                    // after attaching the adapter.
                    if (listener != null) {
                        // Returns the picked app's icon as PNG bytes, its name and package to the caller
                        SystemActivityListener clickListener = (SystemActivityListener) listener;
                        Intent intent = new Intent();
                        // Reads from the activity's appList at the bound position, which matches
                        // adapter.apps because the two are always set together.
                        Drawable icon = clickListener.activity.appList.get(position).appIcon;
                        SystemActivity activity = clickListener.activity;
                        int intrinsicWidth = icon.getIntrinsicWidth();
                        int intrinsicHeight = icon.getIntrinsicHeight();
                        System.out.println("Drawable\u8f6cBitmap");
                        // The bitmap takes the drawable's intrinsic size. It uses ARGB_8888 unless
                        // the drawable reports itself opaque, in which case the smaller RGB_565 is
                        // enough.
                        activity.iconBitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight,
                                icon.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
                        Canvas canvas = new Canvas(activity.iconBitmap);
                        icon.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
                        icon.draw(canvas);
                        Bitmap bitmap = clickListener.activity.iconBitmap;
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        // PNG is lossless, so the quality argument of 100 has no effect.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                        byte[] iconBytes = stream.toByteArray();
                        String appName = clickListener.activity.appList.get(position).appName;
                        String packageName = clickListener.activity.appList.get(position).packageName;
                        intent.putExtra("appIcon", iconBytes);
                        intent.putExtra("appName", appName);
                        intent.putExtra("packageName", packageName);
                        // Result code 101 is a custom value, not RESULT_OK, so the caller must
                        // check for 101 to read the extras.
                        clickListener.activity.setResult(101, intent);
                        clickListener.activity.finish();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return apps.size();
        }
    }
}
