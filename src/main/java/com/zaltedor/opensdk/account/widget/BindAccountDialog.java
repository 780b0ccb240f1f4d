/*
 * Shows the account-binding dialog, where a player links the current account to Facebook, Google,
 * Twitter or a game account. On setup it reads the init parameters to show or hide each platform
 * row, and it reads the stored bind state to disable and relabel rows that are already bound. A
 * row click records the chosen platform in bindType and starts the bind through the
 * BindThirdAccountUtil singleton. The result comes back to bindAccountCallBack, which reports
 * success or failure for that platform. On success, the callback also hands any held login result
 * to YXSDK and closes the dialog, and closing or pressing back does the same hand-over.
 */
package com.zaltedor.opensdk.account.widget;

import android.app.Activity;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltedor.opensdk.LoginResult;
import com.zaltedor.opensdk.YXSDK;
import com.zaltedor.opensdk.account.YXAccountCenter;
import com.zaltedor.opensdk.account.bean.InitParam;
import com.zaltedor.opensdk.account.thirdlogin.BindThirdAccountUtil;
import com.zaltedor.opensdk.account.thirdlogin.TwitterLoginSDK;
import com.zaltedor.opensdk.account.thirdlogin.interfaces.BindAccountCallBack;
import com.zaltedor.opensdk.account.thirdlogin.interfaces.ThirdPlatFromType;
import com.zaltedor.opensdk.account.utils.AppUtil;
import com.zaltedor.opensdk.account.utils.ResourceUtils;
import com.zaltedor.opensdk.account.utils.SPAccountUtil;
import com.zaltedor.opensdk.utils.LogUtil;
import com.zaltedor.opensdk.utils.UniR;
import com.zaltedor.opensdk.utils.net.SubmitExtraDataUtil;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;

public class BindAccountDialog extends BaseDialog implements View.OnClickListener {
    protected static final String TAG = BindAccountDialog.class.getSimpleName();
    private LinearLayout ll_bind_fblogin;
    private LinearLayout ll_bind_twlogin;
    private LinearLayout ll_bind_gglogin;
    private LinearLayout ll_bind_game_account;
    private TextView tv_bind_fblogin;
    private TextView tv_bind_gglogin;
    private TextView tv_bind_game_account;
    private TwitterLoginButton bt_bind_twlogin;
    private ImageView iv_bind_close;
    private InitParam initParam;
    private LoginResult loginResult;
    /**
     * -1 matches no platform, so SubmitBindState sends nothing until a platform row has been
     * clicked.
     */
    private int bindType = -1;

    /**
     * Leaves loginResult null, so closing, going back or a successful bind then delivers no login
     * result.
     */
    public BindAccountDialog(Activity context) {
        super(context);
        initParam = YXAccountCenter.getInstance().getInitParam();
        // The returned instance is not kept.
        TwitterLoginSDK.getInstance(context);
    }

    /**
     * Keeps the login result so it can go to YXSDK when the player closes the dialog or a bind
     * succeeds, or be passed on to the game-account dialog.
     */
    public BindAccountDialog(Activity context, LoginResult loginResult) {
        super(context);
        this.loginResult = loginResult;
        initParam = YXAccountCenter.getInstance().getInitParam();
        TwitterLoginSDK.getInstance(context);
    }

    @Override
    protected int getLayoutId() {
        return ResourceUtils.getLayoutId(mContext, "dialog_ayx_account_bind_account");
    }


