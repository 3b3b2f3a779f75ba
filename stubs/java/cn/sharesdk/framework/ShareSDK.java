// Stand-in for ShareSDK's entry point: there is no sharing service here, so initialising does nothing.
package cn.sharesdk.framework;

import android.content.Context;

public final class ShareSDK {
    private ShareSDK() {
    }

    public static void initSDK(Context context) {
    }
}
