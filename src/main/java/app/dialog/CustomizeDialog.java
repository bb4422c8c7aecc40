/*
 * Full-screen, bottom-anchored chooser offering three ways to get an icon: the icon library
 * screen, the phone album, or the customize screen. onCreateView logs the view, binds the four
 * views and sends all their clicks to onClick. onClick logs each choice twice, once plain and once
 * tagged with the yearly product id, and then dismisses the dialog.
 */
package app.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.AppUtils;

import app.base.BaseDialog;

import com.teldarel.myicons.R;
import com.teldarel.myicons.activity.CustomizeActivity;
import com.teldarel.myicons.activity.IconLibraryActivity;

public class CustomizeDialog extends BaseDialog {
	/**
	 * Set to true only when the photo choice is clicked. Unlike the other two choices, that branch
	 * starts no activity; it only records the choice and dismisses.
	 */
	public boolean photoPicked;
	public ImageView backView;
	public TextView iconText;
	public TextView photoText;
	public TextView customizeText;
	public CustomizeDialog() {
		super(R.layout.customize_dialog);
	}

	@Override
	public void configureWindow(WindowManager.LayoutParams lp) {
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		// Dims whatever is behind the full-screen window to 0.7 and anchors the content to the
		// bottom.
		lp.dimAmount = 0.7F;
		lp.gravity = Gravity.BOTTOM;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			dismissDialog();
		}else if (v.getId() == R.id.tv_icon) {
			AppUtils.logEvent("icon_library_click");
			AppUtils.logEvent("icon_library_click", "com.teldarel.myicons.yearly");
			Intent intent = new Intent(getContext(), IconLibraryActivity.class);
			// Both activity branches use request code 200, so a result handler cannot tell library
			// results from customize results by the code alone. The dialog is dismissed right
			// after the launch.
			startActivityForResult(intent, 200);
			dismissDialog();
		}else if (v.getId() == R.id.tv_photo) {
			AppUtils.logEvent("mobile_album_click");
			AppUtils.logEvent("mobile_album_click", "com.teldarel.myicons.yearly");
			photoPicked = true;
			dismissDialog();
		}else if (v.getId() == R.id.tv_customize) {
			AppUtils.logEvent("custom_icon_click");
			AppUtils.logEvent("custom_icon_click", "com.teldarel.myicons.yearly");
			Intent intent = new Intent(getContext(), CustomizeActivity.class);
			startActivityForResult(intent, 200);
			dismissDialog();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(layoutId, container, false);
		backView = root.findViewById(R.id.back);
		iconText = root.findViewById(R.id.tv_icon);
		photoText = root.findViewById(R.id.tv_photo);
		customizeText = root.findViewById(R.id.tv_customize);
		AppUtils.logEvent("icons_view", "com.teldarel.myicons.yearly");
		AppUtils.logEvent("icons_view");
		// All four views share this dialog as their listener, so onClick tells them apart only by
		// view id.
		backView.setOnClickListener(this);
		iconText.setOnClickListener(this);
		photoText.setOnClickListener(this);
		customizeText.setOnClickListener(this);
		return root;
	}
}
