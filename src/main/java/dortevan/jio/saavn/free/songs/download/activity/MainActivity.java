/*
 * Runs the home screen. It decodes a request key from a native library, asks for storage
 * permission, loads three home lists (new albums, featured playlists, top charts) in a background
 * task and shows them in three RecyclerViews, and manages a banner ad and an interstitial ad.
 * HomeDataTask fetches one JSON response off the main thread into three lists of string maps, then
 * HomeListsUpdate copies those maps into the model lists the adapters already hold and notifies
 * them. All three list-tap handlers and the search and reload menu items share one ad gate. When
 * the static interstitial is loaded and shouldShowInterstitial returns true, the ad is shown and
 * the action waits until it is dismissed; otherwise the action runs at once. The interstitial, the
 * tap counter and the preference helper are static, so every instance of this activity in the
 * process shares them.
 */
package dortevan.jio.saavn.free.songs.download.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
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

import dortevan.jio.saavn.free.songs.download.ApiClient;
import dortevan.jio.saavn.free.songs.download.AppConfig;
import dortevan.jio.saavn.free.songs.download.R;
import dortevan.jio.saavn.free.songs.download.RecyclerClickListener;
import dortevan.jio.saavn.free.songs.download.adapter.FeaturesPlaylistAdapter;
import dortevan.jio.saavn.free.songs.download.adapter.NewAlbumsAdapter;
import dortevan.jio.saavn.free.songs.download.adapter.TopChartsAdapter;
import dortevan.jio.saavn.free.songs.download.model.FeaturesPlaylistModel;
import dortevan.jio.saavn.free.songs.download.model.NewAlbumsModel;
import dortevan.jio.saavn.free.songs.download.model.TopChartsModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    //Permission
    private static final int EXTERNAL_STORAGE_PERMISSION_CONSTANT = 100;
    /**
     * Request code passed with the app-details settings intent that the second permission dialog
     * opens.
     */
    private static final int REQUEST_PERMISSION_SETTING = 101;


    /**
     * Raw rows parsed on the background thread, one string map per JSON entry, keyed by the TAG
     * constants. Each load clears them first, and HomeListsUpdate turns them into the model lists
     * below.
     */
    ArrayList<HashMap<String, String>> newAlbumsList;
    ArrayList<HashMap<String, String>> featuredList;
    ArrayList<HashMap<String, String>> topChartsList;
    /**
     * JSON keys of the home response, also reused as map keys and intent extra keys.
     * HomeListsUpdate reads the maps with string literals equal to these values, so changing a
     * value here means changing those literals too. TAG_WHATSAPP_COUNTER is instead a key stored
     * through AppConfig.
     */
    private static final String TAG_SUCCESS = "success", TAG_NEW_ALBUMS = "new_albums", TAG_NEW_ALBUMS_QUERY = "query",
            TAG_NEW_ALBUMS_TEXT = "text", TAG_NEW_ALBUMS_YEAR = "year",
            TAG_NEW_ALBUMS_IMAGE = "image", TAG_NEW_ALBUMS_ALBUMID = "albumid",
            TAG_NEW_ALBUMS_TITLE = "title", TAG_NEW_ALBUMS_WEIGHT = "weight",
            TAG_NEW_ALBUMS_ARTIST = "Artist", TAG_FEATURED_PLAYLISTS = "featured_playlists",
            TAG_FEATURED_PLAYLISTS_LISTID = "listid", TAG_FEATURED_PLAYLISTS_FIRSTNAME = "firstname",
            TAG_FEATURED_PLAYLISTS_LISTNAME = "listname", TAG_FEATURED_PLAYLISTS_DATA_TYPE = "data_type",
            TAG_FEATURED_PLAYLISTS_COUNT = "count", TAG_FEATURED_PLAYLISTS_IMAGE = "image",
            TAG_FEATURED_PLAYLISTS_SPONSORED = "sponsored", TAG_FEATURED_PLAYLISTS_PERMA_URL = "perma_url",
            TAG_TOP_CHARTS = "charts", TAG_TOP_CHARTS_LISTID = "listid",
            TAG_TOP_CHARTS_LISTNAME = "listname", TAG_TOP_CHARTS_IMAGE = "image",
            TAG_TOP_CHARTS_WEIGHT = "weight",TAG_TOP_CHARTS_PERMA_URL = "perma_url",
            TAG_TOP_CHARTS_SONGS = "songs",TAG_WHATSAPP_COUNTER="whatsapp_counter";


    //Ads
    public static final int WHATSAPP_SHARE_FREQUENCY = 3;
    /**
     * An interstitial is offered on every second eligible tap; see shouldShowInterstitial.
     */
    public static final int ADMOB_INTERSTITIAL_FREQUENCY = 2;
    /**
     * Static so the anonymous listeners and the static listener class can reach it. onCreate
     * destroys any instance left by an earlier activity before creating a new one, and onDestroy
     * releases it and sets it to null.
     */
    public static InterstitialAd interstitialAd;
    /**
     * Counts eligible taps for the whole process, not per activity, and is never reset. It starts
     * at 1, so the first eligible tap never shows an ad.
     */
    private static int fbCounter = 1;
    public static int sessionFlag = 1;

    /**
     * Implemented in the native library loaded below. It returns a Base64 string that onCreate
     * decodes into apiKey.
     */
    public native String getNativeKey2();

    /**
     * Decoded in each onCreate and passed as the first argument of every home-data request.
     */
    public static String apiKey;

    static {
        // Runs when the class is loaded, so the native method is bound before any instance can
        // call getNativeKey2.
        System.loadLibrary("keys");
    }

    private Toolbar toolbar;
    private SharedPreferences permissionPrefs;
    private boolean permissionGranted = false;

    Context appContext;
    /**
     * Static and assigned in onCreate. shouldShowWhatsappPrompt and the version check both read
     * it, so they depend on an onCreate having run first.
     */
    private static AppConfig prefsHelper;
    /**
     * Issues the single home request made by each HomeDataTask run.
     */
    private final ApiClient apiClient = new ApiClient();


    private JSONArray newAlbumsJson = null;
    private JSONArray topChartsJson = null;
    private JSONArray featuredJson = null;
    /**
     * Success flag of the last load. It is set to 1 before parsing and to 0 if any exception is
     * caught. HomeListsUpdate replaces the visible lists only when it is 1, so a failed load
     * leaves the previous content on screen.
     */
    int newAlbumsLoaded;

    ///////////
    private SpinKitView loadingSpinner;
    private LinearLayout songsLayout;


    /**
     * These same list instances are handed to the adapters in onCreate and later cleared and
     * refilled in place. They must not be reassigned, or the adapters would keep showing the old
     * lists.
     */
    List<NewAlbumsModel> newAlbums = new ArrayList<>();
    List<TopChartsModel> topCharts = new ArrayList<>();
    List<FeaturesPlaylistModel> featuredPlaylists = new ArrayList<>();

    ////////////
    private RecyclerView newAlbumsRecycler;
    NewAlbumsAdapter newAlbumsAdapter;

    private RecyclerView topChartsRecycler;
    TopChartsAdapter topChartsAdapter;

    private RecyclerView featuredRecycler;
    FeaturesPlaylistAdapter featuredAdapter;

    LinearLayout bannerContainer;
    AdView bannerAd;

    /**
     * Returns true on every second call and advances the shared counter each time. Trace: counter
     * 1 gives 1 % 2 = 1, so it returns false and the counter becomes 2; the next call gives 2 % 2
     * = 0, so it returns true and the counter becomes 3. Callers invoke it only when an
     * interstitial is already loaded, so taps made while no ad is ready do not advance it.
     */
    public static boolean shouldShowInterstitial() {
        boolean returnValue = false;
        System.out.println("Tomas_fb_counter"+fbCounter);
        if (fbCounter % ADMOB_INTERSTITIAL_FREQUENCY == 0) {
            returnValue = true;
        }
        fbCounter++;
        return returnValue;
    }

    /**
     * Reads the counter stored through AppConfig and returns true when it is a multiple of
     * WHATSAPP_SHARE_FREQUENCY; otherwise it stores counter + 1 and returns false. Example: a
     * stored 4 is saved as 5 and false comes back. A stored 6 returns true and stays 6, so
     * repeated calls keep returning true until other code changes the counter.
     */
    public static boolean shouldShowWhatsappPrompt(){
        boolean returnValue = false;

        System.out.println("Tomas_whatsapp_counter"+prefsHelper.getInt(TAG_WHATSAPP_COUNTER));
        if (prefsHelper.getInt(TAG_WHATSAPP_COUNTER) % WHATSAPP_SHARE_FREQUENCY== 0) {
            returnValue = true;
        }else {
            prefsHelper.putInt(TAG_WHATSAPP_COUNTER, prefsHelper.getInt(TAG_WHATSAPP_COUNTER) + 1);
            System.out.println("Tomas_whatsapp_counter"+prefsHelper.getInt(TAG_WHATSAPP_COUNTER));
        }
        return returnValue;

    }

    /**
     * The order matters here. The key is decoded and the preference helper created before the
     * background load starts, and the load starts before the adapters exist. That still works
     * because onPostExecute is posted to the main thread, which cannot run it until onCreate has
     * returned and the adapters have been set.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mainhome);


        //Decode the native key
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            // The native string is Base64-decoded and turned into a String with the platform
            // default charset. The SDK check always passes on devices that have
            // android.util.Base64, because that class arrived in the same API level.
            byte[] nkey2 = Base64.decode(getNativeKey2(), Base64.DEFAULT);
            apiKey = new String(nkey2);

        }


        //FB ads
        AudienceNetworkAds.initialize(this);


        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Configure the action bar
        getDelegate().getSupportActionBar().setDisplayShowTitleEnabled(false);
        getDelegate().getSupportActionBar().show();

        ///Application Context
        appContext = getApplicationContext();
        // Assigned to a static field, so each new activity instance replaces the helper that the
        // static methods use.
        prefsHelper = new AppConfig(appContext);


        //Permission Request
        permissionPrefs = getSharedPreferences("permissionStatus", MODE_PRIVATE);

        // Applies only on API 23 and later, where storage permission is granted at runtime, and
        // only while it is not yet granted. Three cases follow. If the system says a rationale is
        // due, a dialog explains and then requests. If the stored flag shows it was asked on an
        // earlier launch, a dialog sends the user to the app's settings page. Otherwise the
        // request goes out directly.
        if (Build.VERSION.SDK_INT >= 23 && ActivityCompat.checkSelfPermission(MainActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                //Show an explanation to the user, then request the permission again.

                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setTitle("Need Storage Permission");
                builder.setMessage("This app needs storage permission.");
                builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        // The outcome arrives in onRequestPermissionsResult with
                        // EXTERNAL_STORAGE_PERMISSION_CONSTANT as the request code.
                        ActivityCompat.requestPermissions(MainActivity.this,
                                new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, EXTERNAL_STORAGE_PERMISSION_CONSTANT);

                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

                builder.show();


            } else if (permissionPrefs.getBoolean(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, false)) {
                //Permission was requested before,
                // redirect to Settings after showing why the permission is needed
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setTitle("Need Storage Permission");
                builder.setMessage("This app needs storage permission.");
                builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        permissionGranted = true;
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // Points the details screen at this app's own package, so the user lands
                        // on its permission entries.
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivityForResult(intent, REQUEST_PERMISSION_SETTING);
                        Toast.makeText(getBaseContext(), "Go to Permissions to Grant Storage", Toast.LENGTH_LONG).show();

                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.show();

            } else {
                //just request the permission
                ActivityCompat.requestPermissions(MainActivity.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, EXTERNAL_STORAGE_PERMISSION_CONSTANT);
            }

            // Recorded after any of the three branches, before the user has answered. On a later
            // launch where no rationale is due, the settings dialog is therefore shown instead of
            // a direct request. commit writes synchronously, so the flag is stored before onCreate
            // continues.
            SharedPreferences.Editor editor = permissionPrefs.edit();
            editor.putBoolean(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
            editor.commit();


        }


        ////Playlists
        loadingSpinner = (SpinKitView) findViewById(R.id.loading_spinner);
        // onPostExecute makes this layout visible and hides the spinner, whether or not the load
        // succeeded.
        songsLayout = (LinearLayout) findViewById(R.id.songsLayout);
        ////////////
        newAlbumsList = new ArrayList<HashMap<String, String>>();
        featuredList = new ArrayList<HashMap<String, String>>();
        topChartsList = new ArrayList<HashMap<String, String>>();


        // Starts the first load. The map lists above must already exist, because the background
        // thread clears and fills them.
        new HomeDataTask().execute();


        ////////
        newAlbumsRecycler = (RecyclerView) findViewById(R.id.NewAlbumRecyclerView);
        // The adapter holds newAlbums itself, so later refills of that list appear after
        // notifyDataSetChanged.
        newAlbumsAdapter = new NewAlbumsAdapter(getApplicationContext(), newAlbums);
        newAlbumsRecycler.setHasFixedSize(true);
        // Two columns of album tiles.
        RecyclerView.LayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        newAlbumsRecycler.setLayoutManager(gridLayoutManager);
        newAlbumsRecycler.setItemAnimator(new DefaultItemAnimator());

        newAlbumsRecycler.setAdapter(newAlbumsAdapter);
        // The tap position indexes newAlbums, the list the adapter shows. The album's albumId
        // travels to AlbumActivity under the albumid extra.
        newAlbumsRecycler.addOnItemTouchListener(new RecyclerClickListener(getApplicationContext(), newAlbumsRecycler, new RecyclerClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                NewAlbumsModel album = newAlbums.get(position);

                final Intent intent = new Intent(appContext, AlbumActivity.class);
                intent.putExtra(TAG_NEW_ALBUMS_ALBUMID, album.albumId);

                // Ad gate: an ad is shown only if one is loaded and not invalidated and this is an
                // every-second eligible tap. When it is shown, opening the album waits for the ad
                // to be dismissed; in every other branch the album opens immediately.
                if (interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated()) {
                    if (shouldShowInterstitial()) {
                        interstitialAd.show();
                        // Set after show, and replacing the listener from onCreate. This listener
                        // reloads the next interstitial and starts the pending intent when the ad
                        // is dismissed. The intent is final so the anonymous class can capture it.
                        interstitialAd.setAdListener(new InterstitialAdListener() {
                            @Override
                            public void onInterstitialDisplayed(Ad ad) {


                            }

                            @Override
                            public final void onInterstitialDismissed(Ad ad) {
                                // Loading the next ad before navigating gives it time to be ready
                                // for the next eligible tap.
                                interstitialAd.loadAd();
                                startActivity(intent);


                            }

                            @Override
                            public final void onError(Ad ad, AdError adError) {

                            }

                            @Override
                            public final void onAdLoaded(Ad ad) {
                                // Logs only for the current static ad; loads of any other ad
                                // object are ignored.
                                if (ad != interstitialAd) {

                                    return;
                                }
                                System.out.println("Tomas_interstrialAd loaded. Click show to present!");
                            }

                            @Override
                            public final void onAdClicked(Ad ad) {

                            }

                            @Override
                            public final void onLoggingImpression(Ad ad) {

                            }
                        });
                    }
                    else{
                        startActivity(intent);
                    }
                }else{
                    startActivity(intent);
                }
            }
        }));

        //////////
        featuredRecycler = (RecyclerView) findViewById(R.id.FeaturedPlayListRecyclerView);
        // Featured playlists use the same two-column grid and the same in-place list pattern as
        // the album grid.
        featuredAdapter = new FeaturesPlaylistAdapter(getApplicationContext(), featuredPlaylists);
        featuredRecycler.setHasFixedSize(true);
        RecyclerView.LayoutManager gridLayoutManager2 = new GridLayoutManager(getApplicationContext(), 2);
        featuredRecycler.setLayoutManager(gridLayoutManager2);
        featuredRecycler.setItemAnimator(new DefaultItemAnimator());

        featuredRecycler.setAdapter(featuredAdapter);

        featuredRecycler.addOnItemTouchListener(new RecyclerClickListener(getApplicationContext(), featuredRecycler, new RecyclerClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Featured entries open PlaylistActivity and pass the playlist id under the listid
                // extra.
                FeaturesPlaylistModel album = featuredPlaylists.get(position);

                final Intent intent = new Intent(appContext, PlaylistActivity.class);
                intent.putExtra(TAG_FEATURED_PLAYLISTS_LISTID, album.id);

                // Same deferred-navigation gate as the album grid, but only isAdLoaded is checked.
                // When the ad is shown, PlaylistActivity starts from onInterstitialDismissed.
                if (interstitialAd.isAdLoaded()) {
                    if (shouldShowInterstitial()) {
                        interstitialAd.show();
                        interstitialAd.setAdListener(new InterstitialAdListener() {
                            @Override
                            public void onInterstitialDisplayed(Ad ad) {


                            }

                            @Override
                            public final void onInterstitialDismissed(Ad ad) {
                                interstitialAd.loadAd();
                                startActivity(intent);


                            }

                            @Override
                            public final void onError(Ad ad, AdError adError) {

                            }

                            @Override
                            public final void onAdLoaded(Ad ad) {
                                if (ad != interstitialAd) {

                                    return;
                                }
                                System.out.println("Tomas_interstrialAd loaded. Click show to present!");
                            }

                            @Override
                            public final void onAdClicked(Ad ad) {

                            }

                            @Override
                            public final void onLoggingImpression(Ad ad) {

                            }
                        });
                    }
                    else{
                        startActivity(intent);
                    }
                }else{
                    startActivity(intent);
                }
            }
        }));

        ///////
        topChartsRecycler = (RecyclerView) findViewById(R.id.TopChartsRecyclerView);
        topChartsAdapter = new TopChartsAdapter(getApplicationContext(), topCharts);
        topChartsRecycler.setHasFixedSize(true);
        // Top charts scroll horizontally in a single row.
        RecyclerView.LayoutManager horizontalLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        topChartsRecycler.setLayoutManager(horizontalLayoutManager);
        topChartsRecycler.setItemAnimator(new DefaultItemAnimator());

        topChartsRecycler.setAdapter(topChartsAdapter);
        topChartsRecycler.addOnItemTouchListener(new RecyclerClickListener(getApplicationContext(), topChartsRecycler, new RecyclerClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Chart entries also open PlaylistActivity under the listid extra, so that screen
                // receives the same key from either list.
                TopChartsModel album = topCharts.get(position);

                final Intent intent = new Intent(appContext, PlaylistActivity.class);
                intent.putExtra(TAG_TOP_CHARTS_LISTID, album.id);

                // Same gate. Every tap that reaches shouldShowInterstitial advances the one shared
                // counter, so taps in any list and the menu items count together.
                if (interstitialAd.isAdLoaded()) {
                    if (shouldShowInterstitial()) {
                        interstitialAd.show();
                        interstitialAd.setAdListener(new InterstitialAdListener() {
                            @Override
                            public void onInterstitialDisplayed(Ad ad) {


                            }

                            @Override
                            public final void onInterstitialDismissed(Ad ad) {
                                interstitialAd.loadAd();
                                startActivity(intent);


                            }

                            @Override
                            public final void onError(Ad ad, AdError adError) {

                            }

                            @Override
                            public final void onAdLoaded(Ad ad) {
                                if (ad != interstitialAd) {

                                    return;
                                }
                                System.out.println("Tomas_interstrialAd loaded. Click show to present!");
                            }

                            @Override
                            public final void onAdClicked(Ad ad) {

                            }

                            @Override
                            public final void onLoggingImpression(Ad ad) {

                            }
                        });
                    }
                    else{
                        startActivity(intent);
                    }
                }else{
                    startActivity(intent);
                }
            }
        }));


        ////Check for new version
        try {
            // Compares the installed versionName with the newversion string from AppConfig, both
            // parsed as floats. Example: installed 1.5 and stored 1.6 give 1.5 < 1.6, so the
            // updater screen opens; an equal or lower stored value does nothing. A name that is
            // not a number makes parseFloat throw, and the catch below skips the check.
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String oldversion = pInfo.versionName;
            System.out.println("Tomas_version" + "old:" + oldversion + " new:" + prefsHelper.getString("newversion"));

            if (Float.parseFloat(oldversion) < Float.parseFloat(prefsHelper.getString("newversion"))) {

                Intent intent = new Intent(this, AppUpdaterActivity.class);
                intent.putExtra("newversion", prefsHelper.getString("newversion"));
                // NEW_TASK together with CLEAR_TASK starts the updater in a fresh task and clears
                // the current one, so Back does not return to this home screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        //Load FB Ads
        try {

            if (bannerAd != null) {
                bannerAd.destroy();
                bannerAd = null;
            }

            bannerContainer = (LinearLayout) findViewById(R.id.banner_container);

            // The banner placement id is read from string resources.
            String fbBanner1 = getResources().getString(R.string.fb_ad_unit_id_bannermain);

            bannerAd = new AdView(this, fbBanner1, AdSize.BANNER_HEIGHT_50);

            // Add the ad view to the activity layout
            bannerContainer.addView(bannerAd);

            // The container is shown only once a banner actually loads; see BannerAdListener.
            bannerAd.setAdListener(new BannerAdListener(this));


            // Request an ad
            bannerAd.loadAd();

            // interstitialAd is static, so an earlier activity instance may still hold one. It is
            // destroyed before this instance creates its own.
            if (interstitialAd != null) {
                interstitialAd.destroy();
                interstitialAd = null;
            }

            final String fbInterstitial2 = getResources().getString(R.string.fb_ad_unit_id_interstitialmain);

            interstitialAd = new InterstitialAd(this, fbInterstitial2);

            // This default listener only logs and reloads after dismissal. The click handlers
            // replace it with their own listener when they show the ad.
            interstitialAd.setAdListener(new InterstitialListener(this));

            // Request an ad
            interstitialAd.loadAd();

        } catch (Exception e) {
            e.printStackTrace();
        }




    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * Both ads are destroyed and cleared before the superclass teardown. Because interstitialAd is
     * static, the next onCreate creates a fresh one.
     */
    @Override
    public void onDestroy() {

        //////Destroy Facebook ad//////
        if (bannerAd != null) {
            bannerAd.destroy();
            bannerAd = null;
        }
        ///////////

        ////////Facebook ads/////
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
        ///////////

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handles four menu ids; any other item falls through to the superclass.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_search) {
            // Search uses the same deferred-navigation ad gate as the album taps.
            final Intent intent = new Intent(appContext, SearchActivity.class);

            if (interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated()) {
                if (shouldShowInterstitial()) {
                    interstitialAd.show();
                    interstitialAd.setAdListener(new InterstitialAdListener() {
                        @Override
                        public void onInterstitialDisplayed(Ad ad) {


                        }

                        @Override
                        public final void onInterstitialDismissed(Ad ad) {
                            interstitialAd.loadAd();
                            startActivity(intent);


                        }

                        @Override
                        public final void onError(Ad ad, AdError adError) {

                        }

                        @Override
                        public final void onAdLoaded(Ad ad) {
                            if (ad != interstitialAd) {

                                return;
                            }
                            System.out.println("Tomas_interstrialAd loaded. Click show to present!");
                        }

                        @Override
                        public final void onAdClicked(Ad ad) {

                        }

                        @Override
                        public final void onLoggingImpression(Ad ad) {

                        }
                    });
                }
                else{
                    startActivity(intent);
                }
            }else{
                startActivity(intent);
            }

            return true;
        }else if (id == R.id.action_reload) {

            // Reload uses the same ad gate, but the deferred action is a new HomeDataTask instead
            // of a screen change. Each run clears and refills all three lists.
            if (interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated()) {
                if (shouldShowInterstitial()) {
                    interstitialAd.show();
                    interstitialAd.setAdListener(new InterstitialAdListener() {
                        @Override
                        public void onInterstitialDisplayed(Ad ad) {


                        }

                        @Override
                        public final void onInterstitialDismissed(Ad ad) {
                            interstitialAd.loadAd();
                            Toast.makeText(appContext, "Reloading Songs...", Toast.LENGTH_SHORT).show();
                            // A new task object is needed each time, because an AsyncTask instance
                            // can execute only once.
                            new HomeDataTask().execute();

                        }

                        @Override
                        public final void onError(Ad ad, AdError adError) {

                        }

                        @Override
                        public final void onAdLoaded(Ad ad) {
                            if (ad != interstitialAd) {

                                return;
                            }
                            System.out.println("Tomas_interstrialAd loaded. Click show to present!");
                        }

                        @Override
                        public final void onAdClicked(Ad ad) {

                        }

                        @Override
                        public final void onLoggingImpression(Ad ad) {

                        }
                    });
                }
                else{
                    Toast.makeText(appContext, "Reloading Songs...", Toast.LENGTH_SHORT).show();
                    new HomeDataTask().execute();
                }
            }else{
                Toast.makeText(appContext, "Reloading Songs...", Toast.LENGTH_SHORT).show();
                new HomeDataTask().execute();
            }

            return true;
        }
        else if (id == R.id.action_share) {
            // Shares a plain-text store link built from this app's package name, offered through a
            // chooser.
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
            shareIntent.setType("text/plain");
            Intent c = Intent.createChooser(shareIntent, "Share via");
            startActivity(c);
            return true;
        } else if (id == R.id.action_privacypolicy) {
            // Opens the privacy policy page in whichever app handles the view intent.
            Intent browserIntent = new Intent(Intent.ACTION_VIEW,Uri.parse("https://privacy-policy.example/home"));
            startActivity(browserIntent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * Background loader for the home lists. As an inner class it writes the activity's map lists
     * and flag directly. The activity field exposes the enclosing instance to HomeListsUpdate,
     * which is static and has no other way to reach it.
     */
    final class HomeDataTask extends AsyncTask<Object, Object, Object> {
        final MainActivity activity = MainActivity.this;


        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            // The spinner stays visible until onPostExecute, whether the load succeeds or fails.
            loadingSpinner.setVisibility(View.VISIBLE);
        }

        /**
         * Runs on the background thread. It clears the three map lists, sends one request with
         * apiKey, the POST method and an empty parameter map, then parses new_albums,
         * featured_playlists and charts in that order. It always returns null, and success or
         * failure is reported only through newAlbumsLoaded.
         */
        private String loadHomeData() {
            // Building Parameters
            HashMap<String, String> param = new HashMap<>();
            newAlbumsList.clear();
            featuredList.clear();
            topChartsList.clear();

            // If the request returns null, the first getJSONArray call throws a
            // NullPointerException, and the general catch turns it into a failed load.
            JSONObject json = apiClient.request(apiKey, "POST", param);

            try {
                // Marks success in advance. The if below always passes, and only a caught
                // exception changes the flag to 0.
                newAlbumsLoaded = 1;
                if (newAlbumsLoaded == 1) {
                    // getJSONArray and getString throw JSONException when a key is missing, so one
                    // absent field in any entry fails the whole load. The lists are then left
                    // partly filled, but HomeListsUpdate ignores them because the flag is 0.
                    newAlbumsJson = json.getJSONArray(TAG_NEW_ALBUMS);

                    for (int i = 0; i < newAlbumsJson.length(); i++) {
                        JSONObject c = newAlbumsJson.getJSONObject(i);

                        HashMap<String, String> map = new HashMap<String, String>();

                        // Every value is read as a string, numbers included. The album weight is
                        // converted to an int only later, in HomeListsUpdate.
                        String query = c.getString(TAG_NEW_ALBUMS_QUERY);
                        String text = c.getString(TAG_NEW_ALBUMS_TEXT);
                        String year = c.getString(TAG_NEW_ALBUMS_YEAR);
                        String image = c.getString(TAG_NEW_ALBUMS_IMAGE);
                        String albumid = c.getString(TAG_NEW_ALBUMS_ALBUMID);
                        String title = c.getString(TAG_NEW_ALBUMS_TITLE);
                        String weight = c.getString(TAG_NEW_ALBUMS_WEIGHT);


                        map.put(TAG_NEW_ALBUMS_QUERY, query);
                        map.put(TAG_NEW_ALBUMS_TEXT, text);
                        map.put(TAG_NEW_ALBUMS_YEAR, year);
                        map.put(TAG_NEW_ALBUMS_IMAGE, image);
                        map.put(TAG_NEW_ALBUMS_ALBUMID, albumid);
                        map.put(TAG_NEW_ALBUMS_TITLE, title);
                        map.put(TAG_NEW_ALBUMS_WEIGHT, weight);

                        newAlbumsList.add(map);

                    }
                    // Featured playlists are parsed the same way, keeping eight string fields per
                    // entry.
                    featuredJson = json.getJSONArray(TAG_FEATURED_PLAYLISTS);

                    for (int i = 0; i < featuredJson.length(); i++) {
                        JSONObject c = featuredJson.getJSONObject(i);

                        HashMap<String, String> map = new HashMap<String, String>();

                        String listid = c.getString(TAG_FEATURED_PLAYLISTS_LISTID);
                        String firstname = c.getString(TAG_FEATURED_PLAYLISTS_FIRSTNAME);
                        String listname = c.getString(TAG_FEATURED_PLAYLISTS_LISTNAME);
                        String data_type = c.getString(TAG_FEATURED_PLAYLISTS_DATA_TYPE);
                        String count = c.getString(TAG_FEATURED_PLAYLISTS_COUNT);
                        String image = c.getString(TAG_FEATURED_PLAYLISTS_IMAGE);
                        String sponsored = c.getString(TAG_FEATURED_PLAYLISTS_SPONSORED);
                        String perma_url = c.getString(TAG_FEATURED_PLAYLISTS_PERMA_URL);


                        map.put(TAG_FEATURED_PLAYLISTS_LISTID, listid);
                        map.put(TAG_FEATURED_PLAYLISTS_FIRSTNAME, firstname);
                        map.put(TAG_FEATURED_PLAYLISTS_LISTNAME, listname);
                        map.put(TAG_FEATURED_PLAYLISTS_DATA_TYPE, data_type);
                        map.put(TAG_FEATURED_PLAYLISTS_COUNT, count);
                        map.put(TAG_FEATURED_PLAYLISTS_IMAGE, image);
                        map.put(TAG_FEATURED_PLAYLISTS_SPONSORED, sponsored);
                        map.put(TAG_FEATURED_PLAYLISTS_PERMA_URL, perma_url);

                        featuredList.add(map);

                    }

                    // Top charts keep five fields. Their weight stays a string here and in the
                    // model.
                    topChartsJson = json.getJSONArray(TAG_TOP_CHARTS);

                    for (int i = 0; i < topChartsJson.length(); i++) {
                        JSONObject c = topChartsJson.getJSONObject(i);

                        HashMap<String, String> map = new HashMap<String, String>();

                        String listid = c.getString(TAG_TOP_CHARTS_LISTID);
                        String listname = c.getString(TAG_TOP_CHARTS_LISTNAME);
                        String image = c.getString(TAG_TOP_CHARTS_IMAGE);
                        String weight = c.getString(TAG_TOP_CHARTS_WEIGHT);
                        String perma_url = c.getString(TAG_TOP_CHARTS_PERMA_URL);


                        map.put(TAG_TOP_CHARTS_LISTID, listid);
                        map.put(TAG_TOP_CHARTS_LISTNAME, listname);
                        map.put(TAG_TOP_CHARTS_IMAGE, image);
                        map.put(TAG_TOP_CHARTS_WEIGHT, weight);
                        map.put(TAG_TOP_CHARTS_PERMA_URL, perma_url);

                        topChartsList.add(map);

                    }
                }

            } catch (JSONException e) {
                // Both failure paths mark the load as failed, so HomeListsUpdate shows an error
                // toast instead of using partial data.
                newAlbumsLoaded = 0;
                e.printStackTrace();
            } catch (Exception e) {
                newAlbumsLoaded = 0;
                e.printStackTrace();
            }


            return null;
        }

        @Override
        protected final Object doInBackground(Object[] objects) {
            // The null result passes unchanged to onPostExecute, which does not use it.
            return loadHomeData();

        }

        @Override
        protected final void onPostExecute(Object o) {
            // Runs on the main thread after the load. The layout is revealed on success and
            // failure alike; the list update decides between new content and an error toast.
            loadingSpinner.setVisibility(View.GONE);
            songsLayout.setVisibility(View.VISIBLE);
            // onPostExecute already runs on the main thread, so runOnUiThread executes the update
            // immediately instead of queuing it.
            runOnUiThread(new HomeListsUpdate(this));
        }
    }

    /**
     * Applies a finished load to the screen on the main thread, reading everything through the
     * task's activity reference.
     */
    static final class HomeListsUpdate implements Runnable {
        final HomeDataTask task;

        HomeListsUpdate(HomeDataTask homeDataTask) {
            this.task = homeDataTask;
        }

        public final void run() {
            // On success, the model lists are cleared and the adapters notified before refilling,
            // so the views never index past a shrunken list. Each map is then copied into a model,
            // the adapter is notified after each item, and the method returns. Otherwise only the
            // error toast is shown and the old content stays.
            if (this.task.activity.newAlbumsLoaded == 1) {
                this.task.activity.newAlbums.clear();
                this.task.activity.featuredPlaylists.clear();
                this.task.activity.topCharts.clear();
                this.task.activity.newAlbumsAdapter.notifyDataSetChanged();
                this.task.activity.featuredAdapter.notifyDataSetChanged();
                this.task.activity.topChartsAdapter.notifyDataSetChanged();
                for (int i = 0; i < this.task.activity.newAlbumsList.size(); i++) {
                    NewAlbumsModel newAlbumsModel = new NewAlbumsModel();
                    // The album's query value becomes the model id. albumid is kept separately,
                    // and it is the value the tap handler sends on.
                    newAlbumsModel.id = this.task.activity.newAlbumsList.get(i).get("query");
                    newAlbumsModel.text = this.task.activity.newAlbumsList.get(i).get("text");
                    newAlbumsModel.year = this.task.activity.newAlbumsList.get(i).get("year");
                    newAlbumsModel.imageUrl = this.task.activity.newAlbumsList.get(i).get("image");
                    newAlbumsModel.albumId = this.task.activity.newAlbumsList.get(i).get("albumid");
                    newAlbumsModel.title = this.task.activity.newAlbumsList.get(i).get("title");
                    // weight must hold an integer string, because Integer.parseInt converts it
                    // here; it is the only value converted.
                    newAlbumsModel.weight = Integer.parseInt(this.task.activity.newAlbumsList.get(i).get("weight"));
                    this.task.activity.newAlbums.add(newAlbumsModel);
                    this.task.activity.newAlbumsAdapter.notifyDataSetChanged();
                }
                for (int i = 0; i < this.task.activity.featuredList.size(); i++) {
                    FeaturesPlaylistModel featuresPlaylistModel = new FeaturesPlaylistModel();
                    featuresPlaylistModel.id = this.task.activity.featuredList.get(i).get("listid");
                    // The playlist's firstname value is used as the subtitle and listname as the
                    // title.
                    featuresPlaylistModel.subTitle = this.task.activity.featuredList.get(i).get("firstname");
                    featuresPlaylistModel.title = this.task.activity.featuredList.get(i).get("listname");
                    featuresPlaylistModel.type = this.task.activity.featuredList.get(i).get("data_type");
                    featuresPlaylistModel.count = this.task.activity.featuredList.get(i).get("count");
                    featuresPlaylistModel.imageUrl = this.task.activity.featuredList.get(i).get("image");
                    featuresPlaylistModel.sponsored = this.task.activity.featuredList.get(i).get("sponsored");
                    featuresPlaylistModel.permaUrl = this.task.activity.featuredList.get(i).get("perma_url");
                    this.task.activity.featuredPlaylists.add(featuresPlaylistModel);
                    this.task.activity.featuredAdapter.notifyDataSetChanged();
                }
                for (int i = 0; i < this.task.activity.topChartsList.size(); i++) {
                    TopChartsModel topChartsModel = new TopChartsModel();
                    topChartsModel.id = this.task.activity.topChartsList.get(i).get("listid");
                    topChartsModel.title = this.task.activity.topChartsList.get(i).get("listname");
                    topChartsModel.imageUrl = this.task.activity.topChartsList.get(i).get("image");
                    topChartsModel.weight = this.task.activity.topChartsList.get(i).get("weight");
                    topChartsModel.permaUrl = this.task.activity.topChartsList.get(i).get("perma_url");
                    this.task.activity.topCharts.add(topChartsModel);
                    this.task.activity.topChartsAdapter.notifyDataSetChanged();
                }
                return;
            }
            Toast.makeText(this.task.activity.appContext, "Something went wrong. Try again!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Listener for the home banner. It holds the activity so it can reach the banner container and
     * the current banner.
     */
    static final class BannerAdListener implements AdListener {
        final MainActivity activity;

        public final void onAdClicked(Ad ad) {
        }

        public final void onLoggingImpression(Ad ad) {
        }

        BannerAdListener(MainActivity mainActivity) {
            this.activity = mainActivity;
        }

        public final void onAdLoaded(Ad ad) {
            // Shows the container once a banner has loaded.
            this.activity.bannerContainer.setVisibility(View.VISIBLE);
        }

        public final void onError(Ad ad, AdError adError) {
            // Logs failures only for this activity's current banner.
            if (ad == this.activity.bannerAd) {
                System.out.println("Morgan_bannermain_Ad failed to load: " + adError.getErrorMessage());
            }
        }
    }

    /**
     * Default interstitial listener attached in onCreate. It logs load results for the current
     * static ad and requests a new ad after dismissal. The click handlers swap it for their own
     * listener when they show an ad.
     */
    static final class InterstitialListener implements InterstitialAdListener {
        final MainActivity activity;

        public final void onAdClicked(Ad ad) {
        }

        InterstitialListener(MainActivity mainActivity) {
            this.activity = mainActivity;
        }

        public final void onAdLoaded(Ad ad) {
            // Compares against the static field, so events from any other ad object are ignored.
            if (ad == MainActivity.interstitialAd) {
                System.out.println("Morgan_interstrialAd loaded. Click show to present!");
            }
        }

        public final void onError(Ad ad, AdError adError) {
            if (ad == MainActivity.interstitialAd) {
                System.out.println("Morgan_interstrialInterstitial ad failed to load: " + adError.getErrorMessage());
            }
        }

        public final void onInterstitialDisplayed(Ad ad) {
        }

        public final void onInterstitialDismissed(Ad ad) {
            // Requests the next ad right away, so one can be ready for the next eligible tap.
            MainActivity.interstitialAd.loadAd();
        }

        public final void onLoggingImpression(Ad ad) {
            System.out.println("Morgan_interstrial_onLoggingImpression");
        }
    }
}
