/*
 * Full-screen retention offer with two purchase buttons and a close button that appears only after
 * three seconds. Each buy click logs an event whose name and tag depend on the remote-config
 * product id, then asks BillingManager to query purchases for that product. The callback logs a
 * trial start and dismisses on success, and it may also show a TipDialog that dismisses this
 * dialog when the tip closes. The two buy branches are the same except for the left/right event
 * names.
 */
package app.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import app.util.AppUtils;

import app.billing.BillingManager;
import app.billing.TipDialog;

import app.remoteconfig.FirebaseConfigHelper;
import app.product.ProductCatalog.ProductList;
import app.result.Result;
import app.base.BaseDialog;

import com.android.billingclient.api.Purchase;
import com.teldarel.myicons.R;

import java.util.List;

public class RetainPaymentDialog extends BaseDialog {

	/**
	 * Close button, made visible by the three-second timer in onCreateView and handled in onClick.
	 */
	public ImageView closeView;

	public RetainPaymentDialog() {
		super(R.layout.feat_back_dialog);
	}

	@Override
	public void configureWindow(WindowManager.LayoutParams lp) {
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		lp.dimAmount = 0.8F;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.feat_close) {
			dismissDialog();
		}else if (v.getId() == R.id.sub_pay_1) {
			// The event pair depends on the remote product id. The yearly id logs
			// payment_click_left tagged yearly, and any other id logs payment2_click_left tagged
			// with the yearly.test id.
			final String defProductId = FirebaseConfigHelper.getProductId();
			if (defProductId.equals("com.teldarel.myicons.yearly")) {
				AppUtils.logEvent("payment_click_left");
				AppUtils.logEvent("payment_click_left", "com.teldarel.myicons.yearly");
			}else {
				AppUtils.logEvent("payment2_click_left");
				AppUtils.logEvent("payment2_click_left", "com.teldarel.myicons.yearly.test");
			}
			// The callback reads the product id again when it runs rather than using defProductId,
			// so its event names follow the config value at that moment.
			BillingManager.getInstance().queryPurchases(ProductList.getProducts(),
					FirebaseConfigHelper.getProductId()).addCallback(new Result.ResultCallback<List<Purchase>>() {
				@Override
				public void onResult(Result<List<Purchase>> r) {
					if (r.isSuccess()) {
						String productId = FirebaseConfigHelper.getProductId();
						if (productId.equals("com.teldarel.myicons.yearly")) {
							AppUtils.logEvent("start_trial1_left");
							AppUtils.logEvent("start_trial1_left", "com.teldarel.myicons.yearly");
						}else {
							AppUtils.logEvent("start2_trial1_left");
							AppUtils.logEvent("start2_trial1_left", "com.teldarel.myicons.yearly.test");
						}
						dismissDialog();
					}
					// The tip check runs whether or not the query succeeded. On success the dialog
					// may already be dismissed when the tip appears, and on a failure with no tip
					// the dialog stays open.
					if (BillingManager.getInstance().shouldShowTip()){
						TipDialog tipDialog = new TipDialog();
						tipDialog.textResId = R.string.google_tip_text03;
						tipDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								// Closing the tip also dismisses this dialog.
								dismissDialog();
							}
						});
						tipDialog.showDialog();
					}
				}
			});
		}else if (v.getId() == R.id.sub_pay_2) {
			// Same flow as the left button, using the _right event names.
			final String defProductId = FirebaseConfigHelper.getProductId();
			if (defProductId.equals("com.teldarel.myicons.yearly")) {
				AppUtils.logEvent("payment_click_right");
				AppUtils.logEvent("payment_click_right", "com.teldarel.myicons.yearly");
			}else {
				AppUtils.logEvent("payment2_click_right");
				AppUtils.logEvent("payment2_click_right", "com.teldarel.myicons.yearly.test");
			}
			BillingManager.getInstance().queryPurchases(ProductList.getProducts(),
					FirebaseConfigHelper.getProductId()).addCallback(new Result.ResultCallback<List<Purchase>>() {
				@Override
				public void onResult(Result<List<Purchase>> r) {
					if (r.isSuccess()) {
						String productId = FirebaseConfigHelper.getProductId();
						if (productId.equals("com.teldarel.myicons.yearly")) {
							AppUtils.logEvent("start_trial1_right");
							AppUtils.logEvent("start_trial1_right", "com.teldarel.myicons.yearly");
						}else {
							AppUtils.logEvent("start2_trial1_right");
							AppUtils.logEvent("start2_trial1_right", "com.teldarel.myicons.yearly.test");
						}
						dismissDialog();
					}
					if (BillingManager.getInstance().shouldShowTip()){
						TipDialog tipDialog = new TipDialog();
						tipDialog.textResId = R.string.google_tip_text03;
						tipDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								dismissDialog();
							}
						});
						tipDialog.showDialog();
					}
				}
			});
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(layoutId, container, false);
		// The view event follows the same product-id split as the click events.
		String defProductId = FirebaseConfigHelper.getProductId();
		if (defProductId.equals("com.teldarel.myicons.yearly")) {
			AppUtils.logEvent("payment_view_retain");
			AppUtils.logEvent("payment_view_retain", "com.teldarel.myicons.yearly");
		}else {
			AppUtils.logEvent("payment2_view_retain");
			AppUtils.logEvent("payment2_view_retain", "com.teldarel.myicons.yearly.test");
		}
		AppUtils.strikeThrough(root.findViewById(R.id.textView3));
		closeView = root.findViewById(R.id.feat_close);
		// Reveals closeView only after 3000 ms. With a 1000 ms interval, onTick fires but does
		// nothing; only onFinish changes the view.
		new CountDownTimer(3000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
			}

			@Override
			public void onFinish() {
				closeView.setVisibility(View.VISIBLE);
			}
		}.start();
		// Clicks on all three views go to onClick, which dispatches them by view id.
		closeView.setOnClickListener(this);
		root.findViewById(R.id.sub_pay_1).setOnClickListener(this);
		root.findViewById(R.id.sub_pay_2).setOnClickListener(this);
		return root;
	}


}
