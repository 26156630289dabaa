/*
 * Runs launch() twice in one test, so the second pass sees whatever the first start left stored.
 * Each time it checks that the intent targets MainActivity and that the built activity's container
 * holds MenuFragment.
 */
package com.elrazo.asylumseeker;

import static app.AppTestSupport.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.elrazo.asylumseeker.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.fragments.MenuFragment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launchOpensMainActivityWithHomeMenuOnFirstAndLaterStarts() throws Exception {
        for (int start = 0; start < 2; start++) {
            Intent next = launch();
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            // setup() takes the activity through create, start and resume, so the fragment is in
            // place when queried.
            MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            assertTrue(main.getSupportFragmentManager().findFragmentById(2131296528) instanceof MenuFragment);
        }
    }
}
