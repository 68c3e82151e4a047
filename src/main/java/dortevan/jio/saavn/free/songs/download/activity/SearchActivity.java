/*
 * Runs a song search screen: submitting text in the SearchView clears the previous results and
 * starts SearchAlbumsTask, which POSTs to baseUrl plus the query on a background thread. The task
 * parses the response's albums.data array into string maps in resultMaps, then builds
 * NewAlbumsModel rows in albums on the main thread for the RecyclerView adapter. Tapping a row
 * opens AlbumActivity with that album's id. Both that navigation and the back button may first
 * show the shared static interstitial ad. onCreate creates the banner and interstitial, and
 * onDestroy releases them.
 */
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
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.github.ybq.android.spinkit.SpinKitView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import dortevan.jio.saavn.free.songs.download.AppConfig;
import dortevan.jio.saavn.free.songs.download.ApiClient;
import dortevan.jio.saavn.free.songs.download.R;
import dortevan.jio.saavn.free.songs.download.RecyclerClickListener;
import dortevan.jio.saavn.free.songs.download.adapter.SearchResultAdapter;
import dortevan.jio.saavn.free.songs.download.model.NewAlbumsModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends AppCompatActivity {

    private final ApiClient apiClient = new ApiClient();
    /**
     * Static, so every instance shares it, and each onCreate replaces it with a new AppConfig
     * built on the application context.
     */
    private static AppConfig prefs;

    private Toolbar toolbar;
    private SpinKitView loadingSpinner;
    private SearchView searchView;
    private RecyclerView albumsRecyclerView;
    private LinearLayout albumsLayout;
    /**
     * Written on the background thread by loadAlbums and read in onPostExecute: 1 once parsing
     * finishes, 0 if any exception was thrown while reading the response.
     */
    int fetchStatus;
    /**
     * Raw parsed rows, one map per album with the id, title, image and music keys. It is filled by
     * loadAlbums and emptied on each submit.
     */
    ArrayList<HashMap<String, String>> resultMaps;

    private JSONArray albumsJson = null;
    /**
     * The list handed to albumsAdapter. Rows are appended here in onPostExecute and cleared on
     * submit, each time followed by notifyDataSetChanged.
     */
    List<NewAlbumsModel> albums = new ArrayList<>();
    SearchResultAdapter albumsAdapter;
    /**
     * Set from the submitted text before the task starts and read by loadAlbums to build the
     * request URL.
     */
    private String query = "";

    private static final String TAG_SUCCESS = "success";
    private static final String TAG_NEW_ALBUMS = "new_albums";
    private static final String TAG_NEW_ALBUMS_QUERY = "query";
    private static final String TAG_NEW_ALBUMS_WEIGHT = "weight";
    private static final String TAG_NEW_SEARCH_ALBUMS = "albums";
    private static final String TAG_NEW_SEARCH_ID = "id";
    private static final String TAG_NEW_SEARCH_MUSIC = "music";
    private static final String TAG_NEW_ALBUMS_IMAGE = "image";
    private static final String TAG_NEW_ALBUMS_TITLE = "title";
    private static final String TAG_NEW_ALBUMS_TEXT = "text";
    private static final String TAG_NEW_ALBUMS_ALBUMID = "albumid";
    private static final String TAG_NEW_ALBUMS_YEAR = "year";
    private static final String TAG_NEW_ALBUMS_ARTIST = "Artist";

    Context context;
    /**
     * Static, filled in onCreate from the native key and prefixed to every search query.
     */
    public static String baseUrl;

    static {
        // Loads the native library when the class is first used, which must happen before
        // getNativeKey3 can be called.
        System.loadLibrary("keys");
    }

    /**
     * Implemented in the native library. onCreate Base64-decodes its result to get baseUrl.
     */
    public native String getNativeKey3();

    LinearLayout bannerContainer;
    AdView bannerAd;
    /**
     * Static, so a newer SearchActivity's onCreate destroys and replaces the ad object an older
     * instance was using, and onDestroy sets it to null.
     */
    public static InterstitialAd interstitialAd;

    @Override
    public void onBackPressed() {
        // The ad is shown only when it has finished loading and MainActivity's shared gate allows
        // it. Otherwise the back press is handled normally.
        if (interstitialAd.isAdLoaded()) {
            if (MainActivity.shouldShowInterstitial()) {
                interstitialAd.show();

                // Replaces the listener set in onCreate, so leaving the screen waits until the ad
                // is dismissed. An ad error leaves the user on this screen.
                interstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // Starts loading the next ad before navigating, so a later gate check can
                        // find one ready.
                        interstitialAd.loadAd();
                        // Qualified super call, because inside the anonymous listener a plain
                        // super would refer to the listener's own superclass.
                        SearchActivity.super.onBackPressed();
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {

                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        if (ad == interstitialAd) {
                            System.out.println("Alden_interstrialAd loaded. Click show to present!");
                        }
                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            // Base64 is only available from API 8, so below that baseUrl stays unset.
            byte[] s = Base64.decode(getNativeKey3(), Base64.DEFAULT);
            baseUrl = new String(s);
        }

        // Facebook ads
        AudienceNetworkAds.initialize(this);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The support action bar exists only after setSupportActionBar, so these calls must follow
        // it.
        getDelegate().getSupportActionBar().setDisplayShowTitleEnabled(false);
        getDelegate().getSupportActionBar().show();

        context = getApplicationContext();
        prefs = new AppConfig(context);
        loadingSpinner = findViewById(R.id.loading_spinner);
        albumsLayout = findViewById(R.id.AlbumsLayout);

        searchView = findViewById(R.id.search_view);
        // Opens the SearchView expanded with its text field showing, then drops focus so the field
        // is not focused when the screen opens.
        searchView.setActivated(true);
        searchView.setQueryHint("Enter song name for search");
        searchView.onActionViewExpanded();
        searchView.setIconified(false);
        searchView.clearFocus();


        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Clears both the raw maps and the displayed models before the new task runs, so
                // results from successive searches are not appended together.
                resultMaps.clear();
                albums.clear();
                albumsAdapter.notifyDataSetChanged();

                SearchActivity.this.query = query;
                new SearchAlbumsTask().execute();
                // Returning false keeps the SearchView's default submit handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                return false;
            }
        });

        // Created after the listener is registered but before any submit can happen, because
        // onCreate finishes before user input is delivered.
        resultMaps = new ArrayList<HashMap<String, String>>();
        albumsRecyclerView = findViewById(R.id.AlbumsRecyclerView);
        albumsAdapter = new SearchResultAdapter(getApplicationContext(), albums);
        albumsRecyclerView.setHasFixedSize(true);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        albumsRecyclerView.setLayoutManager(layoutManager);
        albumsRecyclerView.setItemAnimator(new DefaultItemAnimator());
        albumsRecyclerView.setAdapter(albumsAdapter);

        albumsRecyclerView.addOnItemTouchListener(new RecyclerClickListener(getApplicationContext(), albumsRecyclerView, new RecyclerClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // position indexes albums directly, which matches the adapter's order because the
                // adapter was given this same list.
                NewAlbumsModel album = albums.get(position);
                Intent albumIntent = new Intent(context, AlbumActivity.class);
                albumIntent.putExtra(TAG_NEW_ALBUMS_ALBUMID, album.id);
                // Same ad gate as onBackPressed. When an ad is shown, the album opens only after
                // it is dismissed.
                if (interstitialAd.isAdLoaded()) {
                    if (MainActivity.shouldShowInterstitial()) {
                        interstitialAd.show();

                        interstitialAd.setAdListener(new InterstitialAdListener() {
                            @Override
                            public void onInterstitialDisplayed(Ad ad) {

                            }

                            @Override
                            public void onInterstitialDismissed(Ad ad) {
                                // Reloads before opening the album, so the next gate check can
                                // find an ad ready.
                                interstitialAd.loadAd();
                                startActivity(albumIntent);
                            }

                            @Override
                            public void onError(Ad ad, AdError adError) {

                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                                if (ad == interstitialAd) {
                                    System.out.println("Alden_interstrialAd loaded. Click show to present!");
                                }
                            }

                            @Override
                            public void onAdClicked(Ad ad) {

                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {

                            }
                        });
                    } else {
                        startActivity(albumIntent);
                    }
                } else {
                    startActivity(albumIntent);
                }
            }
        }));

        // Any exception from ad setup is printed and ignored, so the search screen still works
        // without ads.
        try {
            if (bannerAd != null) {
                bannerAd.destroy();
                bannerAd = null;
            }

            bannerContainer = findViewById(R.id.banner_container);
            // The banner is sized to the 50dp ad height and added to the container before loading.
            // The container is made visible only when onAdLoaded fires.
            bannerAd = new AdView(SearchActivity.this, getResources().getString(R.string.fb_ad_unit_id_bannermains), AdSize.BANNER_HEIGHT_50);

            bannerContainer.addView(bannerAd);

            AdListener adListeners = new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // Ad error callback
                    if (ad == bannerAd) {
                        System.out.println("Alden_bannermain_Ad failed to load: " + adError.getErrorMessage());
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    bannerContainer.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                }
            };

            bannerAd.setAdListener(adListeners);
            bannerAd.loadAd();

            // Releases any interstitial left in the static field by an earlier instance before
            // creating this screen's own.
            if (interstitialAd != null) {
                interstitialAd.destroy();
                interstitialAd = null;
            }

            interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fb_ad_unit_id_interstitialmains));

            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // Ad error callback
                    if (ad == interstitialAd) {
                        System.out.println("Alden_interstrialInterstitial ad failed to load: " + adError.getErrorMessage());
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Interstitial ad is loaded and ready to be displayed
                    if (ad == interstitialAd) {
                        System.out.println("Alden_interstrialAd loaded. Click show to present!");
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                    System.out.println("Alden_interstrial_onLoggingImpression");
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Reloads after each dismissal while this default listener is attached. The
                    // gate listeners above replace it after a show and do their own reload.
                    interstitialAd.loadAd();
                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    // Interstitial displayed callback
                }
            });
            interstitialAd.loadAd();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Destroys both ads and nulls the fields. The interstitial is static, so this also clears
        // it for any other live SearchActivity.
        if (bannerAd != null) {
            bannerAd.destroy();
            bannerAd = null;
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
        super.onDestroy();
    }

    /**
     * onPreExecute and onPostExecute run on the main thread, and doInBackground runs loadAlbums
     * off it. It is started once per submit.
     */
    final class SearchAlbumsTask extends AsyncTask {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The spinner is shown for the whole fetch and hidden in onPostExecute whether or not
            // parsing succeeded.
            loadingSpinner.setVisibility(View.VISIBLE);
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            loadAlbums();
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            loadingSpinner.setVisibility(View.GONE);
            // The results layout is shown even after a failure, where it stays empty and a toast
            // explains instead.
            albumsLayout.setVisibility(View.VISIBLE);

            // Refreshing albums RecyclerView
            runOnUiThread(new Runnable() {
                public void run() {
                    // Rows are built only when fetchStatus is 1. Any maps added before a parsing
                    // exception stay unused until the next submit clears them.
                    if (fetchStatus == 1) {
                        for (int i = 0; i < resultMaps.size(); i++) {
                            NewAlbumsModel search = new NewAlbumsModel();
                            search.id = resultMaps.get(i).get(TAG_NEW_SEARCH_ID);
                            // HTML-escaped quotes are turned into apostrophes, so a title such as
                            // "Tum &quot;Hi&quot;" displays as "Tum 'Hi'". The music field gets
                            // the same treatment.
                            search.title = resultMaps.get(i).get(TAG_NEW_ALBUMS_TITLE).replaceAll("&quot;", "\'");
                            search.imageUrl = resultMaps.get(i).get(TAG_NEW_ALBUMS_IMAGE);
                            search.artistNames = resultMaps.get(i).get(TAG_NEW_SEARCH_MUSIC).replaceAll("&quot;", "\'");
                            albums.add(search);
                            // Called once per appended row. An empty data array adds nothing and
                            // shows no toast.
                            albumsAdapter.notifyDataSetChanged();
                        }
                    } else {
                        Toast.makeText(context, "Something went wrong. Try again!", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }

        private String loadAlbums() {
            HashMap<String, String> params = new HashMap<>();

            // The typed text is appended as is, with no URL encoding. The params map stays empty,
            // so the POST sends no form fields.
            String url = baseUrl + query;
            JSONObject jsonObject = apiClient.makeHttpRequest(url, "POST", params);
            try {
                // fetchStatus is set to 1 before parsing starts. Only an exception in the block
                // below, including a null jsonObject or a missing key, switches it to 0.
                fetchStatus = 1;
                if (fetchStatus == 1) {
                    // Expects a top-level albums object containing a data array. A missing key
                    // throws JSONException, which is caught below.
                    albumsJson = jsonObject.getJSONObject(TAG_NEW_SEARCH_ALBUMS).getJSONArray("data");
                    // Adding all data in List
                    for (int i = 0; i < albumsJson.length(); i++) {
                        // Receiving each JSON object from array
                        JSONObject albumObject = albumsJson.getJSONObject(i);
                        HashMap<String, String> map = new HashMap<>();
                        //  Storing current item in array list
                        map.put(TAG_NEW_SEARCH_ID, albumObject.getString(TAG_NEW_SEARCH_ID));
                        map.put(TAG_NEW_ALBUMS_TITLE, albumObject.getString(TAG_NEW_ALBUMS_TITLE));
                        map.put(TAG_NEW_ALBUMS_IMAGE, albumObject.getString(TAG_NEW_ALBUMS_IMAGE));
                        map.put(TAG_NEW_SEARCH_MUSIC, albumObject.getString(TAG_NEW_SEARCH_MUSIC));
                        // Each getString throws on a missing field, which stops the loop at that
                        // item and marks the fetch as failed.
                        resultMaps.add(map);
                    }
                }
            } catch (JSONException e) {
                fetchStatus = 0;
                e.printStackTrace();
            } catch (Exception e) {
                fetchStatus = 0;
                e.printStackTrace();
            }
            return null;
        }
    }
}
