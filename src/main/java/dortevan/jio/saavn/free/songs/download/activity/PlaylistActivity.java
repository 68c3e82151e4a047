package dortevan.jio.saavn.free.songs.download.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAdListener;
import com.github.ybq.android.spinkit.SpinKitView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import dortevan.jio.saavn.free.songs.download.ApiClient;
import dortevan.jio.saavn.free.songs.download.AppConfig;
import dortevan.jio.saavn.free.songs.download.R;
import dortevan.jio.saavn.free.songs.download.RecyclerClickListener;
import dortevan.jio.saavn.free.songs.download.adapter.SongAdapter;
import dortevan.jio.saavn.free.songs.download.model.SongModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlaylistActivity extends AppCompatActivity {
    private static final String TAG_FEATURED_PLAYLISTS = "featured_playlists";
    private static final String TAG_FEATURED_PLAYLISTS_COUNT = "count";
    private static final String TAG_FEATURED_PLAYLISTS_DATA_TYPE = "data_type";
    private static final String TAG_FEATURED_PLAYLISTS_FIRSTNAME = "firstname";
    private static final String TAG_FEATURED_PLAYLISTS_IMAGE = "image";
    private static final String TAG_FEATURED_PLAYLISTS_LISTID = "listid";
    private static final String TAG_FEATURED_PLAYLISTS_LISTNAME = "listname";
    private static final String TAG_FEATURED_PLAYLISTS_PERMA_URL = "perma_url";
    private static final String TAG_FEATURED_PLAYLISTS_SPONSORED = "sponsored";
    private static final String TAG_NEW_ALBUMS = "new_albums";
    private static final String TAG_NEW_ALBUMS_ALBUMID = "albumid";
    private static final String TAG_NEW_ALBUMS_ARTIST = "Artist";
    private static final String TAG_NEW_ALBUMS_IMAGE = "image";
    private static final String TAG_NEW_ALBUMS_QUERY = "query";
    private static final String TAG_NEW_ALBUMS_TEXT = "text";
    private static final String TAG_NEW_ALBUMS_TITLE = "title";
    private static final String TAG_NEW_ALBUMS_WEIGHT = "weight";
    private static final String TAG_NEW_ALBUMS_YEAR = "year";
    private static final String TAG_SONGS = "songs";
    private static final String TAG_SONGS_ALBUM = "album";
    private static final String TAG_SONGS_DURATION = "duration";
    private static final String TAG_SONGS_ENCRYPTED_MEDIA_PATH = "encrypted_media_path";
    private static final String TAG_SONGS_ENCRYPTED_MEDIA_URL = "encrypted_media_url";
    private static final String TAG_SONGS_ID = "id";
    private static final String TAG_SONGS_IMAGE = "image";
    private static final String TAG_SONGS_LABEL = "label";
    private static final String TAG_SONGS_LANGUAGE = "language";
    private static final String TAG_SONGS_MUSIC = "music";
    private static final String TAG_SONGS_MUSIC_ID = "music_id";
    private static final String TAG_SONGS_PRIMARY_ARTISTS = "primary_artists";
    private static final String TAG_SONGS_RELEASE_DATE = "release_date";
    private static final String TAG_SONGS_SINGERS = "singers";
    private static final String TAG_SONGS_SONG = "song";
    private static final String TAG_SONGS_STARRING = "starring";
    private static final String TAG_SONGS_TYPE = "type";
    private static final String TAG_SONGS_YEAR = "year";
    private static final String TAG_SUCCESS = "success";
    private static final String TAG_TOP_CHARTS = "charts";
    private static final String TAG_TOP_CHARTS_IMAGE = "image";
    private static final String TAG_TOP_CHARTS_LISTID = "listid";
    private static final String TAG_TOP_CHARTS_LISTNAME = "listname";
    private static final String TAG_TOP_CHARTS_PERMA_URL = "perma_url";
    private static final String TAG_TOP_CHARTS_SONGS = "songs";
    private static final String TAG_TOP_CHARTS_WEIGHT = "weight";
    public static String urlTemplate;
    private static AppConfig appConfig;
    private final ApiClient jsonRequestClient = new ApiClient();
    private JSONArray songsArray = null;
    public TextView albumTitleView;
    public ImageView albumImage;
    public TextView albumSingerView;
    String singers;
    Context appContext;
    AdView adView;
    ArrayList<HashMap<String, String>> songMaps;
    private String listId;
    List<SongModel> songs = new ArrayList<>();
    private SpinKitView loadingSpinner;
    private RecyclerView recyclerView;
    private String playlistName;
    String imageUrl;
    LinearLayout bannerContainer;
    String albumTitle;
    SongAdapter songAdapter;
    int loadState;

    static {
        System.loadLibrary("keys");
    }

    public native String getNativeKey5();

    @Override
    public void onBackPressed() {
        // Back navigation is held back until a shown interstitial is dismissed; without a loaded
        // ad, or when MainActivity.shouldShowInterstitial() says no, the activity closes at once.
        if (MainActivity.interstitialAd.isAdLoaded()) {
            if (MainActivity.shouldShowInterstitial()) {
                MainActivity.interstitialAd.show();
                // The listener is attached right after show(), and only onInterstitialDismissed
                // finishes the back navigation, so nothing else here closes the activity while the
                // ad is on screen.
                MainActivity.interstitialAd.setAdListener(new InterstitialAdListener() {

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // Starts loading the next interstitial before leaving, so a later screen
                        // can show one.
                        MainActivity.interstitialAd.loadAd();
                        PlaylistActivity.super.onBackPressed();
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {

                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        if (ad == MainActivity.interstitialAd) {
                            System.out.println("Morgan_interstrialAd loaded. Click show to present!");
                        }
                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });
                return;
            }
            super.onBackPressed();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playlist);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            // The request URL template comes from the native "keys" library as Base64 text and is
            // decoded here; PlaylistLoadTask reads it from this static field, so this must run
            // before the task starts.
            urlTemplate = new String(Base64.decode(getNativeKey5(), Base64.DEFAULT));
        }
        // The Audience Network SDK is initialised before the AdView below is built.
        AudienceNetworkAds.initialize(this);
        appContext = this.getApplicationContext();
        appConfig = new AppConfig(appContext);
        Intent intent = this.getIntent();
        listId = intent.getStringExtra("listid");
        loadingSpinner = this.findViewById(R.id.loading_spinner);
        albumImage = this.findViewById(R.id.img_album);
        albumTitleView = this.findViewById(R.id.album_title);
        albumSingerView = this.findViewById(R.id.album_singer);
        songMaps = new ArrayList<>();
        recyclerView = this.findViewById(R.id.audioRecyclerView);
        // The adapter is given the same songs list that onPostExecute appends to, so adding to
        // songs and calling notifyDataSetChanged() is enough to update the view.
        songAdapter = new SongAdapter(getApplicationContext(), songs);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(llm);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(songAdapter);
        recyclerView.addOnItemTouchListener(new RecyclerClickListener(getApplicationContext(), recyclerView, new RecyclerClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
            }
        }));
        // The load starts before the banner is set up; its results reach the views only in
        // onPostExecute, on the main thread.
        new PlaylistLoadTask().execute();
        // Destroy ad if it is already loaded
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        bannerContainer = (LinearLayout) this.findViewById(R.id.banner_container);
        adView = new AdView(this, getResources().getString(R.string.fb_ad_unit_id_bannermainr), AdSize.BANNER_HEIGHT_50);
        // Add the ad view to your activity layout
        bannerContainer.addView(adView);
        adView.setAdListener(new AdListener() {

            @Override
            public void onError(Ad ad, AdError adError) {
                if (ad == adView) {
                    System.out.println("Morgan_bannermain_Ad failed to load: " + adError.getErrorMessage());
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The banner container is made visible only after an ad arrives.
                bannerContainer.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

        });
        // Request an ad
        adView.loadAd();
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        super.onDestroy();
    }

    /**
     * Background Async Task that loads the playlist and its songs by making an HTTP request
     */
    final class PlaylistLoadTask extends AsyncTask<Object, Object, Object> {
        /**
         * Runs on the main thread before doInBackground, so touching the spinner here is allowed.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            loadingSpinner.setVisibility(View.VISIBLE);
        }

        protected Object doInBackground(Object[] object) {
            String url;
            // getting JSON string from URL
            HashMap<String, String> params = new HashMap<>();
            // Each literal "110858205" in the template is replaced by the list id from the
            // launching Intent.
            url = urlTemplate.replace("110858205", listId);
            JSONObject jsonObject = jsonRequestClient.request(url, "POST", params);
            try {
                // loadState is set to 1 before parsing; any exception below, including a null
                // response or a missing key, resets it to 0, and only 1 lets onPostExecute fill
                // the views.
                loadState = 1;
                // HTML quote entities become apostrophes, e.g. "Top &quot;50&quot;" becomes "Top
                // '50'".
                albumTitle = jsonObject.getString("listname").replaceAll("&quot;", "'");
                playlistName = jsonObject.getString("listname").replaceAll("&quot;", "'");
                imageUrl = jsonObject.getString("image");
                if (loadState == 1) {
                    songsArray = jsonObject.getJSONArray(TAG_SONGS);
                    //looping through all songs
                    for (int i = 0; i < songsArray.length(); i++) {
                        JSONObject songJsonObject = songsArray.getJSONObject(i);
                        HashMap<String, String> songMap = new HashMap<>();
                        songMap.put("id", songJsonObject.getString("id"));
                        songMap.put("type", songJsonObject.getString("type"));
                        songMap.put("song", songJsonObject.getString("song"));
                        songMap.put("album", songJsonObject.getString("album"));
                        songMap.put("year", songJsonObject.getString("year"));
                        songMap.put("music", songJsonObject.getString("music"));
                        songMap.put("music_id", songJsonObject.getString("music_id"));
                        songMap.put("primary_artists", songJsonObject.getString("primary_artists"));
                        songMap.put("singers", songJsonObject.getString("singers"));
                        songMap.put("starring", songJsonObject.getString("starring"));
                        songMap.put("image", songJsonObject.getString("image"));
                        songMap.put("label", songJsonObject.getString("label"));
                        songMap.put("language", songJsonObject.getString("language"));
                        songMap.put("encrypted_media_url", songJsonObject.getString("encrypted_media_url"));
                        songMap.put("encrypted_media_path", songJsonObject.getString("encrypted_media_path"));
                        songMap.put("duration", songJsonObject.getString("duration"));
                        songMap.put("release_date", songJsonObject.getString("release_date"));
                        // Values are kept as strings here and turned into SongModel objects on the
                        // main thread in onPostExecute.
                        songMaps.add(songMap);
                    }
                }
            } catch (JSONException e) {
                loadState = 0;
                e.printStackTrace();
            } catch (Exception e) {
                loadState = 0;
                e.printStackTrace();
            }
            // The result value is not used; the outcome travels through loadState and the fields
            // of the activity.
            return null;
        }

        /**
         * onPostExecute already runs on the main thread, so the Runnable below runs at once.
         */
        protected void onPostExecute(Object object) {
            loadingSpinner.setVisibility(View.GONE);
            runOnUiThread(new Runnable() {
                public void run() {
                    if (loadState == 1) {
                        // DiskCacheStrategy.ALL keeps both the downloaded image and the resized
                        // copy on disk.
                        Glide.with(appContext).load(imageUrl)
                                .centerCrop()
                                .crossFade()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(albumImage);
                        albumTitleView.setText(albumTitle);
                        albumSingerView.setText(singers);
                        for (int i = 0; i < songMaps.size(); i++) {
                            SongModel song = new SongModel();
                            song.id = songMaps.get(i).get("id");
                            song.type = songMaps.get(i).get("type");
                            // Song and album names get the same entity-to-apostrophe replacement
                            // as the playlist title.
                            song.song = songMaps.get(i).get("song").replaceAll("&quot;", "'");
                            song.album = songMaps.get(i).get("album").replaceAll("&quot;", "'");
                            song.year = songMaps.get(i).get("year");
                            song.music = songMaps.get(i).get("music");
                            song.musicId = songMaps.get(i).get("music_id");
                            song.primaryArtists = songMaps.get(i).get("primary_artists");
                            song.singers = songMaps.get(i).get("singers");
                            song.starring = songMaps.get(i).get("starring");
                            song.image = songMaps.get(i).get("image");
                            song.label = songMaps.get(i).get("label");
                            song.language = songMaps.get(i).get("language");
                            song.encryptedMediaUrl = songMaps.get(i).get("encrypted_media_url");
                            song.encryptedMediaPath = songMaps.get(i).get("encrypted_media_path");
                            try {
                                // A non-numeric duration leaves song.duration unchanged; the song
                                // is still added.
                                song.duration = Integer.parseInt(songMaps.get(i).get("duration"));
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            song.releaseDate = songMaps.get(i).get("release_date");
                            songs.add(song);
                            // Called once per added song.
                            songAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // Shown for any failure: no response, a missing key, or a JSON error.
                        Toast.makeText(appContext, "Something went wrong. Try again!", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }
}
