/*
 * Opens the launcher activity that the manifest names, then opens in turn each activity the
 * current screen started, until a screen has started nothing more. It prints the visible texts of
 * the last screen, walking its view tree depth first.
 */
package dortevan.jio.saavn.free.songs.download;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app (not part of the test suite): launches the manifest's launcher activity, follows each
 * screen it opens and prints the one it ends on. Run: mvn test -Dtest=AppLauncher
 */
public class AppLauncher extends AppTestBase {

    @Test
    public void start() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = open(launcher);
        Intent next;
        // Intents without a component, such as a chooser or a link, are skipped, and the loop
        // keeps reading the same screen's queue until that queue is empty.
        while ((next = shadowOf(screen).getNextStartedActivity()) != null) {
            if (next.getComponent() != null) {
                screen = open(next);
            }
        }
        System.out.println("== Screen: " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
    }

    private static void print(View view) {
        // Returning here for a hidden view also skips its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
