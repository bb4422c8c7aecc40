/*
 * Wraps a DialogFragment that inflates layoutId and shows itself over
 * MyIconApplaction.currentActivity. Subclasses edit the window attributes in configureWindow on
 * every onStart. On dismissal the fragment's own handling runs first, then the optional listener.
 */
package app.base;

import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.teldarel.myicons.app.MyIconApplaction;

/**
 * Dialog shown over the activity in front. Subclasses inflate layoutId, size the window in
 * configureWindow and handle their buttons in onClick.
 */
public class BaseDialog extends DialogFragment implements View.OnClickListener {
    public int layoutId;
    public DialogInterface.OnDismissListener dismissListener;

    public BaseDialog(int layoutId) {
        this.layoutId = layoutId;
    }

    /**
     * Called with the window's attributes each time the dialog is shown.
     */
    public void configureWindow(WindowManager.LayoutParams params) {
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog's window exists by onStart. Its attributes are read, changed by the subclass
        // and then written back, because edits to the params only take effect through
        // setAttributes.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        configureWindow(params);
        window.setAttributes(params);
    }

    @Override
    public void onClick(View v) {
    }

    public void showDialog() {
        // The activity in front must be a FragmentActivity. The fragment tag is the class's simple
        // name, for example TipDialog.
        FragmentActivity activity = (FragmentActivity) MyIconApplaction.currentActivity;
        show(activity.getSupportFragmentManager(), getClass().getSimpleName());
    }

    public void dismissDialog() {
        // Allowing state loss lets dismissal work even after the activity has saved its state,
        // where a plain dismiss would throw.
        dismissAllowingStateLoss();
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }
}
