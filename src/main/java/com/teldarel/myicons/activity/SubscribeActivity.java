/*
 * Main paywall. It plays a looping bundled video scaled to cover the screen, shows the close
 * button after three seconds, and starts a purchase of the remote product id from the pay button.
 * The close button, the pay button and back all go through onClick. Closing sends subscribers to
 * MainActivity. Other users see a PermissionDialog when the product id is the yearly test id, and
 * otherwise a RetainPaymentDialog with the video paused. Analytics event names are chosen by
 * product id, and each event is sent twice, once with the id and once without.
 */
package com.teldarel.myicons.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import app.util.AppUtils;

import app.remoteconfig.FirebaseConfigHelper;
import app.ui.listener.NoOpDismissListener;
import app.ui.listener.SubscribeDialogCallback;
import app.ui.listener.SubscribeDismissListener;
import com.teldarel.myicons.base.BaseActivity;
import app.dialog.PermissionDialog;
import app.dialog.RetainPaymentDialog;
import app.billing.BillingManager;
import app.billing.TipDialog;
import app.result.Result;

import com.android.billingclient.api.Purchase;
import com.teldarel.myicons.R;

import java.util.List;

public class SubscribeActivity extends BaseActivity{
    public VideoView videoView;
    public ImageView closeButton;
    public ImageView payButton;
    public boolean guideFlag;
    public boolean playing = true;
    /**
     * Holds the RetainPaymentDialog from the close path; the PermissionDialog branch uses a local
     * variable instead.
     */
    public RetainPaymentDialog dialog;

