/*
 * Opens each kind of home-list entry with a simulated tap, follows the activity it starts, and
 * checks the intent's id extra, the header texts and the song titles. Playlists carry their id as
 * listid and albums as albumid. The last test launches a playlist with an unknown id and expects
 * empty texts, no rows and the failure toast.
 */
package dortevan.jio.saavn.free.songs.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import dortevan.jio.saavn.free.songs.download.activity.AlbumActivity;
import dortevan.jio.saavn.free.songs.download.activity.MainActivity;
import dortevan.jio.saavn.free.songs.download.activity.PlaylistActivity;

/** Opening a playlist or an album from the home screen. */
public class PlaylistTest extends AppTestBase {

    /**
     * launch returns only after the home lists have loaded, so the row to be tapped is already
     * laid out.
     */
    private Activity tapOnHome(int list, int position) throws Exception {
        MainActivity home = launch(MainActivity.class, new Intent());
        tap((RecyclerView) home.findViewById(list), position);
        return follow(home);
    }

    /**
     * An empty string is expected wherever the screen leaves a text unset; playlists show no
     * singer.
     */
    private void assertShows(Activity screen, String title, String singer, List<String> songs) {
        assertEquals(title, ((TextView) screen.findViewById(R.id.album_title)).getText().toString());
        assertEquals(singer, ((TextView) screen.findViewById(R.id.album_singer)).getText().toString());
        assertEquals(songs, titles((RecyclerView) screen.findViewById(R.id.audioRecyclerView)));
    }

    @Test
    public void tappingAFeaturedPlaylistOpensIt() throws Exception {
        // Position 1 is the second featured playlist, Romantic Evenings, whose id is expected to
        // be 2002.
        Activity playlist = tapOnHome(R.id.FeaturedPlayListRecyclerView, 1);

        assertTrue(playlist instanceof PlaylistActivity);
        assertEquals("2002", playlist.getIntent().getStringExtra("listid"));
        assertShows(playlist, "Romantic Evenings", "", Arrays.asList("First Rain", "Starlit Dunes"));
    }

    @Test
    public void tappingATopChartOpensIt() throws Exception {
        Activity playlist = tapOnHome(R.id.TopChartsRecyclerView, 0);

        assertEquals("3001", playlist.getIntent().getStringExtra("listid"));
        assertShows(playlist, "Top 10 Hindi", "", Arrays.asList("First Rain", "Last Local", "Grey Skies"));
    }

    @Test
    public void tappingANewAlbumOpensIt() throws Exception {
        // Position 2 is the third new album, City Lights Live, whose id is expected to be 1003.
        Activity album = tapOnHome(R.id.NewAlbumRecyclerView, 2);

        assertTrue(album instanceof AlbumActivity);
        assertEquals("1003", album.getIntent().getStringExtra("albumid"));
        assertShows(album, "City Lights Live", "Amit Trivedi, Neha Kakkar",
                Arrays.asList("Midnight Train", "Neon Streets", "Last Local"));
    }

    @Test
    public void backFinishesThePlaylist() throws Exception {
        Activity playlist = tapOnHome(R.id.FeaturedPlayListRecyclerView, 0);
        playlist.onBackPressed();
        assertTrue(playlist.isFinishing());
    }

    @Test
    public void anUnknownPlaylistShowsNoSongs() {
        Activity playlist = launch(PlaylistActivity.class, new Intent().putExtra("listid", "9999"));
        assertShows(playlist, "", "", Collections.<String>emptyList());
        assertEquals("Something went wrong. Try again!", ShadowToast.getTextOfLatestToast());
    }
}
