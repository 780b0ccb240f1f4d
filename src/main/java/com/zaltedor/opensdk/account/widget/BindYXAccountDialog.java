/*
 * Asks for a game account and a password. Tapping bind with both fields filled sets the GAME bit
 * in the bind state. Then, as with close, the pending login result goes to YXSDK.onLoginResult and
 * the dialog is dismissed. The account is only logged, and the password is checked only for being
 * non-empty; neither is saved here. An empty field shows a toast and keeps the dialog open,
 * holding back the login result.
 */
package com.zaltedor.opensdk.account.widget;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zaltedor.opensdk.LoginResult;
import com.zaltedor.opensdk.YXSDK;
import com.zaltedor.opensdk.account.thirdlogin.interfaces.ThirdPlatFromType;
import com.zaltedor.opensdk.account.utils.ResourceUtils;
import com.zaltedor.opensdk.account.utils.SPAccountUtil;
import com.zaltedor.opensdk.utils.LogUtil;

/**
 * Binds the account to a game account and password. Binding or closing hands on the pending
 * login result.
 */
public class BindYXAccountDialog extends BaseDialog implements View.OnClickListener {
    protected static final String TAG = BindYXAccountDialog.class.getSimpleName();
    /**
     * May be null; the dialog then only dismisses.
     */
    private final LoginResult loginResult;
    private EditText et_bind_account;
    private EditText et_bind_password;

    public BindYXAccountDialog(Activity context, LoginResult loginResult) {
        super(context);
        this.loginResult = loginResult;
    }

    @Override
    protected int getLayoutId() {
        return ResourceUtils.getLayoutId(mContext, "dialog_ayx_account_bind_game");
    }

    @Override
    protected void initView() {
        et_bind_account = (EditText) rootView.findViewById(ResourceUtils.getId(mContext, "et_bind_account"));
        et_bind_password = (EditText) rootView.findViewById(ResourceUtils.getId(mContext, "et_bind_password"));
        rootView.findViewById(ResourceUtils.getId(mContext, "bt_bind_game")).setOnClickListener(this);
        rootView.findViewById(ResourceUtils.getId(mContext, "iv_bind_game_close")).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtils.getId(mContext, "bt_bind_game")) {
            String account = et_bind_account.getText().toString().trim();
            // Only the account is trimmed: an account of spaces counts as empty, while a password
            // of spaces is accepted.
            if (TextUtils.isEmpty(account) || TextUtils.isEmpty(et_bind_password.getText().toString())) {
                Toast.makeText(mContext, mContext.getString(ResourceUtils.getStringId(mContext, "account_input_empty")), Toast.LENGTH_SHORT).show();
                return;
            }
            // GAME is index 3, so a state of 0 becomes 8.
            long bindState = SPAccountUtil.addBindState(mContext, ThirdPlatFromType.GAME.index);
            LogUtil.iT(TAG, "bound game account " + account + ", bindState:" + bindState);
        }
        // Reached by the close button too, so the login result goes through whether or not a bind
        // happened.
        if (loginResult != null) {
            YXSDK.getInstance().onLoginResult(loginResult);
        }
        dismiss();
    }
}
