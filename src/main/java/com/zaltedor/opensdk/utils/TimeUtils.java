/*
 * Gives local midnight of the current day as epoch milliseconds.
 */
package com.zaltedor.opensdk.utils;

import java.util.Calendar;

public class TimeUtils {

    /**
     * Today at 00:00 local time, in ms.
     */
    public static long getZeroTime() {
        Calendar calendar = Calendar.getInstance();
        // HOUR_OF_DAY rather than HOUR, so an afternoon time is not reset to noon.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
