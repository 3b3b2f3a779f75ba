package com.braneza.BeeFramework.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {

    /**
     * A millisecond timestamp in decimal digits as a Date. Null or non-numeric text throws
     * NumberFormatException.
     */
    public static Date timestamp2Date(String timeStamp) throws NumberFormatException {
        return new Date(Long.parseLong(timeStamp));
    }

    public static String dateFormat(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }
}
