/*
 * Runs the launch screen: it starts ConfigFetchTask, which POSTs the package name and version name
 * to a config endpoint and, when success is 1, stores newversion and newappurl in AppConfig. When
 * the fetch returns, whether it succeeded or not, onPostExecute creates and loads an interstitial.
 * The interstitial's listeners then open MainActivity and finish this activity on load failure, on
 * dismissal, or when the loaded ad cannot be shown. onDestroy cancels the task and releases the
 * ad.
 */
package dortevan.jio.saavn.free.songs.download.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.util.HashMap;

import dortevan.jio.saavn.free.songs.download.ApiClient;
import dortevan.jio.saavn.free.songs.download.AppConfig;
import dortevan.jio.saavn.free.songs.download.R;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashScreenActivity extends Activity {

    private static final int SPLASH_SHOW_TIME = 1000;

    private final ApiClient apiClient = new ApiClient();
    private static AppConfig prefs;

    /**
     * Holds the success value from the config response. Only 1 causes the new values to be stored.
     */
    private int successFlag = 0;
    private static final String TAG_SUCCESS = "success";
    public static final String TAG_NEWVERSION = "newversion";
    public static final String TAG_NEWAPPURL = "newappurl";
    public static final String TAG_PKG = "pkg";
    private static final String TAG_ALDENR = "aldenr";

    /**
     * Static and shared with anything that reads it. It is recreated in onPostExecute and
     * destroyed in onDestroy.
     */
    public static InterstitialAd interstitialAd;
    private AsyncTask configFetchTask;

    private static final String url = "https://config.example/jiosaavn.php";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        AudienceNetworkAds.initialize(this);
        prefs = new AppConfig(this);
        // The task reference is kept so onDestroy can cancel it. A cancelled AsyncTask does not
        // run onPostExecute, so no ad or navigation follows.
        configFetchTask = new ConfigFetchTask().execute();
    }

    @Override
    public void onDestroy() {
        // false lets a request already in progress finish instead of interrupting its thread.
        configFetchTask.cancel(false);
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
        super.onDestroy();
    }

    final class ConfigFetchTask extends AsyncTask {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            loadConfig();
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // The ad flow always runs, even when the config fetch failed, because navigation to
            // MainActivity depends on the ad callbacks.
            try {
                if (interstitialAd != null) {
                    interstitialAd.destroy();
                    interstitialAd = null;
                }

                interstitialAd = new InterstitialAd(SplashScreenActivity.this, getResources().getString(R.string.fb_ad_unit_id_interstitialmainrs));

                // Set listeners for the Interstitial Ad
                interstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Ad error callback
                        if (ad == interstitialAd) {
                            System.out.println("Alden_interstrialInterstitial ad failed to load: " + adError.getErrorMessage());
                            // If the ad fails to load, the user goes straight to MainActivity and
                            // this screen finishes.
                            Intent intent = new Intent(SplashScreenActivity.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Interstitial ad is loaded and ready to be displayed
                        if (ad == interstitialAd) {
                            System.out.println("Alden_interstrialAd loaded. Click show to present!");

                            // Shows the ad only if it is loaded and not invalidated. Otherwise the
                            // user goes straight to MainActivity.
                            if (interstitialAd.isAdLoaded()) {
                                if (interstitialAd.isAdInvalidated() == false) {
                                    interstitialAd.show();

                                    // Replaces the listener after showing, so dismissal or an
                                    // error while the ad is displayed is what opens MainActivity.
                                    interstitialAd.setAdListener(new InterstitialAdListener() {
                                        @Override
                                        public void onInterstitialDisplayed(Ad ad) {

                                        }

                                        @Override
                                        public void onInterstitialDismissed(Ad ad) {
                                            Intent intent = new Intent(SplashScreenActivity.this, MainActivity.class);
                                            startActivity(intent);
                                            finish();
                                        }

                                        @Override
                                        public void onError(Ad ad, AdError adError) {
                                            Intent intent = new Intent(SplashScreenActivity.this, MainActivity.class);
                                            startActivity(intent);
                                            finish();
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
                                    Intent intent = new Intent(SplashScreenActivity.this, MainActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            } else {
                                Intent intent = new Intent(SplashScreenActivity.this, MainActivity.class);
                                startActivity(intent);
                                finish();
                            }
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
                        // Same navigation as the replacement listener, used if a dismissal reaches
                        // this listener.
                        Intent intent = new Intent(SplashScreenActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        // Interstitial displayed callback
                    }
                });

                // Loading starts the callbacks above, and MainActivity opens only through them.
                interstitialAd.loadAd();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private Void loadConfig() {
            HashMap<String, String> params = new HashMap<>();

            // The POST body carries the package name and, when it can be read, the version name.
            params.put(TAG_PKG, getApplicationContext().getPackageName());

            try {
                // If the package lookup throws, the version parameter is left out and the request
                // is still sent.
                PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                String version = pInfo.versionName;
                params.put("version", version);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Runs on the background thread. The result may be null, in which case the access
            // below throws and is caught by the generic handler.
            JSONObject jsonObject = apiClient.makeHttpRequest(url, "POST", params);

            try {
                // A missing success key throws JSONException, which leaves successFlag at its
                // previous value and the stored preferences unchanged.
                successFlag = jsonObject.getInt(TAG_SUCCESS);
                if (successFlag == 1) {
                    // Stored under the same key strings that this class exposes publicly, so other
                    // code can read them back from AppConfig.
                    prefs.putString(TAG_NEWVERSION, jsonObject.getString(TAG_NEWVERSION));
                    prefs.putString(TAG_NEWAPPURL, jsonObject.getString(TAG_NEWAPPURL));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
