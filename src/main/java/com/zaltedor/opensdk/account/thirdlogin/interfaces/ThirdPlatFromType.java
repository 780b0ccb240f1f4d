package com.zaltedor.opensdk.account.thirdlogin.interfaces;

/**
 * The platforms an account can be bound to; index is the platform's bit in the bind state.
 */
public enum ThirdPlatFromType {
    FB(0), Google(1), Twitter(2), GAME(3);

    public final int index;

    ThirdPlatFromType(int index) {
        this.index = index;
    }
}
