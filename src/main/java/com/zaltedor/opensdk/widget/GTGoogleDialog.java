/*
 * Shows a non-cancelable dialog that offers to open this app's store page. In landscape it is
 * resized to 66% of the display. The OK button closes the dialog and posts user event 504, then
 * opens the store app through a market URI for this package, falling back to a web store URL if
 * the store app is not installed or the launch throws. The cancel button closes the dialog and
 * posts event 505.
 */
package com.zaltedor.opensdk.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.zaltedor.opensdk.plugin.YXUser;
import com.zaltedor.opensdk.utils.CommonUtil;
import com.zaltedor.opensdk.utils.LogUtil;
import com.zaltedor.opensdk.utils.UniR;

public class GTGoogleDialog extends AlertDialog {

	private String TAG= GTGoogleDialog.class.getSimpleName();
	private Context context;

	public GTGoogleDialog(Context context) {
		// The context must be an Activity, because onCreate casts it for the orientation check.
		super(context, UniR.getStyleId("Theme_Dialog_Custom"));
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int layoutId = UniR.getLayoutId("y_goto_playstore");
		// A layout id of 0 means the resource was not found; the dialog then stays empty, with no
		// buttons.
		if (layoutId==0){
			Log.e("test","y_goto_playstore為空，请检查资源");
			return;
		}
		setContentView(layoutId);

		WindowManager m = getWindow().getWindowManager();
		Display d = m.getDefaultDisplay();
		WindowManager.LayoutParams p = getWindow().getAttributes();

		boolean landscape = CommonUtil.isLandscape((Activity) context);
		LogUtil.iT(TAG, "landscape:" + landscape);

		// Only landscape is resized, with both sides truncated to int; a 1920x1080 display gives
		// 1267x712. Portrait keeps the theme's size.
		if (landscape){
			p.width = (int) (d.getWidth() * 0.66);
			p.height=(int) (d.getHeight() * 0.66);
			}

		setCancelable(false);
		setCanceledOnTouchOutside(false);
		LogUtil.iT("width ", p.width);
		LogUtil.iT("height ", p.height);
		getWindow().setAttributes(p);

		Button bt_gotoStore_ok = (Button) findViewById(UniR.getViewID(
				"bt_gotoStore_ok"));
		Button bt_gotoStore_cancel = (Button) findViewById(UniR.getViewID(
				"bt_gotostore_cancel"));

		bt_gotoStore_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cancel();
				YXUser.getInstance().postUserDefinedEvent(504, null);
				try {
					// getPackageInfo throws NameNotFoundException when the store app is missing,
					// which sends control to the web URL fallback in the catch.
					context.getPackageManager().getPackageInfo(
							"com.android.vending", 0);
					Uri uri = Uri.parse(
							"market://details?id=" + context.getPackageName());
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					intent.setPackage("com.android.vending");
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
					Uri uri =
							Uri.parse("http://play.google.com/store/apps/details?id="
									+ context.getPackageName());
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					context.startActivity(intent);
				}
			}
		});
		bt_gotoStore_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cancel();
				YXUser.getInstance().postUserDefinedEvent(505, null);
			}
		});

	}

}
