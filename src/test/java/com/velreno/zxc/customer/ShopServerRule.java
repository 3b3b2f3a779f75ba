package com.velreno.zxc.customer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.velreno.zxc.customer.util.SessionUtil;

import org.junit.rules.ExternalResource;

import java.util.concurrent.Callable;

import shopserver.ShopServer;

/** Starts the shop server stand-in for one test, points the app at it and waits for its replies. */
public class ShopServerRule extends ExternalResource {
    public ShopServer server;

    @Override
    protected void before() {
        server = ShopServer.start(0);
        System.setProperty("shop.server", server.url());
        SessionUtil.clearSession();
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
