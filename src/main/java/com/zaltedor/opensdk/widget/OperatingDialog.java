/*
 * Shows a full-screen dialog that loads a promotional activity page in a web view. The page
 * address comes from a JSON string cached under the given id, and getUrl appends app, channel,
 * user, role, server, area and language parameters to it. If the cached string does not parse, a
 * built-in error page is shown. If roleId or serverId is empty, nothing loads and a toast is
 * shown. The close button simply dismisses the dialog.
 */
package com.zaltedor.opensdk.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.Toast;

import com.zaltedor.opensdk.YXSDK;
import com.zaltedor.opensdk.plugin.YXUser;
import com.zaltedor.opensdk.utils.DeviceUtil;
import com.zaltedor.opensdk.utils.LogUtil;
import com.zaltedor.opensdk.utils.UniR;
import com.zaltedor.opensdk.utils.files.SPUtil;
import com.zaltedor.opensdk.utils.net.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class OperatingDialog extends Dialog{
	private Context context;
	private static final String TAG= OperatingDialog.class.getSimpleName();

	/**
	 * Key passed to SPUtil.getString to read the cached activity JSON.
	 */
	private String id;

	/**
	 * The empty defaults are always replaced by the constructor's arguments.
	 */
	String roleId = "";
	String serverId ="";
	String fromArea ="";
	private String errorHtml;
	private BaseWebView webView;
	private ImageButton close;

	public OperatingDialog(Activity context, String id, String roleId, String serverId, String fromArea) {
		super(context, UniR.getStyleId("Theme_Dialog_Custom"));
		this.context=context;
		this.id=id;
		this.roleId=roleId;
		this.serverId=serverId;
		this.fromArea=fromArea;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int layoutId = UniR.getLayoutId("y_operations_dialog");
		if (layoutId == 0){
			Log.e("test","y_operations_dialog为空，请检查资源");
			return;
		}
		setContentView(layoutId);
		WindowManager m = getWindow().getWindowManager();
		Display d = m.getDefaultDisplay();
		WindowManager.LayoutParams p = getWindow().getAttributes();
		// The window is sized to the full display in both orientations.
		p.width =  d.getWidth();
		p.height = d.getHeight();

		LogUtil.iT("width ", p.width);
		LogUtil.iT("height ", p.height);


		getWindow().setAttributes(p);
		close = (ImageButton) findViewById(UniR.getViewID("iv_operation_close"));
		webView = (BaseWebView) findViewById(UniR.getViewID("web_operation"));
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		LogUtil.iT(TAG,"roleId:"+roleId);
		LogUtil.iT(TAG,"serverID:"+serverId);
		LogUtil.iT(TAG,"fromArea:"+fromArea);

		// Both roleId and serverId are required; fromArea may be empty, because getUrl substitutes
		// "" for it.
		if ((!TextUtils.isEmpty(roleId))&&(!TextUtils.isEmpty(serverId))){
			 errorHtml = "<html><body><h1>Page not find！</h1></body></html>";
			 String operations = SPUtil.getString(context, id, "");
			try {
				// An empty or malformed cached string throws JSONException and loads the error page.
				// optString returns "" for absent keys.
				JSONObject object=new JSONObject(operations);
				String activityId = object.optString("activityId");
				String activityUrl = object.optString("activityUrl");
				String activityName = object.optString("activityName");
				String styleId = object.optString("styleId");
				// optString gives "" for a missing activityUrl, so getUrl then builds a bare query
				// string starting with "?".
				webView.loadUrl(getUrl(activityUrl));
			} catch (JSONException e) {
				e.printStackTrace();
				webView.loadDataWithBaseURL(null, errorHtml, "text/html", "UTF-8", null);
			}
		}else {
			// Shown instead of loading anything when role or server is missing; the web view is
			// left blank.
			String abnormal_event = context.getString(UniR.getStringId(context, "y_abnormal_event"));
			Toast.makeText(context,abnormal_event,Toast.LENGTH_SHORT).show();
		}



	}

	/**
	 * Appends eight parameters, each encoded with Utils.toURLEncoded; numeric ids become strings
	 * through concatenation with "". The country code's underscore becomes a hyphen, so "zh_CN" is
	 * sent as "language=zh-CN", giving activityUrl?appId=...&subAppId=...&...&language=zh-CN.
	 */
	private String getUrl(String url){
		String country = DeviceUtil.getlanCountry(context);
		LogUtil.iT("","country:"+country);
		if (country.contains("_")){
			country=country.replace("_","-");
		}
		StringBuilder sb=new StringBuilder(url);
		sb.append("?").
				append("appId").append("=").append(Utils.toURLEncoded(YXSDK.getInstance().getCKAppID() + "")).append("&").
				append("subAppId").append("=").append(Utils.toURLEncoded(YXSDK.getInstance().getSubCKAppId() + "")).append("&").
				append("channelId").append("=").append(Utils.toURLEncoded(YXSDK.getInstance().getCurrChannel() + "")).append("&").
				append("userId").append("=").append(Utils.toURLEncoded(YXUser.getUserId())).append("&").
				append("roleId").append("=").append(Utils.toURLEncoded(roleId)).append("&").
				append("serverId").append("=").append(Utils.toURLEncoded(serverId)).append("&").
				append("fromArea").append("=").append(Utils.toURLEncoded(TextUtils.isEmpty(fromArea) ? "" : fromArea)).append("&").
				append("language").append("=").append(Utils.toURLEncoded(country));
		LogUtil.iT(TAG,"sb:"+sb.toString());
		return sb.toString();
	}
}
