// Stand-in for the Getui push SDK's PushManager: no push service here; it keeps the bound alias and
// whether push is on, for tests to read.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    private String mAlias;
    private boolean mPushOn;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public boolean bindAlias(Context context, String alias) {
        mAlias = alias;
        return true;
    }

    public void turnOnPush(Context context) {
        mPushOn = true;
    }

    public void turnOffPush(Context context) {
        mPushOn = false;
    }

    public String getAlias() {
        return mAlias;
    }

    public boolean isPushOn() {
        return mPushOn;
    }
}
