/*
 * Sends game events to Facebook App Events. init reads FackBooKAappId from the SDK parameters;
 * when it is empty every hook just logs that and sends nothing. Otherwise init sets up the
 * Facebook SDK once per process, creates the logger, logs "ck_install" and fetches deferred
 * app-link data, handing the link's last path segment to YXUser. The other hooks use that logger,
 * so init must run before them; login, payStart and payFail send no events.
 */
package com.yx.sdk;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.applinks.AppLinkData;
import com.zaltedor.opensdk.PayParams;
import com.zaltedor.opensdk.YXSDK;
import com.zaltedor.opensdk.adapter.YXAppEventsAdapter;
import com.zaltedor.opensdk.bean.UserExtraData;
import com.zaltedor.opensdk.plugin.YXUser;
import com.zaltedor.opensdk.utils.LogUtil;

import java.math.BigDecimal;
import java.util.Currency;

/*
 * FaceBookSdk
 * Facebook应用程序的事件
 */
public class FBAppEventsSDK extends YXAppEventsAdapter {

	protected static final String TAG = FBAppEventsSDK.class.getSimpleName();

    /**
     * Custom event names for call types 5 to 8 in setEvent.
     */
    protected static String CK_Unlock_Cell = "ck_unlock_cell";
    protected static String CK_Unlock_Yamen = "ck_unlock_yamen";
    protected static String CK_JoinGroup = "ck_join_group";
    protected static String CK_WorldChat = "ck_world_chat";

	/**
	 * Static; a non-empty value is the test every hook uses to decide whether to send anything.
	 */
	private static String FackBooKAappId = "";
	
	private static String CK_EVENTTYPE_CK_Install = "ck_install";
	private static String CK_EVENTTYPE_CREATE_USER = "ck_create_user";
	private static String CK_EVENTTYPE_PURCHASE_CANCELED = "ck_purchase_canceled";
	private static String CK_EVENTTYPE_STORE = "ck_to_store";
	private static String CK_EVENTTYPE_IMPORTANT_LEVEL = "ck_important_level";
	
	AppEventsLogger logger;
	private PayParams mParam;
	private String Version = "2018/1/31";
	private Activity context;
	private static FBAppEventsSDK instance;
	
	public FBAppEventsSDK(Activity context) {
		this.context = context;
	}
	
	@Override
	public void init() {
		LogUtil.iT(TAG, "FB初始化");
		LogUtil.iT(TAG, "context ==  " + context);
		FackBooKAappId = YXSDK.getInstance().getSDKParams().getString("FackBooKAappId");
		if (TextUtils.isEmpty(FackBooKAappId)) {
			LogUtil.iT(TAG, "FackBooKAappId is null");
		} else {
			// The guard keeps SDK setup and app activation to one time per process, while a new
			// logger is made on each init call.
			if (!FacebookSdk.isInitialized()) {
				FacebookSdk.setApplicationId(FackBooKAappId);
				FacebookSdk.sdkInitialize(context.getApplication());
		        AppEventsLogger.activateApp(context.getApplication());
			}
	        logger = AppEventsLogger.newLogger(context);
	        // Logged on every init with a non-empty id, not only on the first install.
	        logger.logEvent(CK_EVENTTYPE_CK_Install);
	        
	        /*
	         * 从FB应用程序处跳转到游戏中来
	         */
			AppLinkData.fetchDeferredAppLinkData(context,
					new AppLinkData.CompletionHandler() {
						@Override
						public void onDeferredAppLinkDataFetched(
								AppLinkData appLinkData) {
							// The handler gets null when there is no deferred link; for a target
							// URI ending in "/promo/abc" the segment passed on is "abc".
							if (appLinkData != null) {
								Uri targetUri = appLinkData.getTargetUri();
								if (targetUri != null) {
									LogUtil.iT(TAG, "onDeferredAppLinkDataFetched:targetUri-- " + targetUri);
									String lastPathSegment = targetUri
											.getLastPathSegment();
									LogUtil.iT(TAG, "onDeferredAppLinkDataFetched:lastPathSegment-- " + lastPathSegment);
									YXUser.getInstance().onInitIntent(lastPathSegment);
								}
							}
						}
					});
		}
	}
	
	@Override
	public void login(String accountId) {
		LogUtil.iT(TAG, "FB登录");
	}
	