    /**
     * Runs from onCreate and again from every onResume, so it runs twice on first display. Each
     * call reloads the clip from its start and registers the three listeners again.
     */
    public final void setupVideo(){
        String videoUrl = new StringBuilder("android.resource://").append(getPackageName()).append("/").append(R.raw.myicon_video).toString();
        videoView.setVideoURI(Uri.parse(videoUrl));
        videoView.requestFocus();
        videoView.start();
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                //视频循环播放
                videoView.start();
            }
        });
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                //VIDEO_INFO_VIDEO_RENDERING_START
                mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        // The view's background stays in place until the first frame is drawn, and
                        // only then is made transparent so the video shows through.
                        if(what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START){
                            videoView.setBackgroundColor(Color.TRANSPARENT);
                        }
                        // Returning true reports every info event as handled.
                        return true;
                    }
                });
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning false leaves errors to VideoView's own default handling.
                return false;
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back acts exactly like tapping close, and it works even before the close button appears
        // after three seconds.
        onClick(closeButton);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close) {
            if (BillingManager.getInstance().isSubscribed()) {
                startActivity(new Intent(this, MainActivity.class));
                finish();
            } else {
                // equals is called on the remote id, so getProductId must not return null here.
                if (FirebaseConfigHelper.getProductId().equals("com.teldarel.myicons.yearly.test")){
                    PermissionDialog dialog = new PermissionDialog();
                    dialog.setOnDismissListener(new NoOpDismissListener(this));
                    dialog.showDialog();
                }else{
                    // The video is paused only on the retain path; the permission path leaves it
                    // playing.
                    videoView.pause();
                    dialog = new RetainPaymentDialog();
                    dialog.setOnDismissListener(new SubscribeDismissListener(this));
                    dialog.showDialog();
                }
            }
        } else if (v.getId() == R.id.sub_pay) {
            // The yearly id logs payment_click1 and any other id logs payment2_click1. Each event
            // is sent once with a product id argument and once without.
            if(FirebaseConfigHelper.getProductId().equals("com.teldarel.myicons.yearly")) {
                AppUtils.logEvent("payment_click1","com.teldarel.myicons.yearly");
                AppUtils.logEvent("payment_click1");
            }else{
                AppUtils.logEvent("payment2_click1","com.teldarel.myicons.yearly.test");
                AppUtils.logEvent("payment2_click1");
            }
            // The purchase uses the product id read again from remote config at the moment of the
            // click.
            BillingManager.getInstance().purchase(this,FirebaseConfigHelper.getProductId())
                    .addCallback(new Result.ResultCallback<List<Purchase>>() {
                        @Override
                        public void onResult(Result<List<Purchase>> result) {
                            if(result.isSuccess()){
                                if(FirebaseConfigHelper.getProductId().equals("com.teldarel.myicons.yearly")){
                                    AppUtils.logEvent("start_trial1");
                                    AppUtils.logEvent("start_trial1", "com.teldarel.myicons.yearly");
                                }else{
                                    AppUtils.logEvent("start2_trial1");
                                    AppUtils.logEvent("start2_trial1","com.teldarel.myicons.yearly.test");
                                }
                            }
                            // The tip check runs whatever the purchase result was. Only when a tip
                            // is shown does its dismissal move on to MainActivity; otherwise this
                            // screen stays open.
                            if(BillingManager.getInstance().shouldShowTip()){
                                TipDialog dialog = new TipDialog();
                                dialog.textResId = R.string.google_tip_text03;
                                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        returnToMain(SubscribeActivity.this);
                                    }
                                });
                                dialog.showDialog();
                            }
                        }
                    });
        }
    }

    /**
     * Static helper so the anonymous dismiss listener can start MainActivity and then finish the
     * activity it is given.
     */
    public static void returnToMain(SubscribeActivity activity) {
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindow();
        setContentView(R.layout.activity_subscribe);
        if(FirebaseConfigHelper.getProductId().equals("com.teldarel.myicons.yearly")) {
            AppUtils.logEvent("payment_view1", "com.teldarel.myicons.yearly");
            AppUtils.logEvent("payment_view1");
        }else{
            AppUtils.logEvent("payment2_view1","com.teldarel.myicons.yearly.test");
            AppUtils.logEvent("payment2_view1");
        }
        guideFlag = AppUtils.getBoolean(getApplicationContext(),"guide",true);
        // The product query result is delivered to SubscribeDialogCallback, apart from the video
        // and button setup that follows.
        BillingManager.getInstance().queryProducts().addCallback(new SubscribeDialogCallback(this));
        videoView = findViewById(R.id.videoView);
        // Sizing waits 100 ms so the view has been laid out; before layout, its width and height
        // are zero.
        videoView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Scale the view to cover the screen at the video's aspect ratio
                float videoRatio = 0.5644028f;
                float ratio = (float)videoView.getWidth()/ (float)videoView.getHeight();
                int vh = videoView.getHeight();
                int vw = videoView.getWidth();
                // One side is kept and the other is enlarged so the video covers the view. On a
                // 1080x1920 view the ratio is 0.5625, below 0.5644, so the width becomes
                // 1920*0.5644 = 1083 (truncated) and the height stays 1920. On a 1080x1800 view
                // the ratio is 0.6, so the height becomes 1080/0.5644 = 1913 and the width stays
                // 1080.
                if(videoRatio>ratio){
                    vw = (int) (vh * videoRatio);
                }else{
                    vh = (int) (vw / videoRatio);
                }
                ViewGroup.LayoutParams params = videoView.getLayoutParams();
                params.width = vw;
                params.height = vh;
                videoView.setLayoutParams(params);
            }
        },100);
        setupVideo();
        closeButton = findViewById(R.id.close);
        payButton = findViewById(R.id.sub_pay);
        TextView textView = findViewById(R.id.textView3);
        AppUtils.strikeThrough(textView);
        // Only onFinish does work: three seconds after creation it makes the close button visible
        // once. The tick every second is ignored.
        new CountDownTimer(3000,1000){

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                closeButton.setVisibility(View.VISIBLE);
            }
        }.start();
        closeButton.setOnClickListener(this);
        payButton.setOnClickListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing here pairs with onResume, which reloads the clip and restarts it from the
        // beginning instead of resuming it.
        videoView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        setupVideo();
    }
}
