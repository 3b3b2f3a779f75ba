/*
 * Inflates every layout resource in a started activity, so a layout that names a missing or broken
 * custom view fails the test.
 */
package com.velreno.zxc.customer;

import static org.junit.Assert.assertNotNull;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/** Every layout inflates, with the custom views it names. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {
    @Test
    public void everyLayoutInflates() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Each public field of R.layout holds a layout resource id, so this visits every layout in
        // the app.
        for (Field field : R.layout.class.getFields()) {
            try {
                // Passing a parent with attachToRoot false gives the root view its layout params
                // without adding it to the parent.
                assertNotNull(inflater.inflate(field.getInt(null), new FrameLayout(activity), false));
            } catch (RuntimeException e) {
                // The error names the failing layout, and the loop stops at the first failure.
                throw new AssertionError("layout " + field.getName(), e);
            }
        }
    }
}
