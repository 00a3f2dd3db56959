/*
 * Runs one check with no server: the application that Robolectric creates from the manifest is a
 * SampleApplication, and MyApplication.getContext() hands back that same object.
 */
package com.fensarel.nwapp_hd;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The manifest's application starts: SampleApplication (Tinker) hands over to MyApplicationLike. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void tinkerApplicationStartsTheAppsOwnApplicationLike() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof SampleApplication);
        // assertSame compares identity, so a different Application instance or null fails.
        assertSame(app, MyApplication.getContext());
    }
}
