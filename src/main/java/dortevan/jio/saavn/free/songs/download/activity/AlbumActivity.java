/*
 * Shows one album, whose id arrives in the intent extra albumid. A background task posts to the
 * base URL with that id appended, then parses the title, artists, cover image and song list from
 * the reply. The main thread then fills the header and the list. The base URL comes from a native
 * library; it is Base64-decoded in onCreate and kept in a static field. The task writes only into
 * loadedSongs and plain fields, and onPostExecute copies them into songs, the list the adapter
 * holds, so the adapter's data changes only on the main thread.
 */
package dortevan.jio.saavn.free.songs.download.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.ybq.android.spinkit.SpinKitView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import dortevan.jio.saavn.free.songs.download.ApiClient;
import dortevan.jio.saavn.free.songs.download.R;
import dortevan.jio.saavn.free.songs.download.adapter.SongAdapter;
import dortevan.jio.saavn.free.songs.download.model.SongModel;

import org.json.JSONArray;
import org.json.JSONObject;

public class AlbumActivity extends AppCompatActivity {
    private static final String TAG_SONGS = "songs";
    /**
     * Static, so every instance shares it and each onCreate writes it again.
     */
    public static String baseUrl;
    private final ApiClient jsonRequestClient = new ApiClient();
    public TextView albumTitleView;
    public ImageView albumImage;
    public TextView albumSingerView;
    Context appContext;
    private String albumId;
    List<SongModel> songs = new ArrayList<>();
    /**
     * Only the background task fills this list; keeping it apart from songs means the adapter's
     * list is never touched off the main thread.
     */
    private final List<SongModel> loadedSongs = new ArrayList<>();
    private SpinKitView loadingSpinner;
    private RecyclerView recyclerView;
    String imageUrl;
    String albumTitle;
    String singers;
    SongAdapter songAdapter;
    /**
     * Stays 0 until the whole reply has parsed; 1 tells onPostExecute to show the data instead of
     * the error toast.
     */
    int loadState;

    static {
        // The library must be loaded before getNativeKey4 is called; if loading fails, the class
        // fails to initialise.
        System.loadLibrary("keys");
    }

    public native String getNativeKey4();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playlist);
        baseUrl = new String(Base64.decode(getNativeKey4(), Base64.DEFAULT));
        appContext = getApplicationContext();
        albumId = getIntent().getStringExtra("albumid");
        loadingSpinner = findViewById(R.id.loading_spinner);
        albumImage = findViewById(R.id.img_album);
        albumTitleView = findViewById(R.id.album_title);
        albumSingerView = findViewById(R.id.album_singer);
        recyclerView = findViewById(R.id.audioRecyclerView);
        // The adapter keeps a reference to songs, so appending to songs and then calling
        // notifyDataSetChanged is enough to show the rows.
        songAdapter = new SongAdapter(appContext, songs);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(appContext));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(songAdapter);
        // Runs on every onCreate, so a recreated activity loads the album again.
        new AlbumLoadTask().execute();
    }

    /**
     * Background Async Task that loads the album and its songs by making an HTTP request
     */
    final class AlbumLoadTask extends AsyncTask<Object, Object, Object> {
        protected void onPreExecute() {
            super.onPreExecute();
            loadingSpinner.setVisibility(View.VISIBLE);
        }

        protected Object doInBackground(Object[] object) {
            // The id is appended to the URL as it is, and the POST body is empty. A null reply
            // makes the next getString throw a NullPointerException, which the catch below
            // absorbs, and loadState stays 0.
            JSONObject jsonObject = jsonRequestClient.request(baseUrl + albumId, "POST", new HashMap<String, String>());
            try {
                // The &quot; entity is shown as a single quote, so &quot;Hey&quot; becomes 'Hey'.
                albumTitle = jsonObject.getString("title").replaceAll("&quot;", "'");
                singers = jsonObject.getString("primary_artists");
                imageUrl = jsonObject.getString("image");
                JSONArray songsArray = jsonObject.getJSONArray(TAG_SONGS);
                // Every song needs the keys song, singers and image; if one is missing, a
                // JSONException skips the rest of the reply and the screen shows the error toast.
                for (int i = 0; i < songsArray.length(); i++) {
                    JSONObject songJsonObject = songsArray.getJSONObject(i);
                    SongModel song = new SongModel();
                    song.song = songJsonObject.getString("song").replaceAll("&quot;", "'");
                    song.singers = songJsonObject.getString("singers");
                    song.image = songJsonObject.getString("image");
                    loadedSongs.add(song);
                }
                loadState = 1;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(Object object) {
            loadingSpinner.setVisibility(View.GONE);
            // Any failure, including a null reply, ends in the toast with an empty header and no
            // rows.
            if (loadState == 1) {
                Glide.with(appContext).load(imageUrl)
                        .centerCrop()
                        .crossFade()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(albumImage);
                albumTitleView.setText(albumTitle);
                albumSingerView.setText(singers);
                songs.addAll(loadedSongs);
                songAdapter.notifyDataSetChanged();
            } else {
                Toast.makeText(appContext, "Something went wrong. Try again!", Toast.LENGTH_LONG).show();
            }
        }
    }
}
