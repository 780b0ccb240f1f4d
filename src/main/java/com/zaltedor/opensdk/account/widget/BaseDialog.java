/*
 * Base for account dialogs, themed by the style named Theme_Dialog_Custom. onCreate runs when the
 * dialog is first shown. Views therefore exist only from initView on. A subclass returns its
 * layout and then finds its views in rootView.
 */
package com.zaltedor.opensdk.account.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.zaltedor.opensdk.utils.UniR;

/**
 * A dialog of the account screens: inflates getLayoutId() into rootView, then calls initView().
 */
public abstract class BaseDialog extends Dialog {
    protected Activity mContext;
    protected View rootView;

    public BaseDialog(Activity context) {
        super(context, UniR.getStyleId("Theme_Dialog_Custom"));
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent, so the layout's root layout parameters are not applied.
        rootView = LayoutInflater.from(mContext).inflate(getLayoutId(), null);
        setContentView(rootView);
        initView();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();
}
