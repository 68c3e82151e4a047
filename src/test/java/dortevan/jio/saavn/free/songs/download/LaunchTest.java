package dortevan.jio.saavn.free.songs.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import dortevan.jio.saavn.free.songs.download.activity.MainActivity;
import dortevan.jio.saavn.free.songs.download.activity.SplashScreenActivity;

public class LaunchTest extends AppTestBase {

    @Test
    public void launchStoresTheConfigAndOpensHome() throws Exception {
        Activity splash = launch(SplashScreenActivity.class, new Intent());

        AppConfig config = new AppConfig(RuntimeEnvironment.getApplication());
        assertEquals("1.0", config.getString("newversion"));
        assertEquals("https://play.google.com/store/apps/details?id=dortevan.jio.saavn.free.songs.download",
                config.getString("newappurl"));
        assertTrue(splash.isFinishing());
        assertTrue(follow(splash) instanceof MainActivity);
    }
}
