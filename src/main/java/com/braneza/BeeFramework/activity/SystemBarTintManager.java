package com.braneza.BeeFramework.activity;

/**
 * Keeps whether the status bar tint is on. The app draws no tint, so nothing else changes.
 */
public class SystemBarTintManager {
    private boolean statusBarTintEnabled;

    public void setStatusBarTintEnabled(boolean enabled) {
        statusBarTintEnabled = enabled;
    }
}
