/*
 * Runs the app's launcher screen once in Robolectric and records what it shows, with no
 * assertions. It starts ShopServer on the port named by the shop.port system property, or on 0
 * when that is unset, and points the app at it through the shop.server property. It then builds
 * GBShopMainActivity and pumps the main looper for a while. Last, it prints every visible
 * non-empty text in view-tree order and saves a PNG of the whole window.
 */
package com.velreno.zxc.customer;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velreno.zxc.customer.activity.GBShopMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import shopserver.ShopServer;

/**
 * The README's start: the host's part only. Starts the shop server stand-in, launches the
 * manifest's launcher activity with the real Application, prints what the first screen shows and
 * writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {
    @Test
    public void start() throws Exception {
        ShopServer server = ShopServer.start(Integer.getInteger("shop.port", 0));
        System.setProperty("shop.server", server.url());
        GBShopMainActivity activity = Robolectric.buildActivity(GBShopMainActivity.class).setup().get();
        // 150 rounds of idle plus a 20 ms sleep give the app's server replies about three seconds
        // to arrive. Nothing checks that they did, so a slow reply yields a half-filled screen
        // rather than a failure.
        for (int i = 0; i < 150; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("First screen of " + activity.getClass().getSimpleName() + ":");
        printTexts(root);
        // The bitmap takes the decor view's laid-out size, which the w360dp-h640dp qualifier sets.
        // NATIVE graphics mode lets draw put real pixels into it.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so FileOutputStream throws if no target
        // folder exists there.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start.png");
        server.stop();
    }

    private static void printTexts(View view) {
        // isShown is false when the view or any ancestor is not visible, so hidden branches are
        // skipped whole. The recursion is depth-first, so texts print in child order.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
