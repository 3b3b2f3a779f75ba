/*
 * Static helpers that query the running app through the application context of the BeeFrameworkApp
 * singleton: its own version code and name from the package manager, the screen density, and
 * pixel/dp conversion based on that density, plus the OS release string and rounding of a double.
 * No state is kept, so each call fetches the context and metrics afresh, and calls may come in any
 * order once the BeeFrameworkApp instance exists.
 */
package com.velreno.zxc.customer.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.braneza.BeeFramework.BeeFrameworkApp;

/**
 * 软件应用工具包
 *
 */
public class ApkUtil {
    
    /**
     * 获取当前应用程序的版本号
     * 
     * @return 如果获取成功则返回版本号，否则返回-1
     */
    public static int getVersionCode() {
    	Context context = BeeFrameworkApp.getInstance().getApplicationContext();
        int version = -1;
        
        try {
            // Looks up the app's own package by its package name; versionCode is read from the
            // result whatever extra flag is passed.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            version = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            version = -1;
        }
        return version;
    }
    
    /**
     * 获取当前应用程序的版本名称
     * 
     * @return 如果获取成功则返回版本名称，否则返回null
     */
    public static String getVersionName() {
    	Context context = BeeFrameworkApp.getInstance().getApplicationContext();
        String version = null;
        
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            version = null;
        }
        return version;
    }

    /**
     * 始终返回null
     * 
     * @return
     */
    private static String getDeviceName() {
        return null;
    }

    /**
     * 获取DPI参数
     * 
     * @return
     */
    public static float getDensity() { 
    	Context context = BeeFrameworkApp.getInstance().getApplicationContext();
        return context.getResources().getDisplayMetrics().density;
    }
    
    /**
     * 获取手机系统版本
     * 
     * @return
     */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
    
    /**
     * 把像素转换为密度无关像素
     * 
     * @param f
     * @return
     */
    public static int px2dp(int f) {
        Context context = BeeFrameworkApp.getInstance().getApplicationContext();
        float density = context.getResources().getDisplayMetrics().density; 
        // Divides by density and adds 0.5 before the int cast truncates, giving nearest rounding;
        // e.g. 100 px at density 3.0 gives 33.33 + 0.5 = 33.83, so 33 dp.
        return (int) (f / density + 0.5f);
    }
    
    /**
     * 把密度转换为像素密度
     * 
     * @param f
     * @return
     */
    public static int dp2px(int f)
    {
    	Context context = BeeFrameworkApp.getInstance().getApplicationContext();
        float density = context.getResources().getDisplayMetrics().density; 
        // Same rounding in the other direction: 10 dp at density 1.5 gives 15.0 + 0.5 = 15.5,
        // truncated to 15 px.
        return (int) (f * density + 0.5f);
    }
    
    /**
     * 对小数进行四舍五入
     * 
     * @param value
     * @param decimals
     * @return
     */
    public static Double roundDouble(double value, int decimals){
    	Double ret = null;
    	try {
			double p = Math.pow(10, decimals);
			// Scales by 10^decimals, floors after adding 0.5 and scales back; e.g. 1.237 with 2
			// decimals gives floor(124.2) = 124, so 1.24, and halves round toward positive
			// infinity.
			ret = Math.floor(value * p + 0.5) / p;
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
		return ret;
    }
}
