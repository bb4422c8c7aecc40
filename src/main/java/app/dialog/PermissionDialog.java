/*
 * Shows a full-screen, initially non-cancelable prompt with two panels, where the second reveals
 * the close button three seconds after it appears. The next button logs a click and, when storage
 * write access is missing, asks the host activity for storage and phone-state permissions. It then
 * switches panels and makes the dialog cancelable; pression_close switches panels without those
 * extra steps. The sub_pay1 button runs an asynchronous purchase query whose success dismisses the
 * dialog.
 */
package app.dialog;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.util.AppUtils;

import app.base.BaseDialog;
import app.billing.BillingManager;
import app.billing.TipDialog;
import app.product.ProductCatalog.ProductList;
import app.remoteconfig.FirebaseConfigHelper;
import app.result.Result;

import com.android.billingclient.api.Purchase;
import com.teldarel.myicons.R;

import java.util.List;

public class PermissionDialog extends BaseDialog {

    /**
     * firstPanel comes from the guide id and secondPanel from guide1. The click branches only ever
     * hide the first and show the second.
     */
    public ConstraintLayout firstPanel;
    public ConstraintLayout secondPanel;
    /**
     * Assigned in onCreateView from the close id. The onFinish of each countdown makes it visible,
     * and a click on it dismisses the dialog.
     */
    public ImageView closeButton;
    public ImageView pressionCloseButton;

    public PermissionDialog(){
        super(R.layout.pression_dialog);
        setCancelable(false);
    }

    @Override
    public void configureWindow(WindowManager.LayoutParams params) {
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.dimAmount = 0.8f;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.next) {
            if (FirebaseConfigHelper.getProductId().equals("com.teldarel.myicons.yearly")) {
                AppUtils.logEvent("Permissions_guide_click");
                AppUtils.logEvent("Permissions_guide_click","com.teldarel.myicons.yearly");
            } else {
                AppUtils.logEvent("Permissions2_guide_click");
                AppUtils.logEvent("Permissions2_guide_click","com.teldarel.myicons.yearly.test");
            }
            // The check looks at storage write access alone. When it is missing, both listed
            // permissions are requested together through getActivity(), so the outcome reaches the
            // host activity with request code 0.
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}, 0);
            }
            firstPanel.setVisibility(View.GONE);
            secondPanel.setVisibility(View.VISIBLE);
            // Only the next button lifts the non-cancelable state; pression_close switches panels
            // but leaves it as it was.
            setCancelable(true);
            // secondPanel was made visible just above, so this test holds and a timer starts on
            // every press.
            if (secondPanel.getVisibility() == View.VISIBLE) {
                // Counts down 3000 ms with 1000 ms ticks that do nothing. Only onFinish acts,
                // showing the close button about three seconds after the switch.
                new CountDownTimer(3000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {


                    }

                    @Override
                    public void onFinish() {
                        closeButton.setVisibility(View.VISIBLE);
                    }
                }.start();
            }
        } else if (v.getId() == R.id.close) {
            dismissDialog();
        } else if (v.getId() == R.id.pression_close) {
            // Same panel switch and countdown as next, but with no event, no permission request
            // and no change to cancelability.
            firstPanel.setVisibility(View.GONE);
            secondPanel.setVisibility(View.VISIBLE);
            if (secondPanel.getVisibility() == View.VISIBLE) {
                new CountDownTimer(3000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {


                    }

                    @Override
                    public void onFinish() {
                        closeButton.setVisibility(View.VISIBLE);
                    }
                }.start();
            }
        } else if (v.getId() == R.id.sub_pay1) {
            if (FirebaseConfigHelper.getProductId().equals("com.teldarel.myicons.yearly")) {
                AppUtils.logEvent("payment_click2");
                AppUtils.logEvent("payment_click2","com.teldarel.myicons.yearly");
            } else {
                AppUtils.logEvent("payment2_click2");
                AppUtils.logEvent("payment2_click2","com.teldarel.myicons.yearly.test");
            }
            // Queries with the catalog products and the remote product id. On success it logs
            // start_trial2 or start2_trial2, using the same prefix rule as the click event, and
            // dismisses.
            BillingManager.getInstance().queryPurchases(ProductList.getProducts(), FirebaseConfigHelper.getProductId()).addCallback(new Result.ResultCallback<List<Purchase>>() {
                @Override
                public void onResult(Result<List<Purchase>> result) {
                    if (result.isSuccess()) {
                        if (FirebaseConfigHelper.getProductId().equals("com.teldarel.myicons.yearly")) {
                            AppUtils.logEvent("start_trial2");
                            AppUtils.logEvent("start_trial2","com.teldarel.myicons.yearly");
                        } else {
                            AppUtils.logEvent("start2_trial2");
                            AppUtils.logEvent("start2_trial2","com.teldarel.myicons.yearly.test");
                        }
                        dismissDialog();
                    }
                    // The tip check runs after any result, success or failure; dismissing the tip
                    // also dismisses this dialog.
                    if (BillingManager.getInstance().shouldShowTip()) {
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
        // Inflate the layout for this fragment
        View view = inflater.inflate(layoutId, container, false);
        firstPanel = view.findViewById(R.id.guide);
        secondPanel = view.findViewById(R.id.guide1);
        closeButton = view.findViewById(R.id.close);
        pressionCloseButton = view.findViewById(R.id.pression_close);
        TextView pay = view.findViewById(R.id.textView22);
        AppUtils.strikeThrough(pay);
        // Logged once per view creation, as payment_view2 or payment2_view2 depending on whether
        // the remote product id equals the literal compared.
        if (FirebaseConfigHelper.getProductId().equals("com.teldarel.myicons.yearly")) {
            AppUtils.logEvent("payment_view2");
            AppUtils.logEvent("payment_view2","com.teldarel.myicons.yearly");
        } else {
            AppUtils.logEvent("payment2_view2");
            AppUtils.logEvent("payment2_view2","com.teldarel.myicons.yearly.test");
        }
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                // Back is consumed only while firstPanel is INVISIBLE. In every other case it
                // falls to the default handling, which the cancelable flag governs.
                if (keyCode == KeyEvent.KEYCODE_BACK && firstPanel.getVisibility() == View.INVISIBLE) {
                    return true;
                }
                return false;
            }
        });
        // Registers this dialog for the four clickable views; onClick tells them apart by id.
        closeButton.setOnClickListener(this);
        pressionCloseButton.setOnClickListener(this);
        view.findViewById(R.id.sub_pay1).setOnClickListener(this);
        view.findViewById(R.id.next).setOnClickListener(this);

        return view;
    }

}
