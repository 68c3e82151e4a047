package dortevan.jio.saavn.free.songs.download;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import jiosaavn.StubServer;

/**
 * Runs the app as the phone would: against the stand-in server, with its background tasks run to the end.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Holds AsyncTask work until finishWork runs it, so tests decide when answers arrive.
     */
    private PausedExecutorService executor;

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once per test class, before any test runs.
        StubServer.start();
    }

    @Before
    public void holdBackgroundTasks() {
        // A fresh executor per test, so no queued task carries into the next test.
        executor = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(executor);
    }

    /** Runs the background tasks and what they hand back to the main thread, until nothing is left. */
    protected void finishWork() {
        do {
            // Alternates because onPostExecute runs on the main looper and may start new tasks;
            // stops once a pass runs no background task.
            shadowOf(Looper.getMainLooper()).idle();
        } while (executor.runAll() > 0);
    }

    protected <T extends Activity> T launch(Class<T> activityClass, Intent intent) {
        T activity = Robolectric.buildActivity(activityClass, intent).setup().get();
        finishWork();
        return activity;
    }

    /** Opens the next screen of this app that the given one started, as the system would. */
    protected Activity follow(Activity from) throws ClassNotFoundException {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Precondition: from started an activity with an explicit component; intents without one
        // are skipped.
        while (next.getComponent() == null) {
            next = shadowOf(from).getNextStartedActivity();
        }
        return open(next);
    }

    protected Activity open(Intent intent) throws ClassNotFoundException {
        return launch(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    /** The titles that the rows of a list show. */
    protected List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        // Only rows currently laid out are read, not the whole adapter.
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    /** A finger's tap on the middle of a row. */
    protected void tap(RecyclerView list, int position) {
        View row = list.getLayoutManager().findViewByPosition(position);
        // Example: a row at left 0 and width 1080 gives x = 540.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down and up at one point 50 ms apart read as a single tap.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
