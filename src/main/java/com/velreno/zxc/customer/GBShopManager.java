package com.velreno.zxc.customer;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.braneza.BeeFramework.BeeFrameworkApp;

/**
 * The third-party keys of the app. They are read from the application's meta-data in the
 * manifest; a key that is not there is null.
 */
public class GBShopManager {
    public static final String META_XUNFEI_APPID = "XUNFEI_APPID";
    public static final String META_UMENG_APPKEY = "UMENG_APPKEY";
    public static final String META_WEIXIN_APPID = "WEIXIN_APPID";

    public interface RegisterApp {
        void onRegisterResponse(boolean success);
    }

    private static String weixinAppId;

    public static String getXunFeiCode(Context context) {
        return getMetaData(context, META_XUNFEI_APPID);
    }

    public static String getUmengKey(Context context) {
        return getMetaData(context, META_UMENG_APPKEY);
    }

    /**
     * The appid the pay screens set from the server's reply, else the manifest's.
     */
    public static String getWeixinAppId(Context context) {
        if (weixinAppId != null) {
            return weixinAppId;
        }
        return getMetaData(context, META_WEIXIN_APPID);
    }

    public static void setWeixinAppId(String appId) {
        weixinAppId = appId;
    }

    /**
     * Answers at once: true when all three keys are present.
     */
    public static void registerApp(RegisterApp callback) {
        Context context = BeeFrameworkApp.getInstance();
        boolean ready = getXunFeiCode(context) != null && getUmengKey(context) != null
                && getWeixinAppId(context) != null;
        callback.onRegisterResponse(ready);
    }

    private static String getMetaData(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData == null || metaData.get(name) == null) {
                return null;
            }
            return String.valueOf(metaData.get(name));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
