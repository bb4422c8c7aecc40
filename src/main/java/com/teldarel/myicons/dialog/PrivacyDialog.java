package com.teldarel.myicons.dialog;

import app.billing.TipDialog;

import com.teldarel.myicons.R;

/**
 * Says that creating desktop shortcuts is not allowed and asks the user to allow it.
 */
public class PrivacyDialog extends TipDialog {
    public PrivacyDialog() {
        textResId = R.string.privacy_text;
    }
}
