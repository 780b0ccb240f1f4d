/*
 * Shows a non-cancelable permission prompt with a title, a content text, and agree and cancel
 * buttons. Each button closes the dialog, then reports to the OnAgreeClickListener, if one is set,
 * passing this dialog. The text views are looked up only in onCreate, so setPermissionTitle and
 * setPermissionContent take effect only when called after the dialog has been shown.
 */
package com.zaltedor.opensdk.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zaltedor.opensdk.utils.LogUtil;
import com.zaltedor.opensdk.utils.UniR;

public class PermissionDialog extends AlertDialog {
    private Context mContext;

    private TextView tvPermissionTitle;
    private TextView tvPermissionContent;

    public PermissionDialog(Context context) {
        super(context, UniR.getStyleId("Theme_Dialog_Custom"));
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = UniR.getLayoutId("y_permission_dialog");
        // A missing layout returns before initView, leaving the buttons without listeners and the
        // text views null.
        if (layoutId == 0) {
            Log.e("test", "y_permission_dialog资源为空，请检查资源");
            return;
        }
        setContentView(layoutId);
        // With touch-outside and back both disabled, only the two buttons can close the dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        LogUtil.iT("PermissionDialog", "onCreate:");
        initView();
    }

    private void initView() {
        final Button btnCkOk = (Button) findViewById(UniR.getViewID("btnCkOk"));
        Button btnCkCancel = (Button) findViewById(UniR.getViewID("btnCkCancel"));

        tvPermissionTitle = (TextView) findViewById(UniR.getViewID("tv_permission_title"));
        tvPermissionContent = (TextView) findViewById(UniR.getViewID("tv_permission_content"));

        LogUtil.iT("PermissionDialog", "btnCkOk:" + btnCkOk);

        btnCkOk.setClickable(true);//开启点击事件
        btnCkOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is cancelled before the listener runs, so the listener can open
                // another dialog without stacking on this one.
                cancel();
                LogUtil.iT("PermissionDialog", "agree onClick:" + v);
                if (onAgreeClickListener != null) {
                    onAgreeClickListener.onAgree(PermissionDialog.this);
                }
            }
        });

        btnCkCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
                LogUtil.iT("PermissionDialog", "cancel onClick:" + v);
                if (onAgreeClickListener != null) {
                    onAgreeClickListener.onCancel(PermissionDialog.this);
                }
            }
        });
    }

    /**
     * Before onCreate has bound the view, the title is dropped, not stored for later.
     */
    public void setPermissionTitle(String title) {
        if (tvPermissionTitle != null) {
            tvPermissionTitle.setText(title);
        }
    }

    public void setPermissionContent(String content) {
        if (tvPermissionContent != null) {
            tvPermissionContent.setText(content);
        }
    }

    /**
     * Both methods receive this dialog, already cancelled by the time they are called.
     */
    public interface OnAgreeClickListener {
        void onAgree(Dialog dialog);

        void onCancel(Dialog dialog);
    }

    /**
     * Optional; when it is null, the buttons only close the dialog.
     */
    private OnAgreeClickListener onAgreeClickListener;

    public void setOnAgreeClickListener(OnAgreeClickListener onAgreeClickListener) {
        this.onAgreeClickListener = onAgreeClickListener;
    }
}
