/*
 * Checks the home screen once its loads have finished: the three lists and their titles in order,
 * the reload, share and privacy policy menu actions, and the storage permission flow. Each test
 * launches MainActivity afresh through the base class, which runs the background work to the end
 * before anything is asserted.
 */
package dortevan.jio.saavn.free.songs.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import dortevan.jio.saavn.free.songs.download.activity.MainActivity;

public class HomeTest extends AppTestBase {

    private MainActivity home() {
        return launch(MainActivity.class, new Intent());
    }

    /**
     * Titles are read from the rows the list has laid out as children, so the expected lists are
     * what appears on screen.
     */
    private void assertHomeLists(MainActivity home) {
        assertEquals(Arrays.asList("Monsoon Melodies", "Desert Nights", "City Lights Live"),
                titles((RecyclerView) home.findViewById(R.id.NewAlbumRecyclerView)));
        assertEquals(Arrays.asList("Weekend Party", "Romantic Evenings"),
                titles((RecyclerView) home.findViewById(R.id.FeaturedPlayListRecyclerView)));
        assertEquals(Arrays.asList("Top 10 Hindi", "Trending Now"),
                titles((RecyclerView) home.findViewById(R.id.TopChartsRecyclerView)));
    }

    @Test
    public void homeShowsTheThreeLists() {
        assertHomeLists(home());
    }

    @Test
    public void reloadLoadsTheListsAgainWithoutRepeats() {
        MainActivity home = home();
        // The reload toast appears before the work runs. The lists are checked only after
        // finishWork and must hold the same three, two and two titles as at first, with no row
        // repeated.
        shadowOf(home).clickMenuItem(R.id.action_reload);
        assertEquals("Reloading Songs...", ShadowToast.getTextOfLatestToast());
        finishWork();
        assertHomeLists(home);
    }

    @Test
    public void shareOffersTheStoreLink() {
        MainActivity home = home();
        shadowOf(home).clickMenuItem(R.id.action_share);
        // Sharing goes through a chooser, so the send intent is read from the chooser's
        // EXTRA_INTENT.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("https://play.google.com/store/apps/details?id=dortevan.jio.saavn.free.songs.download",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void privacyPolicyOpensItsPage() {
        MainActivity home = home();
        shadowOf(home).clickMenuItem(R.id.action_privacypolicy);
        Intent view = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://privacy-policy.example/home", view.getDataString());
    }

    @Test
    public void storagePermissionIsRequestedThenSentToSettings() {
        // The first launch must ask for write access to storage with request code 100.
        ShadowActivity.PermissionsRequest request = shadowOf(home()).getLastRequestedPermission();
        assertEquals(100, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);

        // A second launch, with the permission still not granted, must show the explanation
        // dialog; its positive button must lead to the settings page for this package.
        MainActivity later = home();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Need Storage Permission", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs any work the click posted before the started activity is read.
        finishWork();
        Intent settings = shadowOf(later).getNextStartedActivity();

        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:dortevan.jio.saavn.free.songs.download", settings.getDataString());
    }
}
