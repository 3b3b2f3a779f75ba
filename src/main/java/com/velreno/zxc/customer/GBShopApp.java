package com.velreno.zxc.customer;

import com.braneza.BeeFramework.BeeFrameworkApp;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * The shop's Application.
 */
public class GBShopApp extends BeeFrameworkApp {
    /**
     * Product pictures are kept in memory and on disk.
     */
    public static DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    public static GBShopApp getInstance() {
        return (GBShopApp) BeeFrameworkApp.getInstance();
    }
}
