/*
 * Reads single platform bits from a bind state stored by SPAccountUtil.
 */
package com.zaltedor.opensdk.account.utils;

import com.zaltedor.opensdk.account.thirdlogin.interfaces.ThirdPlatFromType;

public class AppUtil {

    private static boolean isBind(long bindState, ThirdPlatFromType type) {
        // Example: bindState 5 (binary 101) sets bit 0 and bit 2, so FB and Twitter are bound and
        // Google is not.
        return (bindState & (1L << type.index)) != 0;
    }

    public static boolean isBindGAME(long bindState) {
        return isBind(bindState, ThirdPlatFromType.GAME);
    }

    public static boolean isBindFB(long bindState) {
        return isBind(bindState, ThirdPlatFromType.FB);
    }

    public static boolean isBindGoogle(long bindState) {
        return isBind(bindState, ThirdPlatFromType.Google);
    }

    public static boolean isBindTW(long bindState) {
        return isBind(bindState, ThirdPlatFromType.Twitter);
    }
}
