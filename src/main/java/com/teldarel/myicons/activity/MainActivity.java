/*
 * Home screen where the user picks an app, gives it an icon and a name, and pins a launcher
 * shortcut for it. Results arrive through onActivityResult: SystemActivity (request 100, result
 * 101) supplies the label, package and icon, and result code 201, which CustomizeActivity sets,
 * replaces the static selectedBitmap with a 200×200 copy. The customize entry opens a
 * CustomizeDialog and, if a photo was picked, launches a picture selector screen. The create
 * button checks the install-shortcut app op, then calls createShortCut on the free path or for
 * subscribers, or else leads through subscription dialogs or TwoSubscribeActivity. createShortCut
 * relies on applabel, packageName and selectedBitmap from earlier results and on text read at the
 * create tap.
 */
package com.teldarel.myicons.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.util.AppUtils;

import c.e.a.a.p1.a_2;
import c.e.a.a.q0;
import c.e.a.a.r0;
import c.e.a.a.v0;

import com.teldarel.myicons.R;
import com.teldarel.myicons.base.BaseActivity;
import app.billing.BillingManager;
import app.ui.listener.MainLoadListener;
import app.dialog.CustomizeDialog;
import com.teldarel.myicons.dialog.PrivacyDialog;
import app.dialog.SubBackDialog;
import app.dialog.SubscriptionDialog;
import app.base.BaseDialog;
import com.luck.picture.lib.PictureCustomCameraActivity;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.PictureSelectorCameraEmptyActivity;
import com.luck.picture.lib.PictureSelectorWeChatStyleActivity;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {
    private static final String TAG = "MainActivity";
    public ImageView systemImage;
    public ImageView customizeImage;
    /**
     * Static so CustomizeActivity can write its rendered icon here before finishing; it also holds
     * the decoded SystemActivity icon, and createShortCut uses whichever was written last.
     */
    public static Bitmap selectedBitmap;
    public TextView createView;
    public String applabel;
    /**
     * Loaded from the "ischeck" preference (default true) in onCreate; the free path saves that
     * preference as false, but this field keeps its value until the next onCreate.
     */
    public Boolean tag;
    public EditText editText;
    public String text;
    public a_2 selectedMedia = new a_2();
    /**
     * Starts true and is cleared after a pin request on Android 8.0 and later, so a second tap in
     * the same session no longer takes the free path; the broadcast path below 8.0 leaves it true.
     */
    public boolean shortcutAllowed = true;//是否允许创建快捷图标


    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            //选择系统图标
            case R.id.system_image:
                intent = new Intent(this, SystemActivity.class);
                startActivityForResult(intent,100);
                break;
            //自定义
            case R.id.customize_image:
                // When storage permission is missing, the request runs asynchronously, and the
                // dialog below is shown right away without waiting for the user's answer.
                int i = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (i != PackageManager.PERMISSION_GRANTED) {//没有授权，编写申请权限代码
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_PHONE_STATE},
                            0);
                }
                final CustomizeDialog customizeDialog = new CustomizeDialog();
                customizeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // The picker starts only when the dialog closed with a photo picked; any
                        // other dismissal does nothing.
                        if(customizeDialog.photoPicked){
                            MainActivity activity = MainActivity.this;
                            r0 selector = new r0(activity);
                            q0 model = new q0(selector, 1);
                            // Lazily created shared image engine
                            if (c.e.a.a.o1.c_2.a == null) {
                                synchronized (c.e.a.a.o1.c_2.class) {
                                    if (c.e.a.a.o1.c_2.a == null) {
                                        c.e.a.a.o1.c_2.a = new c.e.a.a.o1.c_2();
                                    }
                                }
                            }
                            c.e.a.a.o1.c_2 engine = c.e.a.a.o1.c_2.a;
                            if (c.e.a.a.l1.a_2.Z0 != engine) {
                                c.e.a.a.l1.a_2.Z0 = engine;
                            }
                            // config is model.a itself, not a copy, so these writes are what the
                            // non-null check and the b, M and L tests below see.
                            c.e.a.a.l1.a_2 config = model.a;
                            config.q = 1;
                            config.r = 1;
                            config.o = 1;
                            config.c_4 = true;
                            config.P = false;
                            config.Z = true;
                            config.U = true;
                            config.C = 1;
                            config.D = 1;
                            config.a0 = true;
                            config.h0 = false;
                            MainLoadListener listener = new MainLoadListener(activity);
                            // Nothing launches when AppUtils.isFastDoubleClick() returns true.
                            // hostActivity comes from a weak reference, so an activity that has
                            // been collected also ends the launch silently.
                            if (!AppUtils.isFastDoubleClick()) {
                                Activity hostActivity = model.b.a.get();
                                if (hostActivity != null && model.a != null) {
                                    c.e.a.a.l1.a_2.a1 = new WeakReference<>(listener).get();
                                    config.R0 = true;
                                    Intent pickerIntent;
                                    // The target is chosen by flags: b and M both true gives
                                    // PictureCustomCameraActivity; otherwise b alone gives
                                    // PictureSelectorCameraEmptyActivity, L gives
                                    // PictureSelectorWeChatStyleActivity, and none of them gives
                                    // PictureSelectorActivity.
                                    if (config.b && config.M) {
                                        pickerIntent = new Intent(hostActivity, PictureCustomCameraActivity.class);
                                    } else {
                                        pickerIntent = new Intent(hostActivity,
                                                config.b ? PictureSelectorCameraEmptyActivity.class
                                                : config.L ? PictureSelectorWeChatStyleActivity.class
                                                : PictureSelectorActivity.class);
                                    }
                                    WeakReference<Fragment> fragmentRef = model.b.b;
                                    Fragment fragment;
                                    // A fragment still held by model.b.b starts the picker ahead
                                    // of the host activity; a missing or cleared reference falls
                                    // back to hostActivity.
                                    if (fragmentRef != null) {
                                        fragment = fragmentRef.get();
                                    } else {
                                        fragment = null;
                                    }
                                    if (fragment != null) {
                                        fragment.startActivity(pickerIntent);
                                    } else {
                                        hostActivity.startActivity(pickerIntent);
                                    }
                                    // The enter animation comes from Y0.a and the exit uses the
                                    // picture fade-in resource; this must follow startActivity to
                                    // apply to that transition.
                                    hostActivity.overridePendingTransition(c.e.a.a.l1.a_2.Y0.a, v0.picture_anim_fade_in);
                                }
                            }
                        }
                    }
                });
                customizeDialog.showDialog();
                break;
            //创建快捷图标
            case R.id.create:

                AppUtils.logEvent("create_click","com.teldarel.myicons.yearly");
                AppUtils.logEvent("create_click");

                // The typed name is captured here for createShortCut, where an empty string means
                // the app label is used instead.
                text = editText.getText().toString();
                // checkOpNoThrow(int, int, String) is looked up by reflection. Only a return of 0
                // (AppOpsManager.MODE_ALLOWED) counts as permitted. Any exception, such as the
                // method being absent, leaves shortcutOpAllowed false, and the privacy dialog is
                // shown instead.
                AppOpsManager ops = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
                boolean shortcutOpAllowed = false;
                try {
                    Method method=ops.getClass().getMethod("checkOpNoThrow",int.class,int.class,String.class);
                    int OP_INSTALL_SHORTCUT=10017 ;
                    Object mode=method.invoke(ops,OP_INSTALL_SHORTCUT,android.os.Process.myUid(),getPackageName());
                    shortcutOpAllowed=((int)mode==AppOpsManager.MODE_ALLOWED);

                } catch (Exception e) {
                    Log.e("AppUtils","not support");
                }
         if(shortcutOpAllowed){









             // Free path: both shortcutAllowed and the stored tag must be true. On a first launch
             // both are, so the shortcut is made and ischeck saved false; after the next launch,
             // or at once on Android 8.0+ where shortcutAllowed is cleared, taps go to the
             // subscription check.
             if (shortcutAllowed&&tag) {
                 createShortCut();
                 AppUtils.putBoolean(this,"ischeck",false);
             }else {
                 // Subscribers reach createShortCut regardless of shortcutAllowed and tag.
                 boolean subscribed = BillingManager.getInstance().isSubscribed();
                 if(subscribed){
                     createShortCut();

                 }else{
                     Log.e("packageName", "packageName" + packageName);

                     // First offer: SubscriptionDialog, then on its dismissal SubBackDialog with
                     // firstRunKey. Closing that saves "first" as false and clears showSubscribe,
                     // so later taps in this session and on later launches open
                     // TwoSubscribeActivity instead.
                     if (firstRun&&showSubscribe){


                         BaseDialog dialog=new SubscriptionDialog();
                         dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                             @Override
                             public void onDismiss(DialogInterface dialog) {
                                 BaseDialog subBackDialog=new SubBackDialog(firstRunKey);
                                 subBackDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                     @Override
                                     public void onDismiss(DialogInterface dialog) {
                                         AppUtils.putBoolean(getApplicationContext(),"first",false);
                                         showSubscribe=false;
                                     }
                                 });
                                 subBackDialog.showDialog();
                             }
                         });
                         dialog.showDialog();
                     }else{
                         Intent  intent1 = new Intent(MainActivity.this, TwoSubscribeActivity.class);
                         startActivity(intent1);

                     }

                 }


             }

         }else{
PrivacyDialog privacyDialog = new PrivacyDialog();
privacyDialog.showDialog();
         }
                break;
        }
    }

    /**
     * Package of the chosen app, stored from SystemActivity's result; createShortCut builds the
     * launch intent from it.
     */
    public String packageName;
    public String firstRunKey="frist";
    public boolean showSubscribe=true;

    /**
     * Needs text from the create tap, plus applabel and selectedBitmap from earlier results.
     * Checks run in order (app chosen, icon present, launch intent present), then the platform
     * path, and each failing check ends with a toast instead of a shortcut.
     */
    public final void createShortCut() {
        // An empty name falls back to the app label, so a blank field for an app labelled Clock
        // gives a shortcut named Clock.
        if(text.equals("")){
            text=applabel;
        }
        Log.e("text", "text" + text);
        PackageManager pManager = getPackageManager();
        // Null when the package has no launchable main activity.
        final Intent selectedAppIntent = pManager.getLaunchIntentForPackage(packageName);
        if (applabel!=null) {
            if (selectedBitmap!=null) {
                // Such an app can't be opened from a shortcut, so none is made.
                if (selectedAppIntent == null) {
                    Toast.makeText(this,"This app can't be opened from a shortcut",Toast.LENGTH_LONG).show();
                    return;
                }
                String shortcutName = text;
                Bitmap shortcutIcon = selectedBitmap;
                Log.w(TAG, "addShortcut" + " name=" + shortcutName
                        + " sdk_int=" + Build.VERSION.SDK_INT);
                // Below Android 8.0 the launcher is asked through the INSTALL_SHORTCUT broadcast
                // with name, bitmap and launch intent; "duplicate" true lets the launcher add
                // another copy under the same name, and no result comes back.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    Intent addShortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
                    addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortcutName);
                    addShortcutIntent.putExtra("duplicate", true);
                    addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, shortcutIcon);
                    addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, selectedAppIntent);
                    sendBroadcast(addShortcutIntent);
                } else {
                    ShortcutManager mShortcutManager = (ShortcutManager)getSystemService(Context.SHORTCUT_SERVICE);
                    if(mShortcutManager == null){
                        Log.e(TAG, "Create shortcut failed");
                        return;
                    }
                    // The shortcut id is the name itself, so two apps given the same name share an
                    // id, and the pinned-id check below then stops the second.
                    ShortcutInfo pinShortcutInfo =
                            new ShortcutInfo.Builder(this, shortcutName)
                                    .setShortLabel(shortcutName)
                                    .setIcon(Icon.createWithBitmap(shortcutIcon))
                                    .setLongLabel(shortcutName)
                                    .setIntent(selectedAppIntent)
                                    .build();
                    // A shortcut already pinned under this name is not asked for again.
                    boolean duplicate = false;
                    // getPinnedShortcuts returns this app's pinned shortcuts, and OR-ing over all
                    // of them sets duplicate if any id matches.
                    for (ShortcutInfo pinned : mShortcutManager.getPinnedShortcuts()) {
                        duplicate |= pinned.getId().equals(pinShortcutInfo.getId());
                    }
                    if(duplicate){
                        Toast.makeText(this,"不能重复创建",Toast.LENGTH_LONG).show();
                        return;
                    }else{
                        Toast.makeText(this,"Created successfully",Toast.LENGTH_LONG).show();
                    }
                    // The IntentSender fires when the launcher reports the shortcut pinned, and
                    // sending it starts the target app; FLAG_CANCEL_CURRENT first cancels any
                    // earlier matching PendingIntent under request code 1.
                    PendingIntent pinnedShortcutCallbackIntent =
                            PendingIntent.getActivity(this, 1, selectedAppIntent,
                                    PendingIntent.FLAG_CANCEL_CURRENT);
                    mShortcutManager.requestPinShortcut(pinShortcutInfo, pinnedShortcutCallbackIntent.getIntentSender());
                    shortcutAllowed = false;
                }
            } else {
                Toast.makeText(this,"Please add replacement icons",Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this,"Please select application",Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // SystemActivity round trip. packageName is stored even when the icon bytes or label are
        // missing. The preview and hint change only when both bytes and label are present.
        if(requestCode==100&&resultCode==101){
            applabel=data.getStringExtra("appName");

            packageName=data.getStringExtra("packageName");
            byte[] bytes = data.getByteArrayExtra("appIcon");
            if(bytes!=null&&applabel!=null){
                // The decoded icon replaces any earlier selectedBitmap, including one written by
                // CustomizeActivity.
                selectedBitmap=BitmapFactory.decodeByteArray(bytes,0,bytes.length);
               systemImage.setImageBitmap(selectedBitmap);
                customizeImage.setImageResource(R.mipmap.main_show);
                editText.setHint(applabel);
            }

        }

        // Only the result code is tested, whatever the request code. The bitmap is scaled to
        // 200×200 with filtering, so a 300×300 render becomes 200×200, and the early return skips
        // the media handling below.
        if(resultCode==201){
            selectedBitmap=Bitmap.createScaledBitmap(selectedBitmap,200,200,true);
            customizeImage.setImageBitmap(selectedBitmap);
            customizeImage.invalidate();
            return;
        }

        Log.e("zmm", "reque:" + requestCode + "result:" + resultCode + "data:" + (data == null));
        if (data!=null){
            Log.e("zmm", "data:" + "value:" + data.getStringExtra("filePath"));
            Log.e("zmm", "data:" + "value:" + data.getData());
        }
        //自定义相机与系统相机拍摄的图片请求方式
        if (resultCode == RESULT_OK) {
            // Request code 188 carries a media list under "extra_result_media"; a missing intent
            // or list becomes an empty list so the loop still runs.
            switch (requestCode) {
                case 188:
                    List<a_2> result;
                    if (data != null) {
                        result = data.getParcelableArrayListExtra("extra_result_media");
                        if (result == null) {
                            result = new ArrayList<>();
                        }
                    } else {
                        result = new ArrayList<>();
                    }
                    // Each entry's fields are only logged; nothing here changes the activity's
                    // state.
                    for (a_2 media : result) {
                        Log.i(TAG, "是否压缩:" + media.o);
                        Log.i(TAG, "压缩:" + media.e);
                        Log.i(TAG, "原图:" + media.b);
                        Log.i(TAG, "绝对路径:" + media.c);
                        Log.i(TAG, "是否裁剪:" + media.j);
                        Log.i(TAG, "裁剪:" + media.f);
                        Log.i(TAG, "是否开启原图:" + media.t);
                        Log.i(TAG, "原图路径:" + media.d);
                        Log.i(TAG, "Android Q 特有Path:" + media.g);
                        Log.i(TAG, "宽高: " + media.q + "x" + media.r);
                        Log.i(TAG, "Size: " + media.s);
                    }
                    Log.e(TAG, "剪裁地址" + result.get(0).f);
                    break;
            }
        }
    }

    public Boolean firstRun;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindow();
        setContentView(R.layout.activity_main);





        AppUtils.logEvent("home_view","com.teldarel.myicons.yearly");
        AppUtils.logEvent("home_view");


        Context context = getApplicationContext();
         // Both flags default to true on a fresh install; the create flow later writes them as
         // false, and together they decide between the free shortcut and the subscription offers.
         firstRun = AppUtils.getBoolean(context, "first", true);
        tag = AppUtils.getBoolean(context, "ischeck", true);

        systemImage=findViewById(R.id.system_image);
        customizeImage=findViewById(R.id.customize_image);
        editText=findViewById(R.id.editText);
        createView=findViewById(R.id.create);
        // All three views route to onClick above, which switches on the view id.
        systemImage.setOnClickListener(this);
        customizeImage.setOnClickListener(this);
        createView.setOnClickListener(this);
    }




}
