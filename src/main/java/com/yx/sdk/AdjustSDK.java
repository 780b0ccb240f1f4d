/*
 * Turns game and account events into Adjust events. init loads event tokens from the
 * "adjust_event.properties" config into static fields, and each hook tracks an Adjust event only
 * when its token is non-empty, so a missing key silently turns that event off. init must run
 * before the hooks: before it the tokens are empty and nothing is sent, and setEvent reads
 * sdkParams, which init creates. Purchases send two events, a plain one and one that carries
 * revenue and order id.
 */
package com.yx.sdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.zaltedor.opensdk.PayParams;
import com.zaltedor.opensdk.SDKParams;
import com.zaltedor.opensdk.SDKTools;
import com.zaltedor.opensdk.YXSDK;
import com.zaltedor.opensdk.adapter.YXAppEventsAdapter;
import com.zaltedor.opensdk.bean.UserExtraData;
import com.zaltedor.opensdk.utils.LogUtil;

import java.util.Map;

/*
 * Adjust事件统计
 */
public class AdjustSDK extends YXAppEventsAdapter {
	private static final String TAG = AdjustSDK.class.getSimpleName();
	/**
	 * The same name is used for the asset lookup and the meta-info lookup in getSDKParams.
	 */
	private static final String AdjustEventFileName = "adjust_event.properties";

	private String Version = "2018/1/31";

	private Activity context;
	/**
	 * Holds the merged event config; null until init, and read at call time by both setEvent
	 * overloads for tokens with no field of their own.
	 */
	private SDKParams sdkParams;
	
	// 完成注册（新注册）
	private static String Unique_Completed_registration = "";
	// 创建角色
	private static String Unique_Create_User = "";
	// 完成登录
	private static String Unique_Login_in = "";
	// 进入游戏 
	private static String Unique_Enter_Game = "";

	// 进入新区域
	private static String Unique_Enter_Zone = "";
	
	// 完成引导/过新手
	private static String Unique_Tutorial_Completed = "";
	
	// 达到多少等级
	private static String Unique_import_LV5 = "";
	private static String Unique_import_LV22 = "";
	private static String Unique_import_LV30 = "";

	// 入商城
	private static String Unique_to_store = "";
	// 有效付费(即购买商品并完成支付动作)
	private static String Unique_purchased = "";
	// 累计付费(即购买商品并完成支付动作)
	private static String Times_Purchase = "";
	// 放弃购买
	private static String Unique_Purchase_Canceled = "";

	private static String google_app_id = "";
	private static String google_api_key = "";
	private static String google_storage_bucket = "";
	private static String gcm_defaultSenderId = "";
	private static String firebase_database_url = "";
	private static String project_id = "";

	public AdjustSDK(Activity context) {
		this.context = context;
	}

	@Override
	public void init() {
		LogUtil.iT(TAG, "AdjustSDK init");
		sdkParams = getSDKParams(context);
		
		// These fields are static, so all instances share them and the last init wins.
		Unique_Completed_registration = sdkParams.getString("Unique_Completed_registration");
		Unique_Create_User = sdkParams.getString("Unique_Create_User");
		Unique_Login_in = sdkParams.getString("Unique_Login_in");
		Unique_Enter_Game = sdkParams.getString("Unique_Enter_Game");
		Unique_Tutorial_Completed = sdkParams.getString("Unique_Tutorial_Completed");
		Unique_to_store = sdkParams.getString("Unique_to_store");
		Unique_purchased = sdkParams.getString("Unique_purchased");
		Times_Purchase = sdkParams.getString("Times_Purchase");
		Unique_Purchase_Canceled = sdkParams.getString("Unique_Purchase_Canceled");
		Unique_Enter_Zone = sdkParams.getString("Unique_Enter_Zone");
		
		google_app_id = YXSDK.getInstance().getSDKParams().getString("google_app_id");
		google_api_key = YXSDK.getInstance().getSDKParams().getString("google_api_key");
		google_storage_bucket = YXSDK.getInstance().getSDKParams().getString("google_storage_bucket");
		gcm_defaultSenderId = YXSDK.getInstance().getSDKParams().getString("gcm_defaultSenderId");
		firebase_database_url = YXSDK.getInstance().getSDKParams().getString("firebase_database_url");
		project_id = YXSDK.getInstance().getSDKParams().getString("project_id");
	}

	@Override
	public void exit() {
	}

	@Override
	public void login(String accountId) {
		LogUtil.iT(TAG, "AdjustSDK登录 Unique_Login_in " + Unique_Login_in);
		// TextUtils.isEmpty is true for null and "", so an absent key and an empty value both skip
		// the event.
		if (!TextUtils.isEmpty(Unique_Login_in)) {
			AdjustEvent eventUnique = new AdjustEvent(Unique_Login_in);
			Adjust.trackEvent(eventUnique);
		}
	}

	@Override
	public void register(String accountId) {
		LogUtil.iT(TAG, "AdjustSDK注册 Unique_Completed_registration " + Unique_Completed_registration);
		if (!TextUtils.isEmpty(Unique_Completed_registration)) {
			AdjustEvent eventUnique = new AdjustEvent(Unique_Completed_registration);
			Adjust.trackEvent(eventUnique);
		}
	}

