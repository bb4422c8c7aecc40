/*
 * Non-cancellable full-screen subscription offer with a one-minute countdown, a blinking row of
 * ten stars, and a close button revealed after three seconds. onCreateView logs the view, binds
 * the views, starts both timers and chains the star animations. The single purchase button logs a
 * click and queries purchases through BillingManager; the callback logs a trial start on success
 * and then dismisses, possibly after a TipDialog. If nothing is clicked, CountdownDisplayTimer
 * dismisses the dialog after 60 seconds, and onDestroy cancels the timers and animations.
 */
package app.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.AppUtils;

import app.billing.BillingManager;
import app.billing.TipDialog;

import app.remoteconfig.FirebaseConfigHelper;
import app.product.ProductCatalog.ProductList;
import app.result.Result;
import app.base.BaseDialog;
import app.util.AnimUtils;

import com.android.billingclient.api.Purchase;
import com.teldarel.myicons.R;

import java.util.List;

public class SubscriptionDialog extends BaseDialog {
	public ImageView star1, star2, star3, star4, star5, star6, star7, star8, star9, star10;
	public ImageView closeView;
	/**
	 * CountdownDisplayTimer writes these on every tick, so they must be bound before
	 * countdownTimer starts.
	 */
	public TextView minuteText;
	public TextView secondText;
	public TextView millisecondText;
	public AlphaAnimation blinkAnimationA;
	public AlphaAnimation blinkAnimationB;
	public AlphaAnimation blinkAnimationC;
	/**
	 * Both timers are kept in fields so that onDestroy can cancel them.
	 */
	public CountDownTimer closeTimer;
	public CountDownTimer countdownTimer;

	public SubscriptionDialog() {
		super(R.layout.frist_sub_dialog);
		// Turns off cancelling by back press or outside touch. The ways out are then the close
		// button, the purchase callback and the end of the countdown.
		setCancelable(false);
	}

