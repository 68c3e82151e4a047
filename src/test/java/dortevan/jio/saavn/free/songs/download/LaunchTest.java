/*
 * Checks the splash screen. It must store the config answer under newversion and newappurl and
 * then open home. A higher version in the answer must lead through home to the update screen,
 * whose button opens the stored store link. Leaving the splash before its work has run must start
 * no activity at all.
 */
package dortevan.jio.saavn.free.songs.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import dortevan.jio.saavn.free.songs.download.activity.AppUpdaterActivity;
import dortevan.jio.saavn.free.songs.download.activity.MainActivity;
import dortevan.jio.saavn.free.songs.download.activity.SplashScreenActivity;

public class LaunchTest extends AppTestBase {

    @Test
    public void launchStoresTheConfigAndOpensHome() throws Exception {
        Activity splash = launch(SplashScreenActivity.class, new Intent());

        // AppConfig always opens the file named app_config, so this instance reads what the app
        // wrote.
        AppConfig config = new AppConfig(RuntimeEnvironment.getApplication());
        assertEquals("1.0", config.getString("newversion"));
        assertEquals("https://play.google.com/store/apps/details?id=dortevan.jio.saavn.free.songs.download",
                config.getString("newappurl"));
        assertTrue(splash.isFinishing());
        assertTrue(follow(splash) instanceof MainActivity);
    }

    @Test
    public void aNewerVersionOpensTheUpdatePrompt() throws Exception {
        // The test expects this property to carry version 2.5 through to the app; clearing it in
        // finally keeps later tests on the default version.
        System.setProperty("stub.newversion", "2.5");
        try {
            // Two hops: the splash opens home, and home then opens the update screen.
            Activity updater = follow(follow(launch(SplashScreenActivity.class, new Intent())));

            assertTrue(updater instanceof AppUpdaterActivity);
            assertEquals("New Version: v2.5", ((TextView) updater.findViewById(R.id.version)).getText().toString());
            updater.findViewById(R.id.updateButton).performClick();
            Intent store = shadowOf(updater).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            // The button's link must equal the newappurl that the splash stored.
            assertEquals(new AppConfig(updater).getString("newappurl"), store.getDataString());
        } finally {
            System.clearProperty("stub.newversion");
        }
    }

    @Test
    public void leavingTheSplashBeforeTheConfigArrivesOpensNothing() {
        // setup takes the activity to resumed but runs none of the held background work, so the
        // config answer has not yet arrived.
        ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        // The held work runs only after destroy, so the app itself must keep that late result from
        // starting a screen.
        finishWork();

        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }
}
