package com.braneza.BeeFramework;

/**
 * Framework constants. CACHE_DIR_PATH is an absolute directory under the app's cache dir, read
 * once the application has been created.
 */
public class BeeFrameworkConst {
    public static final String CACHE_DIR_PATH =
            BeeFrameworkApp.getInstance().getCacheDir().getAbsolutePath() + "/bee_cache";
}