	@Override
	public void configureWindow(WindowManager.LayoutParams lp) {
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		lp.dimAmount = 0.8F;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.close) {
			dismissDialog();
		} else if (v.getId() == R.id.sub_pay) {
			AppUtils.logEvent("payment_click3");
			AppUtils.logEvent("payment_click3", "com.teldarel.myicons.yearly");
			BillingManager.getInstance().queryPurchases(ProductList.getProducts(),
					FirebaseConfigHelper.getProductId()).addCallback(new Result.ResultCallback<List<Purchase>>() {
				@Override
				public void onResult(Result<List<Purchase>> r) {
					// Success only adds the start_trial3 events; the dismissal below happens on
					// success and on failure alike.
					if (r.isSuccess()) {
						AppUtils.logEvent("start_trial3");
						AppUtils.logEvent("start_trial3", "com.teldarel.myicons.yearly");
					}

					// If a tip is shown, dismissal waits until the tip closes; otherwise the
					// dialog closes right away.
					if (BillingManager.getInstance().shouldShowTip()) {
						TipDialog tipDialog = new TipDialog();
						tipDialog.textResId = R.string.google_tip_text03;
						tipDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
									@Override
									public void onDismiss(DialogInterface dialog) {
										dismissDialog();
									}
								}
						);
						tipDialog.showDialog();

					} else {
						dismissDialog();
					}


				}
			});
		}
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(layoutId, container, false);
		AppUtils.strikeThrough(root.findViewById(R.id.textView4));

		AppUtils.logEvent("payment_view3");
		AppUtils.logEvent("payment_view3", "com.teldarel.myicons.yearly");


		star1 = root.findViewById(R.id.star_1);
		star2 = root.findViewById(R.id.star_2);
		star3 = root.findViewById(R.id.star_3);
		star4 = root.findViewById(R.id.star_4);
		star5 = root.findViewById(R.id.star_5);
		star6 = root.findViewById(R.id.star_6);
		star7 = root.findViewById(R.id.star_7);
		star8 = root.findViewById(R.id.star_8);
		star9 = root.findViewById(R.id.star_9);
		star10 = root.findViewById(R.id.star_10);

		minuteText = root.findViewById(R.id.tv_minute);
		secondText = root.findViewById(R.id.tv_second);
		millisecondText = root.findViewById(R.id.tv_millisecond);
		closeView = root.findViewById(R.id.close);

		root.findViewById(R.id.close).setOnClickListener(this);
		root.findViewById(R.id.sub_pay).setOnClickListener(this);

		// Same three-second reveal of the close button as the retention dialog, but kept in
		// closeTimer so it can be cancelled.
		closeTimer = new CountDownTimer(3000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
			}

			@Override
			public void onFinish() {
				closeView.setVisibility(View.VISIBLE);
			}
		}.start();

		// Counts down 60 s with 10 ms ticks so the hundredths field keeps changing. It must start
		// after minuteText, secondText and millisecondText are bound, because its first tick
		// writes to them.
		countdownTimer = new CountdownDisplayTimer(SubscriptionDialog.this, 60000, 10).start();

		// each star gets the previous animation, the next one is built from the given alpha range
		blinkAnimationA = new AlphaAnimation(0, 1);
		blinkAnimationA.setDuration(1000);
		blinkAnimationA.setRepeatCount(Animation.INFINITE);
		// Alpha ranges and durations alternate along the chain. Fade-outs (1 to 0) run 3000 ms and
		// fade-ins (0 to 1) run 1000 ms, and every one repeats forever.
		blinkAnimationB = AnimUtils.createFadeAfter(star1, blinkAnimationA, 1, 0);
		blinkAnimationB.setDuration(3000);
		blinkAnimationB.setRepeatCount(Animation.INFINITE);
		blinkAnimationC = AnimUtils.createFadeAfter(star2, blinkAnimationB, 0, 1);
		blinkAnimationC.setDuration(1000);
		blinkAnimationC.setRepeatCount(Animation.INFINITE);
		blinkAnimationA = AnimUtils.createFadeAfter(star3, blinkAnimationC, 0, 1);
		blinkAnimationA.setDuration(1000);
		blinkAnimationA.setRepeatCount(Animation.INFINITE);
		blinkAnimationB = AnimUtils.createFadeAfter(star4, blinkAnimationA, 1, 0);
		blinkAnimationB.setDuration(3000);
		blinkAnimationB.setRepeatCount(Animation.INFINITE);
		blinkAnimationC = AnimUtils.createFadeAfter(star5, blinkAnimationB, 0, 1);
		blinkAnimationC.setDuration(1000);
		blinkAnimationC.setRepeatCount(Animation.INFINITE);
		blinkAnimationA = AnimUtils.createFadeAfter(star6, blinkAnimationC, 0, 1);
		blinkAnimationA.setDuration(1000);
		blinkAnimationA.setRepeatCount(Animation.INFINITE);
		blinkAnimationB = AnimUtils.createFadeAfter(star7, blinkAnimationA, 1, 0);
		blinkAnimationB.setDuration(3000);
		blinkAnimationB.setRepeatCount(Animation.INFINITE);
		blinkAnimationC = AnimUtils.createFadeAfter(star8, blinkAnimationB, 0, 1);
		blinkAnimationC.setDuration(1000);
		blinkAnimationC.setRepeatCount(Animation.INFINITE);
		blinkAnimationA = AnimUtils.createFadeAfter(star9, blinkAnimationC, 0, 1);
		blinkAnimationA.setDuration(1000);
		blinkAnimationA.setRepeatCount(Animation.INFINITE);
		// star10 gets the last animation in the chain, the one built after star9, and starts it
		// directly.
		star10.startAnimation(blinkAnimationA);
		return root;
	}


	@Override
	public void onDestroy() {
		super.onDestroy();

		// The three fields were reassigned in rotation, so they now hold the animations built at
		// star9, star7 and star8. Those three are cancelled here, along with both timers.
		blinkAnimationA.cancel();
		blinkAnimationB.cancel();
		blinkAnimationC.cancel();
		closeTimer.cancel();
		countdownTimer.cancel();
	}
}
