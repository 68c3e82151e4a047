package dortevan.jio.saavn.free.songs.download.activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

final class MainActivityClosure11 implements InterstitialAdListener {
    final MainActivity activity;

    public final void onAdClicked(Ad ad) {
    }

    MainActivityClosure11(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    public final void onAdLoaded(Ad ad) {
        if (ad == MainActivity.interstitialAd) {
            System.out.println("Morgan_interstrialAd loaded. Click show to present!");
        }
    }

    public final void onError(Ad ad, AdError adError) {
        if (ad == MainActivity.interstitialAd) {
            StringBuilder stringBuilder = new StringBuilder("Morgan_interstrialInterstitial ad failed to load: ");
            stringBuilder.append(adError.getErrorMessage());
            System.out.println(stringBuilder.toString());
        }
    }

    public final void onInterstitialDisplayed(Ad ad) {
    }

    public final void onInterstitialDismissed(Ad ad) {
        MainActivity.interstitialAd.loadAd();
    }

    public final void onLoggingImpression(Ad ad) {
        System.out.println("Morgan_interstrial_onLoggingImpression");
    }
}
