/*
 * Shows the string textResId in the tip_dialog layout and closes when OK is pressed.
 */
package app.billing;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.base.BaseDialog;

import com.teldarel.myicons.R;

/**
 * Shows one line of text, textResId, with an OK that closes it.
 */
public class TipDialog extends BaseDialog {
    /**
     * Subclasses set their text by assigning this in their constructor, as PrivacyDialog does, so
     * it is in place before onCreateView reads it.
     */
    public int textResId = R.string.tip_already_owned;

    public TipDialog() {
        super(R.layout.tip_dialog);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ok) {
            dismissDialog();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(layoutId, container, false);
        ((TextView) view.findViewById(R.id.tip_text)).setText(textResId);
        // The dialog itself is the listener, so onClick tells the buttons apart by view id.
        view.findViewById(R.id.ok).setOnClickListener(this);
        return view;
    }
}