	@Override
	public void register(String accountId) {
		if (TextUtils.isEmpty(FackBooKAappId)) {
			LogUtil.iT(TAG, "FackBooKAappId is null");
		} else {
			LogUtil.iT(TAG, "FB注册");
			logger.logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION);
		}
	}
	
	@Override
	public void payStart(PayParams data) {
	}
	
	@Override
	public void paySucess(PayParams data) {
		if (TextUtils.isEmpty(FackBooKAappId)) {
			LogUtil.iT(TAG, "FackBooKAappId is null");
		} else {
			// Price is divided by 100 and held as a float, so 1999 becomes 19.99 and goes to
			// BigDecimal through its string form "19.99".
			float currencyAmount = (float) (data.getPrice() * 0.01);
			LogUtil.iT("currencyAmount", currencyAmount);
			String currency = "CNY";
			try {
		        if (TextUtils.isEmpty(data.getCurrency())) {
		            currency = "CNY";
		        } else {
		        	currency = data.getCurrency();
		        }
			} catch (Exception e) {
			}
	        LogUtil.iT(TAG, "currency:" + currency);
			LogUtil.iT(TAG, "FB统计支付成功");
			// Currency.getInstance accepts only ISO 4217 codes; any other string makes it throw,
			// and that exception is not caught in this method.
			logger.logPurchase(new BigDecimal(String.valueOf(currencyAmount)), Currency.getInstance(currency));
		}
	}
	
	@Override
	public void payFail(PayParams data) {
	}
	
	@Override
	public void toOLStore() {
		if (TextUtils.isEmpty(FackBooKAappId)) {
			LogUtil.iT(TAG, "FackBooKAappId is null");
		} else {
	        logger.logEvent(CK_EVENTTYPE_STORE);
	        LogUtil.iT(TAG, "FB统计进入商城");
		}
	}
	
	@Override
	public void setEvent(String eventName) {
		if (TextUtils.isEmpty(FackBooKAappId)) {
			LogUtil.iT(TAG, "FackBooKAappId is null");
		} else {
			LogUtil.iT(TAG, "FB setEvent");
			logger.logEvent(eventName);
		}
	}
	
	@Override
	public void setEvent(UserExtraData userExtraData) {
		if (TextUtils.isEmpty(FackBooKAappId)) {
			LogUtil.iT(TAG, "FackBooKAappId is null");
		} else {
			int callType = userExtraData.getCallType();
			String roleLevel = userExtraData.getRoleLevel();
			// This bundle of level and call type is sent only for types 3 and 10; type 2 replaces
			// it, and types 5 to 8 build their own with the role id as content type.
			Bundle parameters = new Bundle();
			parameters.putString("fb_level", roleLevel);
			parameters.putString("fb_content_type", String.valueOf(callType));
			if (callType == 2) {
				parameters = new Bundle();
				parameters.putInt("fb_success", 1);
				parameters.putString("fb_content_id", "1");
				logger.logEvent("fb_mobile_tutorial_completion", parameters);
			} else if (callType == 3) {
				logger.logEvent(CK_EVENTTYPE_CREATE_USER, parameters);
			} else if (callType == 10) {
				logger.logEvent(CK_EVENTTYPE_IMPORTANT_LEVEL + "_" + roleLevel, parameters);
				// Levels "5" and "10" also log one extra standard Facebook event name each,
				// without parameters.
				if ("5".equals(roleLevel)) {
					logger.logEvent("fb_mobile_achievement_unlocked");
				} else if ("10".equals(roleLevel)) {
					logger.logEvent("fb_mobile_level_achieved");
				}
			} else if (callType == 5) {
				Bundle parameter = new Bundle();
				parameter.putString("fb_content_type", userExtraData.getRoleID());
				logger.logEvent(CK_Unlock_Cell, parameter);
			} else if (callType == 6) {
				Bundle parameter = new Bundle();
				parameter.putString("fb_content_type", userExtraData.getRoleID());
				logger.logEvent(CK_Unlock_Yamen, parameter);
			} else if (callType == 7) {
				Bundle parameter = new Bundle();
				parameter.putString("fb_content_type", userExtraData.getRoleID());
				logger.logEvent(CK_JoinGroup, parameter);
			} else if (callType == 8) {
				Bundle parameter = new Bundle();
				parameter.putString("fb_content_type", userExtraData.getRoleID());
				logger.logEvent(CK_WorldChat, parameter);
			}
			// Logged for every call type, including ones that sent no event.
			LogUtil.iT(TAG, "FB统计进入事件统计 callType=" + callType);
		}
	}
}
