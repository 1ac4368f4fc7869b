/*
 * Starts the app the way the launcher does and checks that the first screen leads to a wired main
 * menu. The launch intent is read from the package manager, so the test follows whatever activity
 * the manifest names rather than a fixed class. Tapping the start button must start MainActivity.
 * Every feature and info button on that menu must have a click listener.
 */
package com.cyrovia.videoconverter.videoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import com.cyrovia.hdvideotomp3.mp4tomp3.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** The start: the launcher's activity opens, and Start opens the main menu with its buttons wired. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherStartOpensMainMenu() throws Exception {
        // Storage is marked mounted so the start screens take their normal path.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The class named in the launch intent is loaded by name and built with that same intent,
        // as the launcher would start it.
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();

        splash.findViewById(R.id.button).performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity menu = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Only checks that listeners are attached; what each button opens is covered by the other
        // tests.
        for (int id : new int[] {R.id.btnF1Grab, R.id.btnF2Remove, R.id.btnF3Add, R.id.btnF4Extract,
                R.id.btnF5, R.id.btnF6, R.id.btnF7, R.id.btnInfo}) {
            assertTrue(menu.findViewById(id).hasOnClickListeners());
        }
        System.out.println("Started " + splash.getLocalClassName() + ", then " + menu.getLocalClassName());
    }
}
