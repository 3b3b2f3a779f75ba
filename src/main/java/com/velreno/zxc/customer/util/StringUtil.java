/*
 * Static helpers for display and checks: masking the user name of an email, formatting epoch
 * milliseconds as dates, parsing a date back to milliseconds, and testing for 11-digit numbers
 * starting with 1 or for Chinese characters. None keeps state; the date methods build a new
 * SimpleDateFormat per call and work in the device's default time zone.
 */
package com.velreno.zxc.customer.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 字符串工作类
 * 
 * 
 */
public class StringUtil {
    /**
     * @param email 需要处理的email
     * @return 进行脱敏处理之后的email
     */
    public static final String processEmail(String email) {
        if (TextUtils.isEmpty(email)) {
            return "";
        }
        // 用户名 
        String userName = email.substring(0, email.indexOf("@"));

        String suffix = email.substring(email.indexOf("@") + 1);

        // 脱敏处理
        if (userName.length() < 4) {
            // Names under four characters keep at most their third character: "abc" gives "**c",
            // while "ab" or an empty name gives "**".
            if (userName.length() > 2) {
                userName = "**" + userName.charAt(2);
            } else {
                userName = "**";
            }

        } else {
            // Longer names lose the characters at positions length-4 and length-3: "abcde" gives
            // "a**de" and "abcd" gives "**cd".
            int index = userName.length() - 3;
            userName = userName.substring(0, index - 1) + "**" + userName.substring(index  + 1);
        }
        return userName + "@" + suffix;
    }

    public static String timestamp2Date(long timeStamp) {

        // Zero or negative milliseconds count as no value and give an empty string; the same rule
        // holds in the two variants below.
        if (timeStamp <= 0) {
            return "";
        }

        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timeStamp);

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

        return formatter.format(c.getTime());
    }

    public static String timestamp2DateDetail(long timeStamp) {
        if (timeStamp <= 0) {
            return "";
        }

        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timeStamp);

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        return formatter.format(c.getTime());
    }

    public static String timestamp2DateMinutes(long timeStamp) {
        if (timeStamp <= 0) {
            return "";
        }

        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timeStamp);

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        return formatter.format(c.getTime());
    }
    
    public static long datedTimeStamp(String date) {
        long timeStamp = 0L;
        if (!TextUtils.isEmpty(date)) {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            
            try {
                Date d = formatter.parse(date);
                
                Calendar c = Calendar.getInstance();
                c.setTime(d);
                
                // A parsed date falls at local midnight; an empty or unparsable string leaves the
                // result at 0.
                timeStamp = c.getTimeInMillis();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        
        return timeStamp;
    }
    
    public static boolean checkPhone(String phoneNo) {
        // matches tests the whole string, so this needs exactly 11 digits, the first being 1 and
        // the second 3 to 9.
        return (!TextUtils.isEmpty(phoneNo)) && phoneNo.matches("^1[3-9][0-9]+") && phoneNo.length() == 11;
    }
    
    /**
     * 判断是否包含中文 
     *
     * @param str
     * @return
     */
    public static boolean containsChinese(String str) {  
        // Looks for at least one character from U+4E00 to U+9FA5, part of the CJK Unified
        // Ideographs block; str must not be null.
        return str.matches(".*[\\u4e00-\\u9fa5]+.*");
    }  
}
