/*
 * Opens search from the home menu, submits queries through its SearchView, runs the background
 * work and reads the album titles in the results list. It checks matches by title and by artist, a
 * query with no match, a query that fails, and that tapping a result opens AlbumActivity with that
 * album's id.
 */
package dortevan.jio.saavn.free.songs.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import dortevan.jio.saavn.free.songs.download.activity.AlbumActivity;
import dortevan.jio.saavn.free.songs.download.activity.MainActivity;
import dortevan.jio.saavn.free.songs.download.activity.SearchActivity;

public class SearchTest extends AppTestBase {

    private Activity openSearch() throws Exception {
        MainActivity home = launch(MainActivity.class, new Intent());
        shadowOf(home).clickMenuItem(R.id.action_search);
        return follow(home);
    }

    private RecyclerView search(Activity screen, String query) {
        ((SearchView) screen.findViewById(R.id.search_view)).setQuery(query, true);
        // Submitting starts a background search; finishWork runs it and delivers its results
        // before the list is read.
        finishWork();
        return screen.findViewById(R.id.AlbumsRecyclerView);
    }

    @Test
    public void aQueryListsTheMatchingAlbums() throws Exception {
        Activity screen = openSearch();

        assertTrue(screen instanceof SearchActivity);
        assertEquals(Arrays.asList("Desert Nights"), titles(search(screen, "desert")));
        assertEquals(Arrays.asList("City Lights Live"), titles(search(screen, "City Lights")));
        // An empty list after earlier matches shows that each new query replaces the old rows
        // rather than adding to them.
        assertEquals(Collections.<String>emptyList(), titles(search(screen, "no such album")));
        // A query can match an album's artist as well as its title.
        assertEquals(Arrays.asList("Desert Nights"), titles(search(screen, "rahman")));
    }

    @Test
    public void aSearchThatFailsSaysSo() throws Exception {
        Activity screen = openSearch();
        // This query is expected to fail, so the screen must show no rows and the same toast as a
        // failed album load.
        assertEquals(Collections.<String>emptyList(), titles(search(screen, "100%")));
        assertEquals("Something went wrong. Try again!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tappingAResultOpensTheAlbum() throws Exception {
        Activity screen = openSearch();
        // The lower-case query is expected to match the first result, which must open album 1001.
        tap(search(screen, "monsoon"), 0);
        Activity album = follow(screen);

        assertTrue(album instanceof AlbumActivity);
        assertEquals("1001", album.getIntent().getStringExtra("albumid"));
    }

    @Test
    public void backFinishesTheSearch() throws Exception {
        Activity screen = openSearch();
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }
}
