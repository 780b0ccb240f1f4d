/*
 * Subclasses supply a layout id and wire up their views in initView. Because initView runs last in
 * onCreate, contentView is already set there. Before the dialog is first created, contentView is
 * still null.
 */
package com.zaltedor.opensdk.utils.obbtool;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.zaltedor.opensdk.utils.UniR;

/**
 * Non-cancelable dialog over an Activity: inflates getLayoutId() into contentView, then calls
 * initView().
 */
public abstract class ObbDownLodaDialog extends Dialog {
    protected View contentView;

    public ObbDownLodaDialog(Activity context) {
        // The style is looked up by name through YXSDK's application; if no such style exists the
        // id is 0, and Dialog then uses the default dialog theme.
        super(context, UniR.getStyleId("Theme_Dialog_Custom"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = LayoutInflater.from(getContext()).inflate(getLayoutId(), null);
        setContentView(contentView);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initView();
    }

    protected abstract void initView();

    protected abstract int getLayoutId();
}
