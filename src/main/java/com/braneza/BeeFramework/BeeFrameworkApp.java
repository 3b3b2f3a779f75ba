/*
 * Keeps the running Application in a static field set in onCreate, a main-thread Handler for
 * posting work, an update-installed flag that starts as true, and a shared image loader that is
 * set up on first use.
 */
package com.braneza.BeeFramework;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Base application: keeps the running instance, the update-installed flag and the shared image
 * loader.
 */
public class BeeFrameworkApp extends Application {
    private static BeeFrameworkApp instance;

    private boolean updateInstalled = true;
    private Handler uiHandler;

    public static BeeFrameworkApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Until this runs, getInstance returns null, and BeeFrameworkConst and WebImageView both
        // read the app through it.
        instance = this;
        uiHandler = new Handler(Looper.getMainLooper());
    }

    public boolean isUpdateInstalled() {
        return updateInstalled;
    }

    public void setUpdateInstalled(boolean updateInstalled) {
        this.updateInstalled = updateInstalled;
    }

    public void runOnUiThread(Runnable action) {
        // The action is queued on the main looper and runs later, even when called from the UI
        // thread. Before onCreate, uiHandler is still null.
        uiHandler.post(action);
    }

    /**
     * The loader is configured with the defaults on first use.
     */
    public ImageLoader getImageLoader() {
        ImageLoader loader = ImageLoader.getInstance();
        // The default configuration applies only if no configuration was set earlier; a loader
        // already set up keeps its own.
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(this));
        }
        return loader;
    }
}
