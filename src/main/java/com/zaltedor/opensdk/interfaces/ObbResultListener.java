package com.zaltedor.opensdk.interfaces;

/**
 * Told when the expansion file is in place and the game can start.
 */
public interface ObbResultListener {
    void onObbexist();
}
