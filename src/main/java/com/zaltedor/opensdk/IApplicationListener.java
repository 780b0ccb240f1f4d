package com.zaltedor.opensdk;

import android.content.Context;
import android.content.res.Configuration;

/**
 * A plug-in's hooks into the host Application, called at the Application's own three points.
 */
public interface IApplicationListener {

    void onProxyCreate();

    void onProxyAttachBaseContext(Context base);

    void onProxyConfigurationChanged(Configuration newConfig);
}