    @Override
    protected void initView() {
        // Each view is found by its resource name at runtime, so the layout must define every one
        // of these ids; a missing one gives null and the listener calls below throw.
        ll_bind_fblogin = (LinearLayout) rootView.findViewById(ResourceUtils.getId(mContext, "ll_bind_fblogin"));
        ll_bind_twlogin = (LinearLayout) rootView.findViewById(ResourceUtils.getId(mContext, "ll_bind_twlogin"));
        ll_bind_gglogin = (LinearLayout) rootView.findViewById(ResourceUtils.getId(mContext, "ll_bind_gglogin"));
        ll_bind_game_account = (LinearLayout) rootView.findViewById(ResourceUtils.getId(mContext, "ll_bind_game_account"));
        bt_bind_twlogin = (TwitterLoginButton) rootView.findViewById(ResourceUtils.getId(mContext, "bt_bind_twlogin"));
        iv_bind_close = (ImageView) rootView.findViewById(ResourceUtils.getId(mContext, "iv_bind_close"));
        tv_bind_fblogin = (TextView) rootView.findViewById(ResourceUtils.getId(mContext, "tv_bind_fblogin"));
        tv_bind_gglogin = (TextView) rootView.findViewById(ResourceUtils.getId(mContext, "tv_bind_gglogin"));
        tv_bind_game_account = (TextView) rootView.findViewById(ResourceUtils.getId(mContext, "tv_bind_game_account"));
        iv_bind_close.setOnClickListener(this);
        ll_bind_fblogin.setOnClickListener(this);
        ll_bind_gglogin.setOnClickListener(this);
        ll_bind_game_account.setOnClickListener(this);
        // The Twitter row itself gets no listener; only the button inside it is wired here, and
        // twitterLogin later hands the same button to BindThirdAccountUtil.
        bt_bind_twlogin.setOnClickListener(this);
        initThirdLogin();
        // twitterLogin runs after initThirdLogin and sets the Twitter button's text again, from
        // the same stored bind state.
        twitterLogin();
    }

    /**
     * A platform row is shown only when its init flag is exactly 1, and any other value hides it.
     * Visibility does not depend on bind state, so a hidden row can still be marked bound.
     */
    private void initThirdLogin() {
        //根据初始化参数显示三方登录按钮
        //facebook登陆
        ll_bind_fblogin.setVisibility((initParam.getOpenFBLogin() == 1) ? View.VISIBLE : View.GONE);
        //google登陆
        ll_bind_gglogin.setVisibility((initParam.getOpenGoogleLogin() == 1) ? View.VISIBLE : View.GONE);
        //twitter登陆
        ll_bind_twlogin.setVisibility((initParam.getOpenTwitterLogin() == 1) ? View.VISIBLE : View.GONE);
        // The bind state is a single stored long that the AppUtil checks test per platform. A
        // bound platform gets a disabled row and the bound label, while an unbound one stays
        // clickable with the bind label. For example, if only Facebook is bound, only the Facebook
        // row is disabled and shows account_bound_fb.
        long bindState = SPAccountUtil.getBindState(mContext);
        ll_bind_game_account.setEnabled(!AppUtil.isBindGAME(bindState));
        ll_bind_fblogin.setEnabled(!AppUtil.isBindFB(bindState));
        ll_bind_gglogin.setEnabled(!AppUtil.isBindGoogle(bindState));
        ll_bind_twlogin.setEnabled(!AppUtil.isBindTW(bindState));
        // For Twitter both the row and the button are disabled, since clicks go to the button
        // directly.
        bt_bind_twlogin.setEnabled(!AppUtil.isBindTW(bindState));

        String account_bind_fb = mContext.getString(ResourceUtils.getStringId(mContext, "account_bind_fb"));
        String account_bind_twitter = mContext.getString(ResourceUtils.getStringId(mContext, "account_bind_twitter"));
        String account_bind_google = mContext.getString(ResourceUtils.getStringId(mContext, "account_bind_google"));
        String account_bind_game_account = mContext.getString(ResourceUtils.getStringId(mContext, "account_bind_game_account"));
        String account_bound_fb = mContext.getString(ResourceUtils.getStringId(mContext, "account_bound_fb"));
        String account_bound_tw = mContext.getString(ResourceUtils.getStringId(mContext, "account_bound_tw"));
        String account_bound_google = mContext.getString(ResourceUtils.getStringId(mContext, "account_bound_google"));
        String account_bound_game = mContext.getString(ResourceUtils.getStringId(mContext, "account_bound_game"));
        tv_bind_game_account.setText(!AppUtil.isBindGAME(bindState) ? account_bind_game_account : account_bound_game);
        tv_bind_fblogin.setText(!AppUtil.isBindFB(bindState) ? account_bind_fb : account_bound_fb);
        tv_bind_gglogin.setText(!AppUtil.isBindGoogle(bindState) ? account_bind_google : account_bound_google);
        bt_bind_twlogin.setText(!AppUtil.isBindTW(bindState) ? account_bind_twitter : account_bound_tw);
    }

