package com.velreno.zxc.customer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.test.platform.app.InstrumentationRegistry;

import com.velreno.zxc.customer.util.SessionUtil;

import org.junit.rules.ExternalResource;

import java.util.concurrent.Callable;

import shopserver.ShopServer;

/** Starts the shop server stand-in for one test, points the app at it, keeps its windows in touch mode as on a phone, and waits for its replies. */
public class ShopServerRule extends ExternalResource {
    public ShopServer server;

    @Override
    protected void before() {
        server = ShopServer.start(0);
        System.setProperty("shop.server", server.url());
        SessionUtil.clearSession();
        // A phone's windows are in touch mode, as after a finger's first tap.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
    }

    @Override
    protected void after() {
        server.stop();
    }

    /** Runs the main looper until the condition holds, as the app's callbacks arrive. */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    fail("timed out waiting for the app");
                }
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