	@Override
	public void paySucess(PayParams data) {
		String currency = "CNY";
		// Any exception from getCurrency is swallowed and leaves "CNY"; an empty currency also
		// falls back to "CNY".
		try {
	        if (TextUtils.isEmpty(data.getCurrency())) {
	            currency = "CNY";
	        } else {
	        	currency = data.getCurrency();
	        }
		} catch (Exception e) {
		}
		LogUtil.iT(TAG, "currency：" + currency + "; Unique_purchased:" + Unique_purchased + "; Times_Purchase:" + Times_Purchase);
		if (!TextUtils.isEmpty(Unique_purchased)) {
			AdjustEvent eventUnique = new AdjustEvent(Unique_purchased);
			Adjust.trackEvent(eventUnique);
		}
		if (!TextUtils.isEmpty(Times_Purchase)) {
			AdjustEvent event = new AdjustEvent(Times_Purchase);
			// Price is divided by 100, so a price of 600 reports revenue 6.0 in the chosen
			// currency; Adjust uses the order id to drop repeated revenue for the same order.
			event.setRevenue(data.getPrice() * 0.01, currency);
			event.setOrderId(data.getOrderID());
			Adjust.trackEvent(event);
		}
	}

	@Override
	public void payFail(PayParams data) {
		LogUtil.iT(TAG, "AdjustSDK支付失败 Unique_Purchase_Canceled " + Unique_Purchase_Canceled);
		if (!TextUtils.isEmpty(Unique_Purchase_Canceled)) {
			AdjustEvent eventUnique = new AdjustEvent(Unique_Purchase_Canceled);
			Adjust.trackEvent(eventUnique);
		}
	}
	
	@Override
	public void toOLStore() {
		LogUtil.iT(TAG, "AdjustSDK进入商城 Unique_to_store " + Unique_to_store);
		if (!TextUtils.isEmpty(Unique_to_store)) {
			AdjustEvent eventUnique = new AdjustEvent(Unique_to_store);
			Adjust.trackEvent(eventUnique);
		}
	}
	
	@Override
	public void setEvent(String eventName) {
		if (!TextUtils.isEmpty(eventName)) {
			// eventName is a config key, not a token: setEvent("Unique_Enter_Zone") tracks
			// whatever token that key maps to.
			String token = sdkParams.getString(eventName);
			LogUtil.iT(TAG, "AdjustSDK setEvent token=" + token);
			if (!TextUtils.isEmpty(token)) {
				AdjustEvent eventUnique = new AdjustEvent(token);
				Adjust.trackEvent(eventUnique);
			}
		}
	}
	
	@Override
	public void setEvent(UserExtraData userExtraData) {
		int callType = userExtraData.getCallType();
		String roleLevel = userExtraData.getRoleLevel();
		// Only call types 0, 10, 2 and 3 send anything; every other value is ignored.
		if (callType == 0) {
			LogUtil.iT(TAG, "AdjustSDK进入游戏 Unique_Enter_Game " + Unique_Enter_Game);
			if (!TextUtils.isEmpty(Unique_Enter_Game)) {
				AdjustEvent eventUnique = new AdjustEvent(Unique_Enter_Game);
				Adjust.trackEvent(eventUnique);
			}
		} else if (callType == 10) {
			// 按等级查找事件码，格式为 Unique_import_LV + 等级
			String key = "Unique_import_LV" + roleLevel;
			LogUtil.iT(TAG, "AdjustSDK事件 重要等级 " + key);
			// A role level of "5" looks up key "Unique_import_LV5"; a level with no key in the
			// config sends nothing.
			String value = sdkParams.getString(key);
			LogUtil.iT(TAG, "AdjustSDK事件 重要等级 " + key + " == " + value);
			if (!TextUtils.isEmpty(value)) {
				AdjustEvent eventUnique = new AdjustEvent(value);
				Adjust.trackEvent(eventUnique);
			}
		} else if (callType == 2) {
			LogUtil.iT(TAG, "AdjustSDK事件 过新手 Unique_Tutorial_Completed " + Unique_Tutorial_Completed);
			if (!TextUtils.isEmpty(Unique_Tutorial_Completed)) {
				AdjustEvent eventUnique = new AdjustEvent(Unique_Tutorial_Completed);
				Adjust.trackEvent(eventUnique);
			}
		} else if (callType == 3) {
			LogUtil.iT(TAG, "AdjustSDK事件 创建角色 Unique_Create_User " + Unique_Create_User);
			if (!TextUtils.isEmpty(Unique_Create_User)) {
				AdjustEvent eventUnique = new AdjustEvent(Unique_Create_User);
				Adjust.trackEvent(eventUnique);
			}
		}
	}

	/**
	 * Builds the config from asset and meta-info properties under the same file name; if only
	 * meta-info exists it is used alone.
	 */
	private SDKParams getSDKParams(Context context) {
		Map<String,String> properties = SDKTools.getAssetPropConfig(context, AdjustEventFileName);
		Map<String,String> otherConfig = SDKTools.getMetaInfoPropConfig(context, AdjustEventFileName);
		if (otherConfig != null) {
			if (properties == null) {
				return new SDKParams(otherConfig);
			} else {
				// putAll runs after the asset load, so a meta-info value overrides an asset value
				// with the same key; the asset map itself is modified.
				properties.putAll(otherConfig);
			}
		}
		return new SDKParams(properties);
	}

}