    /**
     * Sends one code per platform and outcome, with the failure code one below the success code.
     * Nothing is sent for bindType -1 or the game-account type. It relies on bindType still
     * holding the platform clicked last.
     */
    private void SubmitBindState(boolean isSuc) {
        if (bindType == ThirdPlatFromType.FB.index) {
            SubmitExtraDataUtil.submitOrSaveData(isSuc ? 534 : 533);
        } else if (bindType == ThirdPlatFromType.Google.index) {
            SubmitExtraDataUtil.submitOrSaveData(isSuc ? 536 : 535);
        } else if (bindType == ThirdPlatFromType.Twitter.index) {
            SubmitExtraDataUtil.submitOrSaveData(isSuc ? 538 : 537);
        }
    }

    private void twitterLogin() {
        LogUtil.iT(TAG, "twitterLogin:");
        // Re-reads the stored bind state rather than reusing the value initThirdLogin read.
        bt_bind_twlogin.setText(mContext.getString(ResourceUtils.getStringId(mContext, AppUtil.isBindTW(SPAccountUtil.getBindState(mContext)) ? "account_bound_tw" : "account_bind_twitter")));
        bt_bind_twlogin.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        // The size is applied in pixels and taken from a dimension found through UniR, unlike the
        // other lookups, which use ResourceUtils.
        bt_bind_twlogin.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(UniR.getDimenId("account_text_size")));
        // Registered on the same singleton that onClick uses for the Facebook and Google binds.
        BindThirdAccountUtil.getInstance(mContext).setBindCallBack(bindAccountCallBack);
        BindThirdAccountUtil.getInstance(mContext).initBindTwitterLoginButton(bt_bind_twlogin);
    }

    @Override
    public void onClick(View v) {
        // Each branch resolves its resource name again on every click and compares it with the
        // clicked view's id.
        int id = v.getId();
        if (id == ResourceUtils.getId(mContext, "ll_bind_fblogin")) {
            bindType = ThirdPlatFromType.FB.index;
            LogUtil.iT(TAG, "fb登录");
            BindThirdAccountUtil.getInstance(mContext).bindAccount(ThirdPlatFromType.FB.index);
        } else if (id == ResourceUtils.getId(mContext, "ll_bind_gglogin")) {
            LogUtil.iT(TAG, "谷歌登录");
            bindType = ThirdPlatFromType.Google.index;
            BindThirdAccountUtil.getInstance(mContext).bindAccount(ThirdPlatFromType.Google.index);
        } else if (id == ResourceUtils.getId(mContext, "ll_bind_game_account")) {
            LogUtil.iT(TAG, "账号绑定");
            // This value is never reported: the dialog closes right after, and SubmitBindState
            // ignores this type.
            bindType = ThirdPlatFromType.GAME.index;
            // The held login result is passed to the new dialog; this dialog dismisses without
            // delivering it to YXSDK.
            BindYXAccountDialog bindYXAccountDialog = new BindYXAccountDialog(mContext, loginResult);
            bindYXAccountDialog.show();
            dismiss();
        } else if (id == ResourceUtils.getId(mContext, "iv_bind_close")) {
            if (loginResult != null) {
                YXSDK.getInstance().onLoginResult(loginResult);
            }
            this.dismiss();
        } else if (id == ResourceUtils.getId(mContext, "bt_bind_twlogin")) {
            bindType = ThirdPlatFromType.Twitter.index;
            // Only records the platform and sends a code; unlike Facebook and Google, no bind call
            // is made from here.
            SubmitExtraDataUtil.submitOrSaveData(136);
        }
    }

    @Override
    public void onBackPressed() {
        // After the platform's own back handling, this does the same as the close button.
        super.onBackPressed();
        if (loginResult != null) {
            YXSDK.getInstance().onLoginResult(loginResult);
        }
        this.dismiss();
    }

    BindAccountCallBack bindAccountCallBack = new BindAccountCallBack() {
        @Override
        public void bindSuccess(long bindState) {
            LogUtil.iT(TAG, "bindState:" + bindState);
            SubmitBindState(true);
            if (loginResult != null) {
                YXSDK.getInstance().onLoginResult(loginResult);
            }
            BindAccountDialog.this.dismiss();
        }

        @Override
        public void bindFail() {
            LogUtil.iT(TAG, "bindFail:");
            SubmitBindState(false);
        }
    };

}
